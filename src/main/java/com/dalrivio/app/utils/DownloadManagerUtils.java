/*
 * Wraps the system DownloadManager to fetch files into the app's external files directory under a
 * temporary name, and reports their state to registered listeners. downLoadFile enqueues a request
 * with no notification, whose target is the given name plus the .tmp suffix. registerListenrId
 * then attaches a ContentObserver for that id. Each change the observer sees runs
 * queryDownloadStatus, which reads the download's row, passes the status to every listener and, on
 * success, renames the file to drop the suffix. init must run before listeners are registered or
 * downloads started, since the manager and the listener list are static and start null.
 */
package com.dalrivio.app.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets the reads of the deprecated DownloadManager.COLUMN_LOCAL_FILENAME in both status queries
 * compile without warnings.
 */
@SuppressWarnings("deprecation")
public class DownloadManagerUtils {
	/**
	 * Appended to the file name while it downloads. The success case strips exactly this many
	 * characters off the stored path, so the request and the rename must use the same suffix.
	 */
	private static final String tmpFileExt = ".tmp";
	/**
	 * Stays null until init runs; registering, unregistering and every status dispatch dereference
	 * it.
	 */
	private static List<IDownloadStateListener> listenerList = null ;

	/**
	 * Set by the first init and used by enqueue, remove and both status queries.
	 */
	private static DownloadManager downloadManager;
	/**
	 * Holds only the most recently created observer; unregistering goes through observerMap
	 * instead.
	 */
	private static DownloadChangeObserver downloadChangeObserver;  
	
	/**
	 * One observer per download id. The key check in registerListenrId keeps a second observer
	 * from being added for the same id.
	 */
	private static HashMap<Long, DownloadChangeObserver> observerMap = new HashMap<Long, DownloadChangeObserver>();
	
	 /**
	  * The download provider URI the observers watch, including every row beneath it.
	  */
	 public final static Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	/**
	 * Calling again keeps the first manager but replaces the listener list, dropping earlier
	 * listeners. The list may be walked on a binder thread while the main thread changes it.
	 */
	public static void init(Context context) {

		if (downloadManager == null)
			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		listenerList = new CopyOnWriteArrayList<IDownloadStateListener>();
	}

	public static void registerDownloadStateListener(IDownloadStateListener listenerParam) {
		// The list allows duplicates, so adding the same listener twice makes it receive each
		// event twice.
		listenerList.add(listenerParam);
	}

	public static void unRegisterDownloadStateListener(IDownloadStateListener listenerParam) {
		// Removes one occurrence only.
		listenerList.remove(listenerParam);
	}

	/**
	 * 获取保存下载文件的目录
	 * 
	 */
	public static String getDownloadFilePath(Context context) {
		return getSaveFileDir(context).getAbsolutePath();
	}
	
	/**
	 *  根据路径判断当前文件是否已存在
	 * @param context
	 * @param fileName
	 * @return 	是否已存在该下载文件
	 */
	public static boolean checkDownloadFileExist(Context context, String fileName) {
		// Checks the final name only, so a download that still carries the .tmp suffix counts as
		// absent.
		File file = new File(getSaveFileDir(context), fileName);
		return file.exists();
	}
	/**
	 * 根据下载链接,判断当前文件是否已存在
	 * @param context
	 * @param downloadUrl
	 * @return 是否已存在该下载地址对应的文件
	 */
	public static boolean checkDownloadFileExistByUrl(Context context, String downloadUrl) {
		// Matches only when the name given to downLoadFile was derived from the URL in the same
		// way.
		String fileName = CommonUtils.getFileName(downloadUrl);
		return checkDownloadFileExist(context, fileName);
	}

	private static File getSaveFileDir(Context context) {
		// The app-specific external directory named by Constant.downloadDirname. The request in
		// downLoadFile writes to the same place, so the checks and deletes here look where
		// downloads land.
		return context.getExternalFilesDir(Constant.downloadDirname);
	}

	/**
	 * Deletes the partial and finished files first, then cancels the task. An id of -1, which
	 * downLoadFile returns when it skips, means there is no task to remove.
	 */
	public static void removeDownloadTask(Context context, long downloadId, String url) {
		//移除下载文件
		removeDownloadFile(context, url);
		//移除下载任务
		if (downloadId != -1)
			downloadManager.remove(downloadId);
	}
	
	public static void removeDownloadFile(Context context, String downloadUrl){
		String fileName = CommonUtils.getFileName(downloadUrl);
		
		// Both names are tried because the file keeps its .tmp name until the success rename, so
		// either one may exist.
		FileUtil.deleteFile(getSaveFileDir(context), fileName + tmpFileExt);
		FileUtil.deleteFile(getSaveFileDir(context), fileName);
	}

