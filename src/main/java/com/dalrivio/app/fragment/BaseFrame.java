/*
 * Gives fragments a default IBaseView: the progress, close, network and cancel callbacks do
 * nothing, and showToast hands the message to CommonUtils with the host activity.
 */
package com.dalrivio.app.fragment;

import android.support.v4.app.Fragment;

import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.view.IBaseView;

public class BaseFrame extends Fragment implements IBaseView {


    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void closeView() {

    }


    @Override
    public void showNetworkFaildToast() {

    }

    @Override
    public void showToast(String message) {
        CommonUtils.showToast(getActivity(),message);
    }

    @Override
    public void onLoadingDialogCancle() {

    }


}
