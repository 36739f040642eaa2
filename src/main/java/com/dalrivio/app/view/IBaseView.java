/*
 * Declares the progress, toast, dialog-cancel and close callbacks that the other view interfaces
 * here build on.
 */
package com.dalrivio.app.view;

public interface IBaseView {
    public void showProgress();

    public void dismissProgress();

    public void showToast(String msg);

    public void onLoadingDialogCancle();

    public void showNetworkFaildToast();

    public void closeView();
}
