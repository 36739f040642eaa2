/*
 * Runs the update flow. Tapping the dialog's button posts DOWN_LOAD_FILE to the static handler,
 * which shows the progress dialog and starts the transfer through NetworkRequest. The file arrives
 * under a temporary name and is renamed to an APK. It is installed only if its package name and
 * signer set match the running app; otherwise it is deleted and a toast is shown.
 */
package com.dalrivio.app.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalrivio.app.R;
import com.dalrivio.app.bean.CheckNewVersionBean;
import com.dalrivio.app.server.NetworkRequest;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Compares versions, asks the user, downloads the APK, checks its signer and opens the installer.
 * The context of the latest update call is kept statically for the dialogs, which are made anew
 * when that context changes.
 */
public class UpdateAgent {

	private static Dialog dialog = null;
	private static ProgressDialog pd;
	private static Context context;
	private static final int DOWN_LOAD_FILE = 1;

	/**
	 * Bound to the looper of the thread that first initialises this class. The button posts here,
	 * so the progress dialog is shown after the click returns.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWN_LOAD_FILE:
				downLoadApk(msg.arg1, (String) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	private static void downLoadApk(int fileSize, final String downloadUrl) {

		// Reused across updates from the same context; update drops it when the context changes.
		if (pd == null)
			pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		pd.setCancelable(true);

		// The dialog is cancelable, but this listener takes over the Back key.
		pd.setOnKeyListener(dialogKeyClick);

		pd.setMessage("正在下载更新");
		pd.show();

		downloadApkFile(fileSize, downloadUrl);
	}

	private static DialogInterface.OnKeyListener dialogKeyClick = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Back is always consumed so the default cancel does not also run. Only the first
			// ACTION_DOWN dismisses, and other keys fall through.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					pd.dismiss();
				}
				return true;
			} else {
				return false;
			}
		}
	};

	public static void update(Context contextParam, CheckNewVersionBean.NewVersionInfo versionInfo) {
		// A new context drops both dialogs, since they were built on the old one's window.
		if (context != contextParam) {
			dialog = null;
			pd = null;
		}
		context = contextParam;
		if (versionInfo != null) {
			String version = String.valueOf(versionInfo.getNewVersion());
			// Compared as strings: an offered "1.2" against a running "1.2.0" counts as different
			// and prompts, as does an older offered version.
			String curApkVersion = CommonUtils.getVersionName(contextParam);
			// 判断版本是否一致，不一致的时候更新安装程序
			if (!curApkVersion.equals(version)) {
				String downloadUrl = versionInfo.getApp_link();
				openUpdateDialog(version, versionInfo.getDesc(), downloadUrl);
			}
		}

	}

	private static void openUpdateDialog(String versionNum, String updateContent, final String downloadurl) {
		// Built once per context. Later calls from the same context only refresh the texts, the
		// click handler and the button, which a click disabled.
		if (dialog == null) {
			dialog = new Dialog(context);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_show_update_tip);
			dialog.setCancelable(true);
		}
		// A dialog that is already showing is kept and only gets the new text.
		if (!dialog.isShowing())
			dialog.show();
		TextView txt_version_num = (TextView) dialog.findViewById(R.id.txt_version_num);
		txt_version_num.setText("最新版本: " + versionNum);
		TextView txt_update_content = (TextView) dialog.findViewById(R.id.txt_update_content);
		txt_update_content.setText(updateContent);
		final Button btn_update = (Button) dialog.findViewById(R.id.btn_update);
		btn_update.setEnabled(true);
		btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				// Disabled so a second tap cannot post a second download.
				btn_update.setEnabled(false);
					Message msg = new Message();
					msg.obj = downloadurl;
					msg.what = DOWN_LOAD_FILE;
					handler.sendMessage(msg);

			}
		});

	}

	private static String getDownLoadFilePath() {
		// The directory name is appended without a separator, so Constant.downloadDirname must
		// start and end with one for the files below to land inside it.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + Constant.downloadDirname;

	}

	/**
	 * 执行下载
	 */
	private static void downloadApkFile(int fileLength, final String downloadUrl) {
		final String filePath = getDownLoadFilePath();
		final String tmpFilePath = filePath + "cishi.tmp";
		final String destFilePath = filePath + "cishi.apk";

		File file = new File(tmpFilePath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		// Leftovers from an earlier attempt are removed, so the download starts empty and an old
		// APK is not picked up.
		FileUtil.deleteFile(tmpFilePath);
		FileUtil.deleteFile(destFilePath);

		NetworkRequest.downLoadFile(context, downloadUrl, tmpFilePath, pd, new NetworkRequest.DownLoadFileListener() {

			@Override
			public void progress(float progress) {

			}

			@Override
			public void onError(String message) {

				CommonUtils.showToast(context, "更新失败，请退出重试");
			}

			@Override
			public void onSuccess(final File file) {

				// If the rename fails, nothing is at destFilePath. getPackageArchiveInfo then
				// returns null, and the update is reported as failed.
				file.renameTo(new File(destFilePath));

				if (!hasSameSigner(context, destFilePath)) {
					FileUtil.deleteFile(destFilePath);
					CommonUtils.showToast(context, "更新失败，请退出重试");
					return;
				}

				installApk(destFilePath, context);
			}
		});

	}

	/**
	 * True only when the archive parses, has the running app's package name, and has a set of
	 * signers equal to the installed one's. HashSets make the order irrelevant. Missing signatures
	 * or a failed lookup give false.
	 */
	private static boolean hasSameSigner(Context ctx, String apkPath) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !ctx.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			Set<Signature> archiveSigners = new HashSet<Signature>(Arrays.asList(archive.signatures));
			Set<Signature> installedSigners = new HashSet<Signature>(Arrays.asList(installed.signatures));
			return archiveSigners.equals(installedSigners);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static void installApk(String filePath, Context activity) {

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.putExtra(android.content.Intent.EXTRA_RETURN_RESULT, true);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		activity.startActivity(intent);

	}

}
