/*
 * Hosts two tabs, home and me, each an activity inside a TabHost, switched by the layout's own
 * buttons and labels rather than built-in indicators. The selected index comes from saved state,
 * or else from the launch intent's selIdx extra. It is written back in onSaveInstanceState, so the
 * choice survives recreation. Every resume asks the controller for the unread message count and
 * runs an update check; the answers arrive through setUnReadMsgCount and setCheckUpdateInfo. The
 * stored login token is copied into ServerUrlConfig before the controller is created.
 */
package com.dalrivio.app;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.allenliu.badgeview.BadgeFactory;
import com.allenliu.badgeview.BadgeView;
import com.dalrivio.app.bean.CheckNewVersionBean;
import com.dalrivio.app.server.ServerUrlConfig;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.PreferenceUtils;
import com.dalrivio.app.utils.UpdateAgent;
import com.dalrivio.app.view.IMainView;
import com.dalrivio.app.viewcontroller.MainController;
import com.umeng.analytics.MobclickAgent;

/**
 * app的主界面activity
 */
public class MainActivity extends TabActivity implements View.OnClickListener,IMainView {

    /**
     * These tags link buildTabSpec to setSelIconState: index 0 maps to TAB_TAG_HOME and index 1 to
     * TAB_TAG_ME.
     */
    private final static String TAB_TAG_HOME = "tab_tag_buy"; // 首页

    private final static String TAB_TAG_ME = "tab_tag_me"; // 我的
    private Intent homeIntent;

    private Intent meIntent;
    private MainController controller = null;
    private TabHost mTabHost; //TabHost

    private Button rb1; //首页
    private Button rb4;//我的
    private TextView txt1, txt4;
    private RelativeLayout fra1, fra4;
    private int mCurTabId = 0; // 底部tab按钮当前选中ID值
    /**
     * The last index passed to setSelIconState; setSelectItem compares against it to skip repeat
     * taps, and onSaveInstanceState stores it.
     */
    private int curSelTabIdx = 0; //当前选择的图标索引
    private BadgeView badgeView =null;
    private RelativeLayout rll_view_4;


    /**
     * Called when the activity is first created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // 准备
        prepareIntent();
        // 设置
        setupIntent();
        // The token is copied before the controller exists and before onResume sends its first
        // requests.
        ServerUrlConfig.token=PreferenceUtils.getloginToken();
        controller = new MainController(this, this);

        int selIdx = 0;
          // Saved state wins over the intent extra. For example, launched with selIdx 1, then
          // switched to 0, the activity restores tab 0 after recreation.
          if(savedInstanceState != null){

            selIdx = savedInstanceState.getInt("selIdx");
        }else{
            selIdx = getIntent().getIntExtra("selIdx", 0);
        }


        // Everything is greyed first because setSelIconState only highlights one tab and never
        // clears the other.
        resetIconBg();
        setSelIconState(selIdx);

    }

    private void checkUpdate(){
        String version = CommonUtils.getVersionName(this);
        // The version name from CommonUtils is sent to the controller; any result comes back
        // through setCheckUpdateInfo.
        controller.checkUpdate(version);
    }

    /**
     * 准备
     */
    private void prepareIntent() {

        homeIntent = new Intent(this, HomeActivity.class);
        meIntent = new Intent(this, MeActivity.class);

    }

    /**
     * 设置
     */
    private void setupIntent() {

        // 初始化TabHost容器
        mTabHost = this.getTabHost();

        // 将Intent转化为Content，并添加到Tab
        mTabHost.addTab(buildTabSpec(TAB_TAG_HOME, homeIntent));
        mTabHost.addTab(buildTabSpec(TAB_TAG_ME, meIntent));


        rb1 = (Button) findViewById(R.id.btn_1);
        rb4 = (Button) findViewById(R.id.btn_4);

        txt1 = (TextView) findViewById(R.id.txt_1);
        txt4 = (TextView) findViewById(R.id.txt_4);

        fra1 = (RelativeLayout) findViewById(R.id.fra1);
        fra4 = (RelativeLayout) findViewById(R.id.fra4);

        rll_view_4 = (RelativeLayout) findViewById(R.id.rll_view_4);

        rb1.setOnClickListener(this);
        rb4.setOnClickListener(this);
        fra1.setOnClickListener(this);
        fra4.setOnClickListener(this);
    }

