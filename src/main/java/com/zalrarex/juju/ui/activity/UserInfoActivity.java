/*
 * Shows the signed-in user's profile (phone number, nickname, credit value and eight booking,
 * ordering, takeout and queue counts passed in through createIntent), a reminder toggle, and links
 * to the password, nickname and credit screens. Changing the portrait runs as a chain of activity
 * results: a camera or gallery pick (request 2 or 1) feeds a square crop (request 3). The cropped
 * bitmap is written as a timestamped JPEG under external storage, uploaded on a background task,
 * and then registered with the user service. The fields picFileName, uploadFile and bit carry
 * state between these steps, so each step relies on the previous one having set them.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.UserPortraitUpdateModel;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.RemindQuarterBell;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.upyun.resetApi.UpYun;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

public class UserInfoActivity extends Activity implements View.OnClickListener {
	private TextView tv_title, tv_username, tv_credit, tv_appoitment,
			tv_appoitment_break, tv_order, tv_order_break, tv_takeout,tv_nickname,
			tv_takeout_break, tv_queue, tv_queue_break;
	private Button btn_back;
	private ImageView iv_portrait, iv_set_msg;
	private RelativeLayout layout_root,layout_portrait, layout_set_login_password,layout_nickname,
			layout_set_pay_password;
	private Intent intent;
	private AlertDialog alertDialog;
	/**
	 * Bundle keys written by createIntent and read back by getIntentData; if one side is renamed
	 * without the other, the value arrives as its default (0 or null).
	 */
	private static String BundleName = "USERINFO";
	private static String UserLogo = "UserLogo";
	private static String BookingAmount = "BookingAmount";
	private static String OrderingAmount = "OrderingAmount";
	private static String QueuingAmount = "QueuingAmount";
	private static String TakeoutAmount = "TakeoutAmount";
	private static String BooingBrokenAmount = "BooingBrokenAmount";
	private static String OrderingBrokenAmount = "OrderingBrokenAmount";
	private static String QueuingBrokenAmount = "QueuingBrokenAmount";
	private static String TakeoutBrokenAmount = "TakeoutBrokenAmount";
	private static String CreditValue = "CreditValue";

	/**
	 * User service from the engine registry, used only for the portrait update call.
	 */
	private IUser mUser =EngineITF.get(IUser.class);
	/**
	 * External storage root, set in initView; saveBitmapToFile builds the picture folder from it.
	 */
	private File SDPathDir = null;
	private Bitmap bit;
	/**
	 * Name of the photo the camera was told to write; it is set when the camera is launched and
	 * read back when request 2 returns, so both steps must see the same value.
	 */
	private String picFileName = "";
	private String userLogo;
	private int bookingAmount;
	private int orderingAmount;
	private int queuingAmount;
	private int takeoutAmount;
	private int booingBrokenAmount;
	private int orderingBrokenAmount;
	private int queuingBrokenAmount;
	private int takeoutBrokenAmount;
	/**
	 * JPEG that the upload task sends; it must be set before updateFile starts because the
	 * background step reads this field rather than a parameter.
	 */
	private File uploadFile;
	private String creditValue;
	/**
	 * Loading dialog for the upload, kept apart from alertDialog, which holds the picture source
	 * chooser.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Extras must be read and views bound before setData runs, because setData writes the
		// extras into those views.
		getIntentData();
		initView();
		setData();
	}

	private void setData() {
		tv_username.setText(LoginUtil.getUserMobile(this));
		tv_nickname.setText(LoginUtil.getNickName(this));
		tv_credit.setText(creditValue);
		// Counts are turned into strings first, because passing an int to setText would treat it
		// as a string resource id.
		tv_appoitment.setText(bookingAmount + "");
		tv_appoitment_break.setText(booingBrokenAmount + "");
		tv_order.setText(orderingAmount + "");
		tv_order_break.setText(orderingBrokenAmount + "");
		tv_takeout.setText(takeoutAmount + "");
		tv_takeout_break.setText(takeoutBrokenAmount + "");
		tv_queue.setText(queuingAmount + "");
		tv_queue_break.setText(queuingBrokenAmount + "");
		// Without a stored logo, the layout's default portrait stays.
		if (!TextUtils.isEmpty(userLogo)) {
			ImageLoader loader = ImageLoader.getInstance();
			loader.displayImage(UpYunClient.getURL(userLogo), iv_portrait);
		}
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(this);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_credit = (TextView) findViewById(R.id.tv_credit);
		tv_appoitment = (TextView) findViewById(R.id.tv_appoitment);
		tv_appoitment_break = (TextView) findViewById(R.id.tv_appoitment_break);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_order_break = (TextView) findViewById(R.id.tv_order_break);
		tv_takeout = (TextView) findViewById(R.id.tv_takeout);
		tv_takeout_break = (TextView) findViewById(R.id.tv_takeout_break);
		tv_queue = (TextView) findViewById(R.id.tv_queue);
		tv_queue_break = (TextView) findViewById(R.id.tv_queue_break);
		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		iv_set_msg = (ImageView) findViewById(R.id.iv_set_msg);
		layout_root=(RelativeLayout) findViewById(R.id.layout_root);
		layout_root.setOnClickListener(this);
		layout_portrait = (RelativeLayout) findViewById(R.id.layout_portrait);
		layout_portrait.setOnClickListener(this);
		layout_set_login_password = (RelativeLayout) findViewById(R.id.layout_set_login_password);
		layout_set_login_password.setOnClickListener(this);
		layout_set_pay_password = (RelativeLayout) findViewById(R.id.layout_set_pay_password);
		layout_set_pay_password.setOnClickListener(this);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		layout_nickname = (RelativeLayout) findViewById(R.id.layout_nickname);
		layout_nickname.setOnClickListener(this);
		
		iv_set_msg.setOnClickListener(this);
		// Kept for saveBitmapToFile, which writes the cropped portrait beneath this root.
		SDPathDir = Environment.getExternalStorageDirectory();
		// The icon mirrors the stored reminder flag; a click on iv_set_msg flips both together.
		if (RemindQuarterBell.get(this)) {
			iv_set_msg.setImageResource(R.drawable.icon_open);
		} else {
			iv_set_msg.setImageResource(R.drawable.icon_close);
		}
	}

	private void showSelectPictrueDialog() {
		alertDialog = new AlertDialog.Builder(this).create();// 创建Dialog
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_pictrue_select, null);
		LinearLayout layout_photograph = (LinearLayout) view
				.findViewById(R.id.layout_photograph);
		LinearLayout layout_localPhoto = (LinearLayout) view
				.findViewById(R.id.layout_localPhoto);
		layout_photograph.setOnClickListener(new PhotographListener());
		layout_localPhoto.setOnClickListener(new LocalPhotoListener());
		alertDialog.show();
		// The custom layout is set after show(), since AlertDialog builds its own content when
		// first shown and would replace a layout set earlier.
		alertDialog.getWindow().setContentView(view);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent is ignored for every request code but the camera's (2), which returns none.
		if (data != null || requestCode == 2) {
			// Request codes: 1 is a gallery pick, 2 a camera capture, 3 a crop result and 112 the
			// nickname editor.
			switch (requestCode) {
			case 1:// 调用系统相册-选择图片
				if (data != null) {
					startPhotoZoom(data.getData());
				}
				break;
			case 2:// 调用相机拍照
				// The camera returns no data, so the photo is found again at the path it was told
				// to write: external root + picture folder + picFileName, e.g. 123456789.jpg.
				if (resultCode == RESULT_OK) {
					File temp = new File(Environment
							.getExternalStorageDirectory()
							+ getResources().getString(R.string.juyiju_pictrue)
							+ "/", picFileName);
					startPhotoZoom(Uri.fromFile(temp));
				}
				break;
			case 3:
				if (data != null) {
					setPicToView(data);
				}
				break;
			case 112:
				// The label is refreshed from the login store rather than from the result Intent,
				// and only when the editor returned an Intent.
				tv_nickname.setText(LoginUtil.getNickName(this));
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// The crop is 1:1 at 150x150 pixels with return-data set, so the cropped bitmap comes back
		// in the result's "data" extra, which setPicToView reads under request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The cropped bitmap is kept in bit so onPostExecute can show it once the upload
			// succeeds.
			bit = extras.getParcelable("data");
			uploadFile = saveBitmapToFile(bit);
		}
	}

	/**
	 * 图片保存SD卡中
	 * 
	 * @param bit
	 * @return
	 */
	private File saveBitmapToFile(Bitmap bit) {
		// The folder is storage root + the picture folder resource + "/", the same folder the
		// camera writes into.
		String path = SDPathDir.getPath()
				+ getResources().getString(R.string.juyiju_pictrue)+ "/";
		File fileDir = new File(path);
		if (!fileDir.exists()) {
			fileDir.mkdir();
		}
		// The name comes from the millisecond clock: a reading of 123456789 gives 123456789.jpg.
		// Any existing file with that name is deleted before writing.
		String fileName = getCurrentTime() + ".jpg";
		File file = new File(path, fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Written as JPEG at quality 90.
			bit.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			// uploadFile is set before updateFile starts because the background step reads the
			// field.
			uploadFile = file;
			// The remote path is the folder resource plus the file name, without the storage root;
			// the same string is later saved as the user's logo.
			updateFile(getResources().getString(R.string.juyiju_pictrue)+"/"+fileName);
		} catch (Exception e) {
			e.printStackTrace();
			AndroidUtil.myToast(UserInfoActivity.this, "图片保存失败！");
		}
		return file;
	}

	/**
	 * 上传图片服务器
	 * 
	 * @param path
	 */
	private void updateFile(final String path) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Runs on the UI thread before the upload; the dialog is kept in a field so
				// onPostExecute can close it.
				dialog = AndroidUtil.showLoadingDialog(UserInfoActivity.this,
						"图片上传中，请稍后...");
				dialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean b;
				try {
					// Any exception during the upload is reported as false, so the UI handles
					// every failure the same way.
					b = UpYun.getInstance().writeFile(path, uploadFile, true);
				} catch (Exception e) {
					b = false;
				}
				return b;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result == false) {
					AndroidUtil.myToast(UserInfoActivity.this, "上传失败！");
				} else {
					// On success the local cropped bitmap is shown at once and the uploaded path
					// is sent to the user service. The loading dialog closes in both outcomes.
					iv_portrait.setImageBitmap(bit);
					saveUserPortrait(path);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}

		}.execute();
	}
	
	/**
	 * 保存更新用户头像
	 * @param result
	 */
	private void saveUserPortrait(String result){
		// result is the remote path from updateFile; the service's answer arrives in mUpload.
		UserPortraitUpdateModel model=new  UserPortraitUpdateModel();
		model.userGuid=LoginUtil.getUserGuid(this);
		model.userLogo=result;
		mUser.UpdateUserPortrait(model,mUpload);
	}

	/**
	 * 点击系统当前时间变为文件名保存图片到SD卡中
	 * 
	 * @return
	 */
	private String getCurrentTime() {
		// Milliseconds since the epoch as decimal text, used as picture file names.
		long currentTimeMillis = System.currentTimeMillis();
		return String.valueOf(currentTimeMillis);
	}

	/**
	 * 拍照监听 
	 * 
	 *
	 */
	class PhotographListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// picFileName is fixed here because the result handler rebuilds the same path to find
			// the photo.
			intent = new Intent("android.media.action.IMAGE_CAPTURE");
			picFileName = getCurrentTime() + ".jpg";
			File picDir = new File(Environment.getExternalStorageDirectory()
					+ getResources().getString(R.string.juyiju_pictrue) + "/");
			if (!picDir.exists()) {
				// mkdirs creates any missing parent folders so the camera can write the file.
				picDir.mkdirs();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory()
							+ getResources().getString(R.string.juyiju_pictrue)
							+ "/", picFileName)));
			startActivityForResult(intent, 2);
			// The chooser is closed after either source is launched.
			alertDialog.dismiss();

		}

	}

	/**
	 * 相册监听 
	 * 
	 *
	 */
	class LocalPhotoListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Picks from external images; the chosen URI comes back under request 1 and goes on to
			// the crop step.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 1);
			alertDialog.dismiss();
		}

	}

	OnReceivedHandler<Boolean> mUpload=new OnReceivedHandler<Boolean>(){

		@Override
		public void onReceived(Boolean data, int error, String msg) {
			// A null data means the call itself failed, so the error code and message are shown;
			// otherwise true or false is the save result.
			if(data != null){
				if(data){
					AndroidUtil.myToast(UserInfoActivity.this, "保存成功！");
				}else{
					AndroidUtil.myToast(UserInfoActivity.this, "保存失败！");
				}
			}else{
				MessageUtil.showErrorToast(UserInfoActivity.this, error, msg);
			}
		}
		
	};
	@Override
	public void onClick(View v) {
		// The back button and the title both close the screen, and views not listed here also
		// close it.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_title:
			finish();
			break;
		case R.id.layout_root:
			startActivity(new Intent(this, CreditValueRootActivity.class));
			break;
		case R.id.iv_set_msg:
			// The stored flag is read on every tap, so the icon and the flag flip together.
			if (RemindQuarterBell.get(this)) {
				iv_set_msg.setImageResource(R.drawable.icon_close);
				RemindQuarterBell.clear(this);
			} else {
				iv_set_msg.setImageResource(R.drawable.icon_open);
				RemindQuarterBell.write(this);
			}
			break;
		case R.id.layout_portrait:
			showSelectPictrueDialog();
			break;
		case R.id.layout_nickname:
			// Request 112 makes onActivityResult refresh the nickname label when the editor
			// returns.
			startActivityForResult(EditNickNameActivity.createIntent(this, LoginUtil.getNickName(this)), 112);
			break;
		case R.id.layout_set_login_password:
			Intent OverLook2 = new Intent();
			// Setting the login password reuses the register screen, told apart by the "type"
			// extra.
			OverLook2.putExtra("type", 1);
			ActionMgr.getInstance().actionTo(this,
					RegisterActivity.class, OverLook2);
			break;
		case R.id.layout_set_pay_password:
			startActivity(new Intent(this, SetUserPayPasswordActivity.class));
			break;
		default:
			finish();
			break;
		}
	}

	private void getIntentData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		// Without the bundle, every count stays 0 and the logo and credit stay null, so setData
		// shows zeros, an empty credit and the default portrait.
		if (bundle != null) {
			userLogo = bundle.getString(UserLogo);
			bookingAmount = bundle.getInt(BookingAmount);
			orderingAmount = bundle.getInt(OrderingAmount);
			queuingAmount = bundle.getInt(QueuingAmount);
			takeoutAmount = bundle.getInt(TakeoutAmount);
			booingBrokenAmount = bundle.getInt(BooingBrokenAmount);
			orderingBrokenAmount = bundle.getInt(OrderingBrokenAmount);
			queuingBrokenAmount = bundle.getInt(QueuingBrokenAmount);
			takeoutBrokenAmount = bundle.getInt(TakeoutBrokenAmount);
			creditValue = bundle.getString(CreditValue);
		}
	}

	/**
	 * Packs the arguments under the same keys that getIntentData reads; an Intent built any other
	 * way leaves every count at 0.
	 */
	public static Intent createIntent(Activity activity, String userLogo,
			int bookingAmount, int orderingAmount, int queuingAmount,
			int takeoutAmount, int booingBrokenAmount,
			int orderingBrokenAmount, int queuingBrokenAmount,
			int takeoutBrokenAmount, String creditValue) {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(UserLogo, userLogo);
		bundle.putInt(BookingAmount, bookingAmount);
		bundle.putInt(OrderingAmount, orderingAmount);
		bundle.putInt(QueuingAmount, queuingAmount);
		bundle.putInt(TakeoutAmount, takeoutAmount);
		bundle.putInt(BooingBrokenAmount, booingBrokenAmount);
		bundle.putInt(OrderingBrokenAmount, orderingBrokenAmount);
		bundle.putInt(QueuingBrokenAmount, queuingBrokenAmount);
		bundle.putInt(TakeoutBrokenAmount, takeoutBrokenAmount);
		bundle.putString(CreditValue, creditValue);
		intent.putExtra(BundleName, bundle);
		return intent;
	}
	
	/**
	 * Page name sent to the analytics agent; onResume and onPause pair the start and end calls for
	 * it.
	 */
	private String mPageName = "UserInfoActivity";

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( mPageName );
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName) ;
		MobclickAgent.onResume(this);
	}
	
	
}
