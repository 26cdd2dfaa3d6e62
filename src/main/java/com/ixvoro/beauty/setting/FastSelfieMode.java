/*
 * Saves a captured JPEG off the UI thread with the camera's current effects applied. A worker
 * thread checks storage, builds a path, then queues the rendering on the activity's filter view
 * render queue and blocks on a lock until a FilterEngine there has written the file. The engine is
 * configured from the beauty, filter, aspect and watermark settings. On success the worker
 * registers the file with MediaStore, broadcasts a media scan, records the path and calls
 * onPictureSaved on the UI thread. Otherwise it posts a failure message to the handler and calls
 * onSaveFailed from the worker thread.
 */
package com.ixvoro.beauty.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ixvoro.beauty.AppConfig;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.camera.CameraActivity;
import com.ixvoro.beauty.setting.feedback.OnPictureTokenInfo;
import com.ixvoro.filter.FilterEngine;
import com.ixvoro.filter.FilterView;
import com.ixvoro.util.CameraUtil;
import com.ixvoro.util.ExifUtil;
import com.ixvoro.util.StorageUtil;
import com.ufotosoft.watermark.Watermark;
import com.ufotosoft.watermark.WatermarkFactory;

import java.io.File;
import java.util.List;

/**
 * 自拍照快捷模式 工作线程中执行
 */

public abstract class FastSelfieMode {
	private final String TAG = "FastSelfieMode";
	/**
	 * The activity provides the content resolver, broadcasts and UI thread, and it must be a
	 * CameraActivity because filterSurfaceSave casts it.
	 */
	private Activity mActivity;
	private Handler mHandler;
	/**
	 * Effect settings are read from this view, while the rendering task is queued on the
	 * CameraActivity's own view.
	 */
	private FilterView mFilterView;

	public FastSelfieMode(Activity activity, Handler handler,
			FilterView filterView) {
		mActivity = activity;
		mHandler = handler;
		mFilterView = filterView;
	}

	// 保存图片
	public void savePicture(final byte[] data, final float aspect) {
		// 拍照之后的处理线程
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 记录拍照时间
				long dateTaken = System.currentTimeMillis();

				// 判断存储状态是否可用，不可用则提示
				if (!StorageUtil.checkStorage()) {
					// This early failure calls onSaveFailed on the worker thread and sends no
					// handler message, unlike the branch below.
					onSaveFailed();
					return;
				}
				// 图片存储路径
				String path = CameraUtil.createJpegPath(dateTaken);
				//根据图片路径存储图片
				Point size = filterSurfaceSave(data, path, aspect);

				// 获取图片的orientation
				int orientation = ExifUtil.getOrientation(path);

				// filterSurfaceSave never returns null. If the wait is interrupted before the
				// engine finishes, the Point can still hold its initial 0x0, which falls into the
				// failure branch.
				if (size != null && size.x > 0 && size.y > 0) {
					int width = size.x;
					int height = size.y;
					// 插入MediaStore
				    StorageUtil.insertImageToMediaStore(path, dateTaken,
							orientation, height * width, null, mActivity.getContentResolver());
					
					//通知图片库刷新
					Intent sdintent = new Intent(  
	                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
	                Uri photoUri =  Uri.fromFile(new File(path));
	                sdintent.setData(photoUri);  
	                mActivity.sendBroadcast(sdintent);  

					OnPictureTokenInfo.getInstance(mActivity.getApplicationContext()).setPictureTokenPath(path);
					// onPictureSaved is posted to the UI thread, so subclasses may touch views
					// there.
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							onPictureSaved();
						}
					});
				} else {

					// 提示保存失败提示框
					Message message = mHandler.obtainMessage();
					// arg1 carries the string resource the handler shows, and what identifies the
					// message to that handler.
					message.arg1 = R.string.save_failed_tips;
					message.arg2 = 0;
					message.what = 4100;
					mHandler.sendMessage(message);
					onSaveFailed();
				}
			}
		}).start();
	}
	
	/**
	 * Returns null for index 0 or below, so 0 means no watermark. Otherwise it builds a new
	 * factory list and takes that position, for example index 2 gives the third entry; an index
	 * past the list's end throws.
	 */
	public Watermark getWaterMark(){
		int index = AppConfig.getInstance().getWaterMarkIndex();
		List<Watermark> list = null;
		Watermark item = null;
		if(index > 0){
			list = WatermarkFactory.createWatermarkList();
			item = list.get(index);
		}
		return item;
	}
	

	// filterView保存图片
	private Point filterSurfaceSave(final byte[] data, final String path,
			final float aspect) {

		// lock, size and done are shared between this worker thread and the thread that runs the
		// queued task.
		final Object lock = new Object();
		final Point size = new Point();
		// Set under the lock by the queued task, so a notify that comes before the wait is not lost.
		final boolean[] done = new boolean[1];
		((CameraActivity) mActivity).mFilterView.mFilterView
				.queueEvent(new Runnable() {

					@Override
					public void run() {

						// A new engine is built for each save and recycled once the file is
						// written.
						FilterEngine processor = new FilterEngine(mActivity.getApplicationContext());
						processor.setBeauty(mFilterView.getBeauty());
						processor.setImage(data);

						processor.setRotaion(0, mFilterView.isSaveMirror());
						processor.setFilter(mFilterView.getFilter(), ((CameraActivity) mActivity).getFilterRotateDegree());
						processor.setPreviewRotate(0);
						processor.setParticles(mFilterView.getParticles());
						processor.setStrength(mFilterView.getStrength());

						processor.setVignette(mFilterView.getVignette());

						processor.setBlur(mFilterView.getBlur());
						processor.setBrightness(mFilterView.getBrightness());
						processor.setFaceRect(mFilterView.getFaceRect());
						// The float 0.75 converts exactly to double, so a 3:4 aspect skips
						// setAspect and a value such as 1.0 is passed on.
						if (aspect != 0.75)
							processor.setAspect(aspect);
							
						Watermark item = AppConfig.getInstance().getWaterMarkIndex() > 0 ? getWaterMark() : null;
						processor.setWaterMark(item);
					    processor.process();
						// save returns the written image's dimensions, which are copied into the
						// shared Point for the waiting thread.
						Point point = processor.save(path, null);
						size.x = point.x;
						size.y = point.y;
						processor.recycle();

						synchronized (lock) {
							done[0] = true;
							lock.notify();
						}
					}
				});

		try {
			synchronized (lock) {
				// The loop waits until done is set, so a wake-up before the task finishes goes
				// back to waiting.
				while (!done[0]) {
					lock.wait();
				}
			}
		} catch (InterruptedException e) {
			// An interrupt is only logged, and whatever size holds at that moment is returned.
			e.printStackTrace();
		}
		return size;
	}

	// 图片保存成功
	protected abstract void onPictureSaved();

	// 保存失败
	protected abstract void onSaveFailed();

}
