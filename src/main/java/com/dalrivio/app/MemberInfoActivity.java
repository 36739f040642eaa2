/*
 * Shows a membership page and lets the user buy a membership from it. onCreate wires the views and
 * asks the controller for member page info and user details, which come back through setMmeberInfo
 * and setUserInfo. setMmeberInfo loads the detail URL into the WebView and reveals the content.
 * The buy button opens a popup filled from the stored bean, and its confirm callback hands id,
 * price and buy type to controller.buyLesson. After payment, gotoPaySuccessView picks the next
 * screen from the stored user info.
 */
package com.dalrivio.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalrivio.app.bean.MemberInfoResBean;
import com.dalrivio.app.bean.UserInfo;
import com.dalrivio.app.customview.BuyMemberPopupWindow;
import com.dalrivio.app.view.IMemberInfoView;
import com.dalrivio.app.viewcontroller.MemberInfoController;

import java.util.List;

public class MemberInfoActivity extends BaseActivity implements View.OnClickListener, IMemberInfoView {

    private WebView webView;
    private LinearLayout ll_image_back;
    private Button btn_buy;
    private String url;
    private LinearLayout ll_content;
    private MemberInfoController controller;
    /**
     * Set only by setMmeberInfo; the buy popup and the success screens read it, so both depend on
     * page info having arrived.
     */
    private MemberInfoResBean bean;
    private ProgressBar progress_bar;
    /**
     * Empty until a purchase is confirmed in the popup, then holds the chosen name for the success
     * title.
     */
    private String buyMemberName = "";
    private RelativeLayout rll_loading_bg;
    /**
     * Null until setUserInfo runs; gotoPaySuccessView treats null the same as an unfinished
     * profile.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        setTitle("VIP会员");
        webView = findViewById(R.id.webView);
        ll_image_back = findViewById(R.id.ll_image_back);
        ll_content = findViewById(R.id.ll_content);
        progress_bar = findViewById(R.id.progress_bar);
        btn_buy = findViewById(R.id.btn_buy);
        rll_loading_bg = findViewById(R.id.rll_loading_bg);
        ll_image_back.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The inner WebChromeClient below drives progress_bar from the page's load progress.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView does not load the link itself a second time.
                boolean flag = false;
                // tel: links go to the dialer through ACTION_DIAL instead of being loaded as
                // pages.
                if (url.startsWith("tel:")) {
                    Intent intent= new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent); 
                    flag = true;
                }else {
                    // Every other link is loaded here, once, in this same WebView, so navigation
                    // stays inside the activity.
                    view.loadUrl(url);
                    flag = true;
                }
                return flag;
            }
        });
        controller = new MemberInfoController(this, this);
        controller.memberPageInfo();
        controller.userDetailInfo();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MemberInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        controller.destory();
    }

    @Override
    public void setMmeberInfo(MemberInfoResBean bean) {
        this.bean = bean;
        url = bean.getDetail_link_url();
        // The loading overlay is hidden as soon as page info arrives; the web page's own progress
        // is shown separately by progress_bar.
        webView.loadUrl(url);
        rll_loading_bg.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
        List<MemberInfoResBean.SpecsInfoBean> specsInfoBeanList = bean.getSpecs();
        // Marks the first spec as selected; a null or empty list leaves every spec unselected.
        if (specsInfoBeanList != null && specsInfoBeanList.size() > 0) {
            specsInfoBeanList.get(0).setSelect(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back steps through WebView history first: after following two links, two presses return
        // to the first page and a third closes the activity. Other keys get the default handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                webView.destroy();
                finish();
            }
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void gotoPaySuccessView() {
        finish();
        // A finished profile goes to SaveSuccessActivity with the service QR code, WeChat id and a
        // title built from buyMemberName. Otherwise MemberPaySuccessActivity opens, where the
        // missing details are entered.
        if (userInfo != null && userInfo.isIs_userinfo_finish()) {
            SaveSuccessActivity.startActivity(this, bean.getService_qrcode_url(),
                    bean.getService_wechat(), "恭喜你成为" + buyMemberName, "支付成功");
        } else {
            MemberPaySuccessActivity.startActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.btn_buy:
                // A new popup is built on each click and filled from bean, the last page info
                // received.
                BuyMemberPopupWindow window = new BuyMemberPopupWindow(this);
                window.setLessonEntity(bean);
                window.showDialog(getWindow().getDecorView());
                // On confirm, the name is stored for the success title, the popup is closed and
                // the purchase starts with the chosen id, price and buy type.
                window.setBuyConfirm(new BuyMemberPopupWindow.IBuyConfirm() {
                    @Override
                    public void onbuy(String id, String name, int price, String buyType) {
                        buyMemberName = name;
                        window.dismiss();
                        controller.buyLesson(id, price, buyType);
                    }
                });
                break;
        }
    }

    /**
     * Kept as an inner class so it can reach progress_bar. Below 100 it shows the bar and sets the
     * value, so 40 leaves a visible bar at 40. At 100 it hides the bar.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        /**
         * progress 0-100 100的时候就说明加载完成
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progress_bar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progress_bar.getVisibility() == View.GONE) {
                    progress_bar.setVisibility(View.VISIBLE);
                }
                progress_bar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);

        }
    }
}