	public static long downLoadFile(Context context, String downLoadUrl, String fileName) {

		// Only the partial file is checked. An existing .tmp is taken as a download already under
		// way, and -1 is returned without enqueuing; a finished file of the same name does not
		// stop a new download.
		File file = new File(getDownloadFilePath(context), fileName + tmpFileExt);
		long downLoadId = -1;

		if (file.exists()) {
			return downLoadId;
		}

		Uri uri = Uri.parse(downLoadUrl);

		DownloadManager.Request request = new DownloadManager.Request(uri);

		// 下载时不显示通知
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		// 缓存文件放于应用内私有目录下
		request.setDestinationInExternalFilesDir(context, Constant.downloadDirname, fileName + tmpFileExt);

		// 网络选择,这里是设置是在2G,3G,或者wifi网络下下载
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

		// getMimeType dereferences the URL's scheme, so the URL must have one.
		request.setMimeType(getMimeType(Uri.parse(downLoadUrl), context));
		// The returned id is the key for the observer, for both status queries and for
		// removeDownloadTask.
		downLoadId = downloadManager.enqueue(request);
		// Without this observer no listener would hear about this download.
		registerListenrId(context, downLoadId);
		return downLoadId;
	}
	
	public static void registerListenrId(Context context,long downLoadId){
		// An id already in observerMap is skipped, so a repeat call does not add a second observer
		// and double every callback.
		if(!observerMap.containsKey(downLoadId)){
			final long id = downLoadId;
			
			BroadcastReceiver receiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					queryDownloadStatus(context, id);
				}
			};

