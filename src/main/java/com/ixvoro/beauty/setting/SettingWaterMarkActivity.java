/*
 * Shows the watermark choices in a three-column grid and highlights the index saved in config.
 * Each selection writes the new index back to config right away. The selected watermark's
 * thumbnail resource id is kept as a string and reported in an analytics event when the screen
 * finishes.
 */
package com.ixvoro.beauty.setting;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.onevent.OnEvent_2_61;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.ufotosoft.watermark.Watermark;
import com.ufotosoft.watermark.WatermarkFactory;
import com.ufotosoft.watermark.WatermarkRecyclerAdapter;

import java.util.List;

public class SettingWaterMarkActivity extends BaseActivity {
	
    private RecyclerView mWatermarkRecyclerView;

    private WatermarkRecyclerAdapter mWatermarkRecyclerAdapter;

    private List<Watermark> mWatermarkList;
    
    /**
     * Holds the thumbnail resource id as a decimal string, reported with the save event in finish.
     */
    private String mSelectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// The start-trace timestamp is recorded before super.onCreate so the timing includes
		// base-class setup.
		AppStartTrace.setLauncherActivityOnCreateTime("com.ixvoro.beauty.setting.SettingWaterMarkActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_mark);

        View BackBtn = findViewById(R.id.water_mark_back_btn);
        BackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	SettingWaterMarkActivity.this.finish();
            }
        });
        
        mWatermarkRecyclerView = findViewById(R.id.water_mark_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mWatermarkRecyclerView.setLayoutManager(gridLayoutManager);
        mWatermarkList = WatermarkFactory.createWatermarkList();
        mWatermarkRecyclerAdapter = new WatermarkRecyclerAdapter(SettingWaterMarkActivity.this, mWatermarkList);
        mWatermarkRecyclerView.setAdapter(mWatermarkRecyclerAdapter);
        
		// The stored index is used directly, so a value outside the list throws here; 0 selects
		// the first entry.
		int index = mConfig.getWaterMarkIndex();
		this.mSelectName = "" + this.mWatermarkList.get(index).mThumbResId;
        mWatermarkRecyclerAdapter.setCurrentPosition(index);
        
        mWatermarkRecyclerAdapter.setOnWatermarkSelectedListener(new WatermarkRecyclerAdapter.OnWatermarkSelectedListener() {
            @Override
            public void onWatermarkSelected(Watermark watermark, int position) {
            	SettingWaterMarkActivity.this.mSelectName = "" + watermark.mThumbResId;
            	try{  
	                // The position comes from indexOf on a freshly built list, so it depends on
	                // Watermark equality, not on the adapter's position argument. Any exception is
	                // swallowed and the previous index stays stored.
	                List<Watermark> list = WatermarkFactory.createWatermarkList();
					int index = list.indexOf(watermark);
					SettingWaterMarkActivity.this.mConfig.setWaterMarkIndex(index);
            	}catch(Exception e){}
            }
        });
    }
    
	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.ixvoro.beauty.setting.SettingWaterMarkActivity");
		super.onResume();
		OnEvent_2_61.onEventWithoutArgs(this, "watermark_page_onresume");
		
	}

	@Override
	public void finish() {
		super.finish();
		// The back button and the system back action both end in finish, so the save event is
		// logged once as the screen closes, after super.finish.
		OnEvent_2_61.onEventWithArgs(this, "watermark_page_save", "watermark_name", this.mSelectName);
	}
	
	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.ixvoro.beauty.setting.SettingWaterMarkActivity");
		super.onStart();
	}

}
