/*
 * Shows an indeterminate ProgressDialog with no title and returns it, so the caller can dismiss it
 * later.
 */
package com.dalrivio.app.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载中对话框
 */
public class LoadingDialog {

	public static Dialog show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		return ProgressDialog.show(context, null, message, true, cancelable, cancelListener);
	}
}