    /**
     * 页面跳转
     *
     * @param context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 页面初始tab栏跳转
     * @param context
     * @param selTablIdx
     */
    public static void startActivity(Context context,int selTablIdx){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("selIdx",selTablIdx);
        context.startActivity(intent);
    }
    /**
     * 为每一个Activity设置Tab按钮
     *
     * @param tag
     * @param content
     */
    private TabHost.TabSpec buildTabSpec(String tag, Intent content) {
        // The empty label and null icon leave the built-in indicator blank; switching is done by
        // the custom buttons through setSelIconState.
        return mTabHost.newTabSpec(tag).setIndicator("", null)
                .setContent(content);

    }

    private void resetIconBg() {

        rb1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_icon01_n));

        rb4.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_icon02_n));

        txt1.setTextColor(getResources().getColor(R.color.color_gray));

        txt4.setTextColor(getResources().getColor(R.color.color_gray));
    }

    /**
     * Any idx other than 0 or 1 switches no tab and highlights nothing, yet it is still stored in
     * curSelTabIdx.
     */
    private void setSelIconState(int idx) {
        curSelTabIdx = idx;
        switch (idx) {
            case 0: //首页
                mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
                rb1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_icon01_dj));
                txt1.setTextColor(getResources().getColor(R.color.color_home_font_sel));
                break;
            case 1: //我的
                mTabHost.setCurrentTabByTag(TAB_TAG_ME);
                rb4.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_icon02_dj));
                txt4.setTextColor(getResources().getColor(R.color.color_home_font_sel));
                break;
        }
    }

    private void setSelectItem(View v, int idx) {
        // Tapping the tab already shown does nothing; with curSelTabIdx 1, another tap on me
        // returns at once.
        if (curSelTabIdx != idx) {
            resetIconBg();
            setSelIconState(idx);
        }

    }

    protected void onDestroy() {

        super.onDestroy();
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selIdx", curSelTabIdx);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each button and its surrounding frame share one action, so the whole tab area
            // responds.
            case R.id.fra1:
            case R.id.btn_1:
                setSelectItem(v, 0);
                break;
            case R.id.fra4:
            case R.id.btn_4:
                setSelectItem(v, 1);
                break;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches go to the activity of the current tab.
        return getCurrentActivity().onTouchEvent(event);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, so the badge and the update
        // check refresh each time.
        controller.unReadMsgCount();
        MobclickAgent.onResume(this);
        checkUpdate();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void setUnReadMsgCount(int count) {
        // The badge is built on first use and reused by later calls.
        if(badgeView==null){
            badgeView = BadgeFactory.create(this)
                    .setTextColor(Color.WHITE)
                    .setWidthAndHeight(11, 11)
                    .setBadgeBackground(getResources().getColor(R.color.btn_color_pink))
                    .setTextSize(7)
                    .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                    .setShape(BadgeView.SHAPE_CIRCLE);
        }

        // Zero removes the badge. Any other count, such as 3, shows that number on the me tab's
        // rll_view_4.
        if(count==0){
            badgeView.unbind();
        }else {
            badgeView.setBadgeCount(count);
            badgeView.bind(rll_view_4);
        }
    }

    @Override
    public void setCheckUpdateInfo(CheckNewVersionBean.NewVersionInfo newVersionInfo) {
        if(newVersionInfo!=null){
            // The updater only starts when info is present.
            UpdateAgent.update(this, newVersionInfo);
        }
    }

    /**
     * These view callbacks are empty, so toast, progress and close requests from the controller
     * have no visible effect on this screen.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showNetworkFaildToast() {

    }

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
    public void onLoadingDialogCancle() {

    }
}
