/*
 * Provides support-library FragmentActivity subclasses with the same base services as
 * BaseActivity. The static ServerUrlConfig.token is saved to and restored from the instance-state
 * Bundle. Each instance is added to GlobalApplication on create and removed on destroy, and
 * resources are held at the default font scale. Subclasses get toasts, a title setter and a
 * loading dialog whose cancel or dismissal notifies a single IOnDissmissListener. On each resume a
 * 350 ms double-tap detector is attached to the title bar, which either scrolls the subject list
 * to the top or finishes the screen.
 */
package com.dalrivio.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivio.app.server.ServerUrlConfig;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.LoadingDialog;
import com.dalrivio.app.view.IBaseView;
import com.umeng.message.PushAgent;

/**
 * 基类， 目前实现了 防顶部多点击 判断， 进度条
 */
public class BaseFragmentActivity extends FragmentActivity implements IBaseView {
    protected Dialog	loadingDialog		= null;

    /**
     * Single slot: setting a new listener drops the old one, and passing null stops notifications.
     */
    protected void setDissmissListener(IOnDissmissListener dissmissListener) {
        this.dissmissListener = dissmissListener;
    }

    public interface IOnDissmissListener {
        public void onDissmiss();
    }

    private IOnDissmissListener dissmissListener;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the static token only when the Bundle holds a non-empty one, so a live token is
        // never replaced by nothing.
        String token = savedInstanceState.getString("token");
        if (!TextUtils.isEmpty(token)) {
            ServerUrlConfig.token = token;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when the token is null or empty, leaving the Bundle without the key.
        if (!TextUtils.isEmpty(ServerUrlConfig.token)) {
            outState.putString("token", ServerUrlConfig.token);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        // Done here as well as in onRestoreInstanceState because that callback runs after onStart,
        // too late for requests a subclass sends from onCreate.
        if (savedInstanceState != null) {
            String token = savedInstanceState.getString("token");
            if (!TextUtils.isEmpty(token)) {
                ServerUrlConfig.token = token;
            }
        }
        // Registration is undone in onDestroy through finishActivity.
        GlobalApplication.getInstance().addActivity(this);
    }

    protected void setTitle(String text) {
        View txt_title = findViewById(R.id.txt_title);
        if (txt_title instanceof TextView) {
            ((TextView)txt_title).setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalApplication.getInstance().finishActivity(this);
    }



    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Only fontScale is defined by setToDefaults (as 1), and undefined fields are not applied,
        // so this forces default text scaling on every resource lookup.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cast assumes rll_root_title, when present, is a RelativeLayout; layouts without it
        // get no double-tap handling, and each resume attaches a fresh listener with its own
        // state.
        RelativeLayout rll_root_title = (RelativeLayout)findViewById(R.id.rll_root_title);
        if (rll_root_title != null) {
            rll_root_title.setOnClickListener(new View.OnClickListener() {
                private final static int	DOUBLE_CLICK_TIME	= 350;
                // Written by both the UI thread and the timer thread, hence volatile.
                private volatile boolean	waitDouble			= true;

                @Override
                public void onClick(View v) {
                    // First tap disarms and starts a timer thread; a tap arriving while disarmed
                    // is the second of a pair. For example, taps at 0 ms and 300 ms trigger
                    // onDoubleClickListener, while at 0 ms and 500 ms the timer has re-armed
                    // first.
                    if (waitDouble) {
                        waitDouble = false;
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(DOUBLE_CLICK_TIME);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Leaves the flag alone if a second tap already re-armed it.
                                if (!waitDouble) {
                                    waitDouble = true;
                                }
                            };
                        }.start();
                        return;
                    }
                    waitDouble = true;
                    onDoubleClickListener();
                }
            });

        }
    }

    private void checkBackForward() {
        View view = findViewById(R.id.ll_image_back);
        if (view != null) {
            finish();
        }
    }

    private void onDoubleClickListener() {
        if (!checkListViewScrool()) {
            checkBackForward();
        }
    }

    private boolean checkListViewScrool() {
        boolean scrolled = false;
        // A listview_subject view is cast to ListView; returning true keeps checkBackForward from
        // running.
        View viewList = findViewById(R.id.listview_subject);
        if (viewList != null) {
            ListView listView = (ListView)viewList;
            listView.smoothScrollToPosition(0);
            scrolled = true;
        }
        return scrolled;
    }

    public void showToast(String message) {
        CommonUtils.showToast(this, message);
    }

    public void showNetworkFaildToast() {
        showToast("网络请求失败");
    }

    public void showProgress() {
        String title = "正在加载";
        // A user cancel goes through onLoadingDialogCancle rather than dismissProgress.
        loadingDialog = LoadingDialog.show(this, title, true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                onLoadingDialogCancle();
            }
        });
    }

    public void dismissProgress() {
        // Does nothing before the first showProgress call.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            if (dissmissListener != null) {
                dissmissListener.onDissmiss();
            }
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    public void onLoadingDialogCancle() {
        if (dissmissListener != null) {
            dissmissListener.onDissmiss();
        }
    }
}
