package com.ixvoro.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;

import java.io.File;

/**
 * Route "share": sends the picture it is given (intent data, else the "shareImagePath" file) to the
 * app the user picks in the system chooser, then closes.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String path = getIntent().getStringExtra("shareImagePath");
        if (uri == null && path != null) {
            uri = Uri.fromFile(new File(path));
        }
        if (uri != null) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, getString(R.string.share_chooser_title)));
        }
        finish();
    }
}