			// A null handler means onChange is called directly on the thread delivering the
			// notification rather than posted to a looper, so listeners can run off the main
			// thread.
			downloadChangeObserver = new DownloadChangeObserver(context,null, downLoadId);
			// notifyForDescendants is true, so a change to any download row under CONTENT_URI
			// fires this observer. Each firing re-reads this id's row, which can report the same
			// status many times.
			context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadChangeObserver);
			observerMap.put(downLoadId,downloadChangeObserver);
		}
		
	}
	
	public static void unRegisterObserver(Context context, long downLoadId){
		if(observerMap.containsKey(downLoadId)){
			// remove returns the stored observer, so the map entry goes away in the same step as
			// the unregistering. An unknown id does nothing.
			context.getContentResolver().unregisterContentObserver(observerMap.remove(downLoadId));
		}
	}

	private static String getMimeType(Uri uri, Context context) {
		String mimeType;
		if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
			ContentResolver cr = context.getContentResolver();
			mimeType = cr.getType(uri);
		} else {
			// The extension is lower-cased before lookup, so .../app.APK is looked up as apk. A
			// URL with no extension, or an unknown one, gives a null type.
			String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
		}
		return mimeType;
	}

	/**
	 * Reads the single row for downLoadId and passes its status to every listener in listenerList.
	 * Paused, running, pending, successful and failed each map to one callback; any other status
	 * does nothing.
	 */
	private static void queryDownloadStatus(Context contex, long downLoadId) {

		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downLoadId);
		Cursor c = downloadManager.query(query);
		// An id with no row reports nothing, and the cursor is still closed below.
		if (c != null && c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
			int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
			int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			String title = c.getString(titleIdx);
			long fileSize = c.getLong(fileSizeIdx);
			long bytesDL = c.getLong(bytesDLIdx);

			//filepath是删除的关键
			int fileNameIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
			String savedFilePath = c.getString(fileNameIndex);

			int reason = c.getInt(reasonIdx);
			StringBuilder sb = new StringBuilder();

			sb.append("downLoadId:").append(downLoadId).append("\t");
			sb.append(title).append("\t");
			sb.append(savedFilePath).append("\t");
			sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize).append("\t");
			sb.append("status:").append(status);
			// Logged on every observer firing, not only when the status changes.
			Log.d("tag", sb.toString());
			switch (status) {

			case DownloadManager.STATUS_PAUSED:
				Log.d("tag", "STATUS_PAUSED");
				for (IDownloadStateListener listener : listenerList) {
					listener.onPause(downLoadId);
				}
				break;
			case DownloadManager.STATUS_RUNNING:
				Log.d("tag", "STATUS_RUNNING bytesDLIdx:" + bytesDL + "  fileSize:" + fileSize);
				for (IDownloadStateListener listener : listenerList) {
					// Percent done: 512 of 2048 bytes gives 25. Multiplying before dividing keeps
					// integer precision. An unknown total (0 or -1) gives 0.
					int progress = fileSize > 0 ? (int) (bytesDL * 100 / fileSize) : 0;
					listener.onRunning(progress,downLoadId);
				}
				break;
			case DownloadManager.STATUS_PENDING:
				for (IDownloadStateListener listener : listenerList) {
					listener.onPending(downLoadId);
				}
				break;
			case DownloadManager.STATUS_SUCCESSFUL:

				Log.v("tag", "下载完成");

				// Drops the suffix from the stored path, e.g. /d/app.apk.tmp becomes /d/app.apk.
				// The rename runs before onComplete so listeners find the file under its final
				// name.
				String destFilePath = savedFilePath.substring(0, savedFilePath.length() - tmpFileExt.length());
				FileUtil.renameFile(savedFilePath, destFilePath);
				for (IDownloadStateListener listener : listenerList) {
					listener.onComplete(downLoadId);
				}
				break;
			case DownloadManager.STATUS_FAILED:
				Log.e("tag", "STATUS_FAILED : delete file " + savedFilePath);
				// Only a non-null stored path is deleted, and this happens before listeners hear
				// onFaild.
				if (savedFilePath != null) {
					FileUtil.deleteFile(savedFilePath);
				}
				for (IDownloadStateListener listener : listenerList) {
					listener.onFaild(downLoadId);
				}
				break;
			default:
				break;
			}
		}
		// Closed whether or not a row was found.
		if (c != null)
			c.close();

	}
	
	/**
	 * Polls one download once and reports only to the given listener, never to listenerList; with
	 * a null listener it only logs. On success it renames the file the same way the observer path
	 * does.
	 */
	public static  void queryDownloadStatus(Context contex, long downLoadId, IDownloadStateListener listener){

		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downLoadId);
		Cursor c = downloadManager.query(query);
		if (c != null && c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
			int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
			int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			String title = c.getString(titleIdx);
			long fileSize = c.getLong(fileSizeIdx);
			long bytesDL = c.getLong(bytesDLIdx);

			//filepath是删除的关键
			int fileNameIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
			String savedFilePath = c.getString(fileNameIndex);

			int reason = c.getInt(reasonIdx);
			StringBuilder sb = new StringBuilder();

			sb.append("downLoadId:").append(downLoadId).append("\t");
			sb.append(title).append("\t");
			sb.append(savedFilePath).append("\t");
			sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize).append("\t");
			sb.append("status:").append(status);
			Log.d("tag", sb.toString());
			switch (status) {

			case DownloadManager.STATUS_PAUSED:
			{
				if(listener!=null){
					listener.onPause(downLoadId);
				}
				break;
			}
				
			case DownloadManager.STATUS_RUNNING:
			{
				// Same percent as the observer path, computed even when no listener is given.
				int progress = fileSize > 0 ? (int) (bytesDL * 100 / fileSize) : 0;
				if(listener!=null){
					listener.onRunning(progress, downLoadId); 
				}
				break;
			}
				
			case DownloadManager.STATUS_PENDING:
			{
				if(listener!=null){
					listener.onPending(downLoadId);
				}
				
				break;
			}
			case DownloadManager.STATUS_SUCCESSFUL:{

				Log.v("tag", "下载完成");

				String destFilePath = savedFilePath.substring(0, savedFilePath.length() - tmpFileExt.length());
				FileUtil.renameFile(savedFilePath, destFilePath);
				if(listener!=null){
					listener.onComplete(downLoadId);
				}
				break;
			}
			case DownloadManager.STATUS_FAILED:
			{
				Log.e("tag", "STATUS_FAILED : delete file " + savedFilePath);
				if(listener!=null){
					listener.onFaild(downLoadId);
				}
				break;
			}
			default:
				break;
			}
		}
		if (c != null)
			c.close();

	}
	
	/**
	 * Every callback carries the download id, so one listener can follow several downloads.
	 * onRunning also gets a whole percent, which is 0 while the total size is unknown.
	 */
	public interface IDownloadStateListener {
		public void onPause(long downLoadId);
		public void onPending(long downLoadId);
		public void onRunning(int progress, long downLoadId);
		public void onComplete(long downLoadId);
		public void onFaild(long downLoadId);
	}
	
	/**
	 * Bound to one download id and to the context given at registration, which it holds until
	 * unregistered. Any change under the watched URI makes it re-query that id.
	 */
	static class DownloadChangeObserver extends ContentObserver {
		private long downLoadId;
		private Context context;
		
		public DownloadChangeObserver(Context context, Handler handler, long downLoadId) {
			super(handler);
			this.downLoadId = downLoadId;
			this.context = context;
		}

		@Override
		public void onChange(boolean selfChange) {
			
			queryDownloadStatus(context, downLoadId);
			
		}
	}

}
