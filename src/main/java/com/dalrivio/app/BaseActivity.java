/*
 * Serves as a common base for plain activities. It keeps the static ServerUrlConfig.token alive
 * across state save and recreation. It registers each instance with GlobalApplication on create
 * and removes it on destroy, and it pins the resource configuration to defaults. Subclasses get a
 * title setter, toasts, and a loading dialog whose cancel or dismissal is reported to one optional
 * IOnDissmissListener. On every resume a double-tap detector is attached to the title bar: a
 * double tap scrolls the subject list to the top, or finishes the activity when there is no list
 * but a back button exists.
 */
package com.dalrivio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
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

public class BaseActivity extends Activity implements IBaseView {
    /**
     * Set by showProgress and never cleared, so after the first dialog every dismissProgress call
     * dismisses it again and notifies the listener.
     */
    protected Dialog	loadingDialog		= null;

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
        // The token lives in a static field, which is lost if the process is killed; the Bundle
        // copy brings it back. An absent or empty entry leaves the current token untouched.
        String token = savedInstanceState.getString("token");
        if (!TextUtils.isEmpty(token)) {
            ServerUrlConfig.token = token;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(ServerUrlConfig.token)) {
            outState.putString("token", ServerUrlConfig.token);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        // Restored here too because onRestoreInstanceState only runs after onStart, too late for
        // requests a subclass sends from its own onCreate.
        if (savedInstanceState != null) {
            String token = savedInstanceState.getString("token");
            if (!TextUtils.isEmpty(token)) {
                ServerUrlConfig.token = token;
            }
        }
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
        // setToDefaults defines fontScale as 1 and leaves other fields undefined, which are not
        // applied, so each lookup forces default text scaling regardless of the system font-size
        // setting.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        RelativeLayout rll_root_title = (RelativeLayout)findViewById(R.id.rll_root_title);
        if (rll_root_title != null) {
            rll_root_title.setOnClickListener(new View.OnClickListener() {
                private final static int	DOUBLE_CLICK_TIME	= 350;
                // True while waiting for a first tap; volatile because the timer thread below also
                // writes it.
                private volatile boolean	waitDouble			= true;

                @Override
                public void onClick(View v) {
                    // First tap disarms and starts a timer that re-arms after 350 ms. Example:
                    // taps at 0 ms and 200 ms make the second tap a double tap; taps at 0 ms and
                    // 400 ms are both treated as first taps.
                    if (waitDouble) {
                        waitDouble = false;
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(DOUBLE_CLICK_TIME);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // If a double tap already re-armed the flag, the timer leaves it
                                // alone.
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
        // Scrolling the list takes priority; finishing is tried only when the layout has no
        // listview_subject.
        if (!checkListViewScrool()) {
            checkBackForward();
        }
    }

    private boolean checkListViewScrool() {
        boolean scrolled = false;
        View viewList = findViewById(R.id.listview_subject);
        if (viewList != null) {
            // Assumes any listview_subject view is a ListView; true is returned once the scroll is
            // requested, not when it ends.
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
        loadingDialog = LoadingDialog.show(this, title, true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                onLoadingDialogCancle();
            }
        });
    }

    public void dismissProgress() {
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

    @Override
    public void onLoadingDialogCancle() {
        if (dissmissListener != null) {
            dissmissListener.onDissmiss();
        }
    }
}
