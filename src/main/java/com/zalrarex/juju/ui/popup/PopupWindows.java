/*
 * Builds a full-screen, transparent pop-up with camera, album and cancel buttons, and shows it
 * from the constructor. Both launch buttons cast the Context to Activity, start an activity for a
 * result through it and then dismiss the pop-up. The album button first reads every image in the
 * external media store into ImageItem objects and hands them over together with the remaining
 * allowance. The static path field is where the camera flow leaves the photo's location.
 */
package com.zalrarex.juju.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalrarex.R;
import com.zalrarex.juju.app.MainApplication;
import com.zalrarex.juju.model.ImageItem;
import com.zalrarex.juju.ui.activity.ImageChooseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片弹出框：拍照（requestCode 0，照片写到 path）、相册（requestCode 1，
 * 在 ImageChooseActivity 中最多选 available 张）、取消。创建即显示在 parent 底部。
 */
public class PopupWindows extends PopupWindow {

	// 最近一次拍照的照片文件路径
	public static String path = "";

	/**
	 * available is only forwarded, as can_add_image_size, to ImageChooseActivity.
	 */
	@SuppressWarnings("deprecation")
	public PopupWindows(final Context mContext, View parent, final int available) {
		super(mContext);
		View view = View.inflate(mContext, R.layout.item_popupwindow, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable is what lets an outside touch dismiss the window; a fully
		// transparent colour keeps the screen behind it visible.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// The pop-up is shown here, not by the caller, so creating the object displays it;
		// update() applies the settings made above.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// mContext must be an Activity, and that activity receives the camera result.
				takePhoto((Activity) mContext);
				dismiss();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImageChooseActivity.class);
				// The full media-store query runs at click time on the calling thread, and its
				// result is passed as Serializable, so ImageItem must be serializable.
				intent.putExtra("image_list", (Serializable) getAlbumImages(mContext));
				intent.putExtra("can_add_image_size", available);
				// ImageChooseActivity 把自己加入这个列表
				if (MainApplication.finish == null) {
					MainApplication.finish = new ArrayList<Activity>();
				}
				((Activity) mContext).startActivityForResult(intent, 1);
				dismiss();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 拍照，照片存到 SD 卡 DSMimage 目录，路径记在 path
	 */
	private void takePhoto(Activity activity) {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/DSMimage/");
		dir.mkdirs();
		// Naming the file after the current time in milliseconds gives each photo its own file,
		// and path is overwritten on each call, so only the latest photo is remembered.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		path = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file instead of returning a
		// thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * 相册中的全部图片，新的在前
	 */
	private List<ImageItem> getAlbumImages(Context context) {
		List<ImageItem> list = new ArrayList<ImageItem>();
		// Only the id and file-path columns are requested, in that order, which is why the loop
		// reads indexes 0 and 1.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null,
				null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor gives an empty list rather than an error.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.sourcePath = cursor.getString(1);
				list.add(item);
			}
			cursor.close();
		}
		return list;
	}
}
