/*
 * Shows the signed-in user's profile and membership, with a menu that opens other screens, a share
 * popup and customer service. Each resume asks the controller for share content, the service
 * address, the unread count and user details. The replies arrive through setShareInfo,
 * setServiceUrl, setUnReadMsgCount and setUserInfo, which fill fields or views. The WeChat buttons
 * in the share popup call Umeng and keep the returned service; onActivityResult uses it to pass
 * sign-on results back. The Back key shows a quit dialog instead of leaving.
 */
package com.dalrivio.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenliu.badgeview.BadgeFactory;
import com.allenliu.badgeview.BadgeView;
import com.dalrivio.app.bean.ShareInfo;
import com.dalrivio.app.bean.UserInfo;
import com.dalrivio.app.customview.SharePopupWindow;
import com.dalrivio.app.umeng.Umeng;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.ImageUtils;
import com.dalrivio.app.view.IMeView;
import com.dalrivio.app.viewcontroller.MeController;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class MeActivity extends BaseActivity implements View.OnClickListener, IMeView {

	private RelativeLayout rll_msg;
	private RelativeLayout rll_download_records;// 下载记录
	private RelativeLayout rll_mycourse;
	private RelativeLayout rll_setting;
	private RelativeLayout rll_share;
	private RelativeLayout rll_service;
	private LinearLayout ll_member_info = null;
	private ImageView img_head = null;
	private LinearLayout ll_root_view;
	private MeController controller = null;
	private BadgeView badgeView = null;
	/**
	 * Null until setServiceUrl is called; the service entry passes whatever it holds at tap time.
	 */
	private String serviceurl = null;
	private TextView txt_msg;
    private RelativeLayout rll_loading_bg;
    private LinearLayout ll_content;
	private RelativeLayout rll_myopinion;
	private TextView txt_user_id, txt_user_name, txt_member_id, txt_end_date, txt_renew;
	private Button btn_join_member;
	private ImageView img_member_level;
	/**
	 * Null until setShareInfo is called; the share entry checks it before opening the popup.
	 */
	private ShareInfo shareInfo;
	/**
	 * Set by the last share call and read in onActivityResult; while it is null, results are
	 * ignored.
	 */
	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		findViewById();
		setListener();
		// No request is sent here; the controller's first calls come from onResume, which runs
		// after onCreate has set up views and listeners.
		controller = new MeController(this, this);
	}

	/**
	 * This no-argument overload only groups lookups; the calls inside resolve to the framework's
	 * findViewById(int).
	 */
	private void findViewById() {
		((TextView) findViewById(R.id.txt_title)).setText("我的");
        img_head = (ImageView) findViewById(R.id.img_head);
		rll_msg = (RelativeLayout) findViewById(R.id.rll_msg);
        rll_loading_bg= (RelativeLayout)findViewById(R.id.rll_loading_bg);
		rll_download_records = (RelativeLayout) findViewById(R.id.rll_download_records);
		rll_mycourse = (RelativeLayout) findViewById(R.id.rll_mycourse);
		rll_setting = (RelativeLayout) findViewById(R.id.rll_setting);
		rll_share = (RelativeLayout) findViewById(R.id.rll_share);
		rll_service = (RelativeLayout) findViewById(R.id.rll_service);
        ll_root_view = (LinearLayout) findViewById(R.id.ll_root_view);
        ll_content = (LinearLayout)findViewById(R.id.ll_content);
		rll_myopinion = (RelativeLayout) findViewById(R.id.rll_myopinion);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		txt_user_id = (TextView) findViewById(R.id.txt_user_id);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_member_id = (TextView) findViewById(R.id.txt_member_id);
		txt_end_date = (TextView) findViewById(R.id.txt_end_date);
		txt_renew = (TextView) findViewById(R.id.txt_renew);
		ll_member_info = (LinearLayout) findViewById(R.id.ll_member_info);
		btn_join_member = (Button) findViewById(R.id.btn_join_member);
		img_member_level = (ImageView) findViewById(R.id.img_member_level);
	}

	private void setListener() {
        img_head.setOnClickListener(this);
		rll_msg.setOnClickListener(this);
		rll_mycourse.setOnClickListener(this);
		rll_myopinion.setOnClickListener(this);
		rll_download_records.setOnClickListener(this);
		rll_share.setOnClickListener(this);
		btn_join_member.setOnClickListener(this);
		txt_renew.setOnClickListener(this);
		rll_setting.setOnClickListener(this);
		rll_service.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Joining and renewing both open the member info screen.
		case R.id.btn_join_member:
		case R.id.txt_renew:
			MemberInfoActivity.startActivity(this);
			break;
		case R.id.rll_mycourse:

			MyCourseActivity.startActivity(this, true);
			break;
		case R.id.rll_download_records:

			DownRecordActivity.startActivity(this);
			break;
		case R.id.rll_msg:
			MsgActivity.startActivity(this);
			break;
		case R.id.rll_myopinion:
			MyOpinionActivity.startActivity(this);
			break;
		case R.id.rll_setting:
			SettingActivity.startActivity(this);

			break;
		case R.id.rll_service:
			WebViewActivity.startActivity(serviceurl, "联系客服", this);
			break;
		case R.id.rll_share:
			// Share content may not have arrived yet; a tap before setShareInfo shows a toast and
			// opens no popup.
			if (shareInfo == null) {
				showToast("未获取到分享内容");
				return;
			}
			popShareWindow();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All four requests repeat on each resume, so the profile, badge and links reflect changes
		// made on other screens.
		controller.shareAppInfo();
		controller.serviceUrl();
		controller.unReadMsgCount();
		controller.userDetailInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the default finish never runs and the quit dialog
		// decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showQuitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refreshUserInfo() {

	}

	@Override
	public void setUnReadMsgCount(int count) {
		// Built on first use and then reused: a 13 by 13 circle with size-8 text, attached to
		// txt_msg.
		if (badgeView == null) {
			badgeView = BadgeFactory.create(this).setTextColor(Color.WHITE).setWidthAndHeight(13, 13)
					.setBadgeBackground(getResources().getColor(R.color.btn_color_pink)).setTextSize(8)
					.setBadgeGravity(Gravity.TOP | Gravity.RIGHT).setShape(BadgeView.SHAPE_CIRCLE);
		}

		// Zero removes the badge; any other count is shown on txt_msg.
		if (count == 0) {
			badgeView.unbind();
		} else {
			badgeView.setBadgeCount(count);
			badgeView.bind(txt_msg);
		}

	}

	private void popShareWindow() {
		// Declared final so both anonymous listeners can dismiss it.
		final SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
		sharePopupWindow.setOnWxCircleShareClickListener(new View.OnClickListener() { // 微信朋友圈分享

					@Override
					public void onClick(View v) {
                        // The popup closes before sharing starts, and shareInfo is read at click
                        // time, not when the popup was built.
                        sharePopupWindow.dismiss();
						mController = Umeng.shareWxCircle(MeActivity.this, shareInfo.getTitle(), shareInfo.getLink());
					}
				});

        sharePopupWindow.setOnWxShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopupWindow.dismiss();
                mController = Umeng.shareWx(MeActivity.this, shareInfo.getTitle(), shareInfo.getLink());
            }
        });
		sharePopupWindow.showDialog(ll_root_view);
	}

	@Override
	public void setUserInfo(UserInfo userInfo) {
		// A null user only lifts the loading cover and shows the content, leaving the text fields
		// unchanged.
		if(userInfo==null){
		    rll_loading_bg.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
		}else {
			txt_user_id.setText("ID:" + userInfo.getId());
			txt_user_name.setText(userInfo.getName());
			// With no member info, the join button replaces the membership block.
			if (userInfo.getMember_info() == null) {
				ll_member_info.setVisibility(View.GONE);
				btn_join_member.setVisibility(View.VISIBLE);
			} else {
				ll_member_info.setVisibility(View.VISIBLE);
				btn_join_member.setVisibility(View.GONE);
				// The match is exact and case-sensitive, so any other level, including null, gets
				// the other badge image.
				if ("platinum".equals(userInfo.getMember_info().getLevel())) {
					img_member_level.setBackgroundResource(R.drawable.bojinhuiyuan);
				} else {
					img_member_level.setBackgroundResource(R.drawable.zhuanshihuiyuan);
				}
				txt_member_id.setText("会员编号:" + userInfo.getMember_info().getNumber());
				txt_end_date.setText("到期时间:" + userInfo.getMember_info().getTimeout());
			}

			ImageUtils.displayCircleImage(userInfo.getPic(), img_head);
            // The loading cover is lifted only after every field and the avatar request are set.
            rll_loading_bg.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
		}
	}



	@Override
	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;

	}

	@Override
	public void setServiceUrl(String serviceUrl) {
		this.serviceurl = serviceUrl;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController == null ? null : mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
}
