/*
 * Shows a four-page swipeable introduction with a row of dot indicators; the last page carries a
 * login button and a terms link instead of dots. onCreate builds the pages, then creates the login
 * controller and asks it for the terms address, which it stores in protocalUrl through
 * setProtocolUrl. Tapping login opens a progress dialog and starts a Umeng single sign-on. On
 * success the returned user info goes to the controller's WeChat login, and setLoginSuccess clears
 * the first-run flag and opens the main screen. onActivityResult hands sign-on results to the
 * handler of the service kept from that login call.
 */
package com.dalrivio.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenliu.badgeview.BadgeView;
import com.dalrivio.app.adapter.LeadViewPagerAdapter;
import com.dalrivio.app.bean.WxUserInfoBean;
import com.dalrivio.app.umeng.Umeng;
import com.dalrivio.app.utils.PreferenceUtils;
import com.dalrivio.app.view.ILoginView;
import com.dalrivio.app.viewcontroller.LoginController;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 启动引导页面
 */
public class LeadActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, ILoginView {

    private ViewPager viewPager;
    private LinearLayout linearLayout1;
    /**
     * Indexed by page position in onPageSelected; the last page hides the row, so only positions 0
     * to 2 recolour dots there.
     */
    private BadgeView[] icons = new BadgeView[4];
    private LeadViewPagerAdapter adapter;
    private TextView txt_user_term;
    /**
     * Stays null until setProtocolUrl is called; the terms link passes whatever it holds at tap
     * time.
     */
    private String protocalUrl;//用户协议
    private Button btn_login;

    private LoginController controller;
    /**
     * Kept from the last ssoLogin call so onActivityResult can look up the sign-on handler; null
     * until login has been tapped.
     */
    private UMSocialService mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLeadPages();
        this.controller = new LoginController(this, this);
        // The terms address is not returned here; it comes back through setProtocolUrl.
        controller.protocolInfo();
    }

    /**********************************
     * @Description 初始化引导页
     **********************************/
    private void showLeadPages() {
        setContentView(R.layout.activity_lead);
        // The order matters: init finds viewPager before initViewPager sets its adapter, and the
        // adapter must exist before initViewPagerData adds pages.
        init();
        initLeadIcon();
        initViewPager();
        initViewPagerData();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LeadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**********************************
     * @Description 初始化控件
     **********************************/
    private void init() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
    }

    /**********************************
     * @Description 初始化引导图标
     **********************************/
    private void initLeadIcon() {
        icons[0] = (BadgeView) findViewById(R.id.icon1);
        icons[1] = (BadgeView) findViewById(R.id.icon2);
        icons[2] = (BadgeView) findViewById(R.id.icon3);
        icons[3] = (BadgeView) findViewById(R.id.icon4);

        // Page 0 is shown first, so its dot starts white and the rest grey.
        icons[0].setBadgeBackground(Color.parseColor("#FFFFFF"));
        icons[1].setBadgeBackground(Color.parseColor("#959595"));
        icons[2].setBadgeBackground(Color.parseColor("#959595"));
        icons[3].setBadgeBackground(Color.parseColor("#959595"));

    }

    /**********************************
     * @Description 初始化ViewPager
     **********************************/
    private void initViewPager() {
        // 实例化主页界面适配器
        adapter = new LeadViewPagerAdapter(getApplicationContext());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

    }

    /**********************************
     * @Description 初始化ViewPager填充数据
     **********************************/
    private void initViewPagerData() {
        // Three image pages come first and the login page last; this order fixes the positions
        // that onPageSelected checks, with the last position, 3, being the login page.
        ImageView view1 = (ImageView) getLayoutInflater().inflate(R.layout.layout_lead_item, null);
        view1.setImageResource(R.drawable.loading1);
        adapter.addViewToAdapter(view1);

        ImageView view2 = (ImageView) getLayoutInflater().inflate(R.layout.layout_lead_item, null);
        view2.setImageResource(R.drawable.loading2);
        adapter.addViewToAdapter(view2);

        ImageView view3 = (ImageView) getLayoutInflater().inflate(R.layout.layout_lead_item, null);
        view3.setImageResource(R.drawable.loading3);
        adapter.addViewToAdapter(view3);

        View view4 = getLayoutInflater().inflate(R.layout.layout_lead_item_login, null);
        adapter.addViewToAdapter(view4);
        // Notified once after all four adds, so the pager sees the full count.
        adapter.notifyDataSetChanged();

        txt_user_term = (TextView) view4.findViewById(R.id.txt_user_term);
        btn_login = (Button) view4.findViewById(R.id.btn_login);
        // The app name sits inside book-title brackets, and the underline flag makes the label
        // look like a link.
        txt_user_term.setText("《" + getString(R.string.app_name) + "用户协议》");
        txt_user_term.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_login.setOnClickListener(this);
        txt_user_term.setOnClickListener(this);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four pages, getCount() - 1 is 3. Selecting page 3 hides the dot row. Selecting page
        // 1 greys all four dots, then whitens icons[1].
        if (position == adapter.getCount() - 1) {
            linearLayout1.setVisibility(View.GONE);
        } else {
            linearLayout1.setVisibility(View.VISIBLE);
            for (int i = 0; i < icons.length; i++) {
                icons[i].setBadgeBackground(Color.parseColor("#959595"));
            }
            icons[position].setBadgeBackground(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The dialog opens before sign-on starts. Only the failure branch below dismisses
                // it; on success it stays open while wxLogin runs.
                showProgress();
                 // The returned service is saved so onActivityResult can route the authorization
                 // result back to it.
                 mController= Umeng.ssoLogin(this,new Umeng.ISsoLoginCallback(){
                    @Override
                    public void response(int status, String msg,WxUserInfoBean wxUserInfoBean) {
                        if (status == Umeng.RESPONSE_STATUS_SUCCESS) {//调用微信登录接口
                            controller.wxLogin(wxUserInfoBean);
                        } else {
                            dismissProgress();
                            showToast(msg);
                        }
                    }
                });
                break;
            case R.id.txt_user_term:
                WebViewActivity.startActivity(protocalUrl, "用户协议", this);
                break;
        }
    }

    @Override
    public void setLoginSuccess() {
        // The introduction is finished after the flag is cleared, so Back from the main screen
        // does not return here.
        PreferenceUtils.setBooleanValue("isfirstrun", false);
        MainActivity.startActivity(this);
        finish();
    }


    @Override
    public void setProtocolUrl(String protocalUrl) {
        this.protocalUrl = protocalUrl;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController == null ? null : mController.getConfig().getSsoHandler(requestCode);
        // A result that arrives before any login tap finds mController null and is ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void showProgress() {
        // Indeterminate and not cancelable, so the user cannot dismiss the dialog while
        // authorization runs; it is stored in loadingDialog.
        loadingDialog = ProgressDialog.show(this, "", "授权中...", true, false);
        loadingDialog.show();
    }
}
