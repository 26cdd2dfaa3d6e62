/*
 * Backs a grid of share targets, one TextView cell for each package name in the given array.
 * getView reuses cells and looks each name up in KNOWN. A match takes the label and icon at the
 * same index of LABELS and ICONS. Any other name asks PackageManager for the installed app's label
 * and icon. If that app isn't installed, the cell keeps the raw package name and the
 * web_share_more icon.
 */
package com.ixvoro.event;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.beauty.R;

import java.util.Arrays;

/**
 * One cell per share target: its icon above its name. Known targets use the app's own art; any
 * other package shows the installed app's icon and label.
 */
public class EventShareItemAdapter extends BaseAdapter {
    /**
     * KNOWN, LABELS and ICONS are index-aligned and must keep the same length and order; for
     * example ShareWebUtil.MORE at index 3 takes web_share_more for both its label and its icon.
     */
    private static final String[] KNOWN = {ShareWebUtil.FACEBOOK, "com.facebook.orca", ShareWebUtil.WHATSAPP,
            ShareWebUtil.MORE};
    private static final int[] LABELS = {R.string.web_share_facebook, R.string.web_share_messenger,
            R.string.web_share_whatsapp, R.string.web_share_more};
    private static final int[] ICONS = {R.drawable.web_share_facebook, R.drawable.web_share_messenger,
            R.drawable.web_share_whatsapp, R.drawable.web_share_more};

    private final Context mContext;
    /**
     * Held as passed; getCount and getItem index straight into it.
     */
    private final String[] mPackageNames;

    public EventShareItemAdapter(Context context, String[] packageNames) {
        mContext = context;
        mPackageNames = packageNames;
    }

    @Override
    public int getCount() {
        return mPackageNames.length;
    }

    @Override
    public Object getItem(int position) {
        return mPackageNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes any recycled view is a TextView made below; gravity and padding are set only
        // when a new cell is created.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(mContext);
            cell.setGravity(Gravity.CENTER);
            // Raw pixels, 24 above and 24 below the content.
            cell.setPadding(0, 24, 0, 24);
        }
        String pkg = mPackageNames[position];
        CharSequence label = pkg;
        // Loaded first so that a package that can't be found falls back to it.
        Drawable icon = mContext.getResources().getDrawable(R.drawable.web_share_more, null);
        // indexOf compares with equals and gives -1 for a name not in KNOWN.
        int known = Arrays.asList(KNOWN).indexOf(pkg);
        if (known >= 0) {
            label = mContext.getString(LABELS[known]);
            icon = mContext.getResources().getDrawable(ICONS[known], null);
        } else {
            PackageManager pm = mContext.getPackageManager();
            try {
                // Throws NameNotFoundException when the package isn't installed, which leaves the
                // defaults in place.
                ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
                label = pm.getApplicationLabel(app);
                icon = pm.getApplicationIcon(app);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: its package name and the generic icon
            }
        }
        cell.setText(label);
        // Putting the drawable in the top slot places the icon above the text.
        cell.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        return cell;
    }
}
