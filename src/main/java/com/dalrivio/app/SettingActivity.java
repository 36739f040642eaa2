/*
 * Builds the settings screen. The version and cache size are shown at once, while
 * SettingController fetches the push status and the terms URL and returns them through the
 * ISettingView callbacks setPushState and setProtocolUrl. One onClick routes all taps: back, open
 * the terms page, clear the cache after confirmation, or log out. The push toggle reports changes
 * to the controller only after setPushState has set its initial state.
 */
package com.dalrivio.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalrivio.app.server.ServerUrlConfig;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.DataCleanManager;
import com.dalrivio.app.utils.NetworkCacheUtils;
import com.dalrivio.app.utils.PreferenceUtils;
import com.dalrivio.app.view.ISettingView;
import com.dalrivio.app.viewcontroller.SettingController;

public class SettingActivity extends BaseActivity implements View.OnClickListener, ISettingView {
    private String url;
    private SettingController controller;
    private RelativeLayout rll_clear_cache;
    private RelativeLayout rll_logout;
    private ToggleButton tb_status;
    private TextView txt_version;
    private TextView txt_user_term;
    private TextView txt_cache_tip;
    private LinearLayout ll_image_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        findViewById();
        setListener();
        // Views and click listeners are ready before the controller is created, since setPushState
        // writes into tb_status.
        controller = new SettingController(this, this);
        controller.getPushStatus();
        controller.protocolInfo();
    }

    private void findViewById() {
        txt_version = (TextView) findViewById(R.id.txt_version);
        txt_cache_tip = (TextView) findViewById(R.id.txt_cache_tip);
        txt_user_term = (TextView) findViewById(R.id.txt_user_term);
        tb_status = (ToggleButton) findViewById(R.id.tb_status);
        ll_image_back = (LinearLayout) findViewById(R.id.ll_image_back);
        rll_logout = (RelativeLayout) findViewById(R.id.rll_logout);
        rll_clear_cache = (RelativeLayout) findViewById(R.id.rll_clear_cache);
        txt_version.setText("版本" + CommonUtils.getVersionName(this));
        txt_cache_tip.setText("当前缓存 " + DataCleanManager.getCacheSize(this));
        txt_user_term.getPaint().setUnderlineText(true);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    private void setListener() {
        txt_version.setOnClickListener(this);
        txt_user_term.setOnClickListener(this);
        ll_image_back.setOnClickListener(this);
        rll_logout.setOnClickListener(this);
        rll_clear_cache.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.txt_user_term:
                // url stays null until setProtocolUrl has been called, so a tap before then opens
                // the web view with a null address.
                WebViewActivity.startActivity(url, "用户协议", this);
                break;
            case R.id.rll_clear_cache:
                // The dialog is skipped only when the label matches this exact text, which depends
                // on the format DataCleanManager.getCacheSize returns for an empty cache.
                if (!"当前缓存 0MB".equals(txt_cache_tip.getText().toString())) {
                    showConfirm(this);
                }
                break;
            case R.id.rll_logout:
                // The login token is cleared before the screens are closed, and LeadActivity is
                // started last, after closeAllActivity has run.
                ServerUrlConfig.clearLoginToken();
                finish();
                GlobalApplication.getInstance().closeAllActivity();
                LeadActivity.startActivity(this);
                break;
        }
    }

    public void showConfirm(Context context) {
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would overwrite an earlier setContentView.
        final AlertDialog backDialog = new AlertDialog.Builder(context).create();
        backDialog.setTitle("提示");
        backDialog.show();
        Window window = backDialog.getWindow();
        window.setContentView(R.layout.dialog_network_tip);
        // A transparent window background leaves only the custom layout visible.
        window.setBackgroundDrawableResource(R.color.transparent);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancle);
        Button btn_ensure = (Button) window.findViewById(R.id.btn_confirm);
        btn_ensure.setText("确定");
        TextView tv_content = (TextView) window.findViewById(R.id.tv_dialog_text);
        tv_content.setText("确认要清除缓存吗？");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog.dismiss();
            }
        });

        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog.dismiss();
                // Both the network cache and the cache files are cleared. The label is then
                // recomputed so the next tap's empty-cache check sees the new size.
                NetworkCacheUtils.clear();
                DataCleanManager.deleteCacheFile(SettingActivity.this);
                txt_cache_tip.setText("当前缓存 " + DataCleanManager.getCacheSize(SettingActivity.this));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setPushState(int status) {
        // Only a status of 1 checks the toggle; any other value leaves it off.
        if (status == 1) {
            tb_status.setChecked(true);
        } else {
            tb_status.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial state does not send a
        // status back to the controller. Each call replaces the previous listener.
        tb_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // The checked state maps back to the same 1 and 0 values that setPushState reads.
                int pushStatus = 0;
                if (isCheck) {
                    pushStatus = 1;
                } else {
                    pushStatus = 0;
                }
                controller.setPushStatus(pushStatus);
            }
        });
    }

    @Override
    public void setProtocolUrl(String url) {
        // Kept for the terms click, which passes it to WebViewActivity.
        this.url = url;
    }
}
