/*
 * Public mutable fields that hold a share target's package and class names, text, icon drawable
 * and ActivityInfo.
 */
package com.ixvoro.util;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

public class ShareInfoItem
{
    public String packageName;
    public String className;
    public String textId;
    public Drawable iconId;
    public ActivityInfo activityInfo;
}
