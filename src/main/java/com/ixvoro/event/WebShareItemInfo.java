package com.ixvoro.event;

import android.net.Uri;

/**
 * What the web share grid sends: the page link, its title and an optional thumbnail.
 */
public class WebShareItemInfo {
    public String link;
    public String title;
    public String thumbUriPath;
    /** set only when thumbUriPath is not empty */
    public Uri mThumbUri;
}
