/*
 * Downloads a package through the system DownloadManager and installs it once the download is
 * done. Constructing an instance, directly or through init, overwrites the static APK_NAME, which
 * downLoad uses as the file name and CompleteReceiver reads later. When the download finishes, the
 * receiver calls getFilePath to find the saved file and install to open it in the package
 * installer. isFolderExist and fileIsExists work on the /DownLoad folder under external storage.
 */
package com.zalrarex.util.updata;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.zalrarex.juju.app.DataCleanManager;

import java.io.File;

@TargetApi(9)
public class Updata {
	private static final String EXTERNAL_DIR = "/DownLoad";
	/**
	 * Shared by every instance and by CompleteReceiver, so the most recently constructed Updata
	 * wins.
	 */
	public static String APK_NAME="";  
    private String mUrl;  
    private Context mContext;

	public static Updata init(Context context, String APK_Name, String url) {
		return new Updata(context, APK_Name, url);
	}

	public Updata(Context context, String APK_Name, String url) {
		APK_NAME = APK_Name;
		mContext = context;
		mUrl = url;
	}

	/**
	 * Returns true if the folder already exists; otherwise returns whether mkdirs managed to
	 * create it.
	 */
	public boolean isFolderExist() {
		boolean result = false;
		File file = Environment.getExternalStoragePublicDirectory(EXTERNAL_DIR);
		if (file.exists() && file.isDirectory()) {
			result = true;
		}
		else{
			result=file.mkdirs();
		}
		return result;
	}

	public void downLoad() throws Exception {

		DownloadManager downLoadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(mUrl);
		Request request = new Request(uri);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
		// The two network flags are distinct bits, so adding them gives the same mask as OR-ing
		// them: mobile or Wi-Fi.
		request.setAllowedNetworkTypes(Request.NETWORK_MOBILE + Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(false);
		request.setShowRunningNotification(true);
		// enqueue returns at once, and completion is reported later through the
		// ACTION_DOWNLOAD_COMPLETE broadcast.
		downLoadManager.enqueue(request);

	}
   public static void install(Context context, String path) {
	  // Local app data is cleared before the installer is shown, whether or not a file exists at
	  // path.
	  DataCleanManager.clearLocalData(context);
	  File file=new File(path);
	  Intent intent = new Intent(Intent.ACTION_VIEW);  
      // The context may belong to a receiver rather than an Activity, and starting an activity
      // from such a context requires a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
      Uri data = Uri.fromFile(file);  
      intent.setDataAndType(data, "application/vnd.android.package-archive");  
      context.startActivity(intent);  
	}
   
   
   @TargetApi(9)
	public static String getFilePath(Context context,Intent intent) {
		// A broadcast without the id extra falls back to id 0.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			Query query = new Query();
			String path = null;
				
				query.setFilterById(downloadId);
				DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				Cursor c = dm.query(query);

				int columnCount = c.getColumnCount();
				while (c.moveToNext()) {
					// only a finished download has a file to install
					if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL)
						continue;
					// Only the local filename column is kept, and if more than one row qualifies,
					// the last row's value is returned.
					for (int j = 0; j < columnCount; j++) {
						String columnName = c.getColumnName(j);
						String columnValue = c.getString(j);
						
						if (columnName.equals(DownloadManager.COLUMN_LOCAL_FILENAME)) {
							path = columnValue;
						}
					}
				}
				c.close();
		return path;
	}
  /**
   *文件是否存在
   * @param APK_NAME APK名字
   */
  public static boolean fileIsExists(String APK_NAME){
      // Any exception while building or checking the path is reported as false, the same as a
      // missing file.
      try{
    	  File file = new File(Environment.getExternalStorageDirectory().getPath() + EXTERNAL_DIR + "/" + APK_NAME);
              if(!file.exists()){
                  return false;
              }
	  }catch(Exception e){
         return false;
	  }
          return true;
  }
}
