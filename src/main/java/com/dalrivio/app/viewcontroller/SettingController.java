/*
 * Reads and changes the user's push setting and fetches the protocol URL, passing the results to
 * an ISettingView. Each method makes one MeRequest call, and replies go through the same ret_code
 * check used elsewhere.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.bean.ProtocolInfoBean;
import com.dalrivio.app.bean.PushStatusResBean;
import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.view.ISettingView;
import com.dalrivio.app.utils.Constant;

public class SettingController {

	private ISettingView view;

	private Activity context;

	public SettingController(ISettingView view, Activity context) {
		this.view = view;
		this.context = context;
	}

	public void getPushStatus() {
		MeRequest.getPushStatus(context, new ServerInterface.ServerAskCallBack() {

			@Override
			public void onSuccess(String response) {
				PushStatusResBean pushStatusRetInfo = JSON.parseObject(response, PushStatusResBean.class);
				if (pushStatusRetInfo.getRet_code() == Constant.SUCCESS) {
					// The view receives push_status from the reply as-is.
					view.setPushState(pushStatusRetInfo.getPush_status());
				} else {
					view.showToast(pushStatusRetInfo.getRet_msg());
				}
			}

			@Override
			public void onFaild(String msg) {
				view.showNetworkFaildToast();
			}
		});
	}

	/**
	 * The success reply is ignored, so the view is not told the new status or any server error.
	 * Only a transport failure shows a toast.
	 */
	public void setPushStatus(int status) {
		MeRequest.setPushStatus(status, context, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {

			}

			@Override
			public void onFaild(String msg) {
				view.showNetworkFaildToast();
			}
		});
	}

	/**
	 * 协议
	 */
	public void protocolInfo() {
		MeRequest.protocolInfo(context, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				ProtocolInfoBean bean = JSON.parseObject(response, ProtocolInfoBean.class);
				if (Constant.SUCCESS == bean.getRet_code()) {
					// Only the URL is handed over, and the view decides how to show it.
					view.setProtocolUrl(bean.getProtocol_url());
				} else {
					view.showToast(bean.getRet_msg());
				}
			}

			@Override
			public void onFaild(String msg) {
				view.showNetworkFaildToast();
			}
		});
	}

}
