package com.ixvoro.beauty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvoro.beauty.route.Router;

/**
 * Collage gallery, the target of a used collage package (category 9), in its plainest form: shows
 * the collage it is given ("the_number_of_collage_limit_desc", "the_number_of_collage_limit" cells)
 * and opens the gallery (route "gallery") with that cell limit.
 */
public class GalleryCollageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_target);
        final int limit = getIntent().getIntExtra("the_number_of_collage_limit", 0);
        ((TextView) findViewById(R.id.shop_target_text)).setText(getString(R.string.shop_collage_limit,
                getIntent().getStringExtra("the_number_of_collage_limit_desc"), limit));
        Button open = findViewById(R.id.shop_target_btn);
        open.setText(R.string.shop_open_gallery);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("gallery").putExtra("the_number_of_collage_limit", limit)
                        .exec(GalleryCollageActivity.this);
            }
        });
    }
}
