/*
 * Shown after a payment, this screen asks for profile details when the user info says they are not
 * finished. onCreate binds the views, starts the controller's user-detail and member-page
 * requests, and builds a 60 second countdown. Results arrive through setUserInfo, which picks the
 * message and whether the form shows, and setMemberInfo, which keeps data for the save screen. The
 * form fields are exposed through getters on the view interface, errors are shown through
 * setErrorTip, and gotoSaveSuccess leaves for the save screen. A touch outside the focused input
 * closes the soft keyboard.
 */
package com.dalrivio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivio.app.bean.MemberInfoResBean;
import com.dalrivio.app.bean.UserInfo;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.view.IMemberPaySuccessView;
import com.dalrivio.app.viewcontroller.MemberPaySuccessController;

public class MemberPaySuccessActivity extends BaseActivity implements View.OnClickListener,IMemberPaySuccessView {
    private LinearLayout ll_image_back; //返回
    private Button btn_submit;//提交
    private TextView txt_state_tip;//状态
    private Button btn_get_verfy_code = null;
    /**
     * Created once in onCreate and started on each accepted code request; cancelled in onDestroy
     * so its callbacks stop touching the button.
     */
    private CountDownTimer countDownTimer = null;
    private TextView txt_error_tip = null;
    private MemberPaySuccessController controller = null;
    private LinearLayout rll_personal_info;
    private EditText txt_phone_num;
    private EditText txt_username;
    private EditText txt_verfy_code;
    private EditText txt_wx_num;

    private UserInfo userInfo;
    /**
     * Null until setMemberInfo runs; it is kept only to give the save screen the service QR code
     * and WeChat id.
     */
    private MemberInfoResBean memberInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_pay_success);
        setTitle("完善资料");
        // This is the no-argument overload declared below, not Activity.findViewById. It must run
        // first, because the timer and setUserInfo use the views it binds.
        findViewById();
        controller = new MemberPaySuccessController(this, this);
        controller.userDetailInfo();
        controller.memberPageInfo();

        //定义 60秒倒计时
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59999 ms left shows 59.
                btn_get_verfy_code.setText((millisUntilFinished / 1000) + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                btn_get_verfy_code.setEnabled(true);
                btn_get_verfy_code.setBackgroundResource(R.drawable.user_info_get_verify_code_enable);
                btn_get_verfy_code.setTextColor(getResources().getColor(R.color.white));
                btn_get_verfy_code.setText("点击获取");
            }
        };
    }

    /**
     * 初始化控件
     */
    private void findViewById() {
        txt_state_tip = findViewById(R.id.txt_state_tip);
        txt_error_tip = findViewById(R.id.txt_error_tip);
        rll_personal_info = findViewById(R.id.rll_personal_info);
        ll_image_back = findViewById(R.id.ll_image_back);
        btn_submit = findViewById(R.id.btn_submit);
        btn_get_verfy_code = findViewById(R.id.btn_get_verfy_code);
        txt_phone_num = findViewById(R.id.txt_phone_num);
        txt_username = findViewById(R.id.txt_username);
        txt_verfy_code = findViewById(R.id.txt_verfy_code);
        txt_wx_num = findViewById(R.id.txt_wx_num);
        btn_submit.setOnClickListener(this);
        btn_get_verfy_code.setOnClickListener(this);
        ll_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MemberPaySuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verfy_code:
                // The button is disabled and the countdown started only when sendTelValidCode
                // returns true, so a rejected request leaves it clickable.
                if (controller.sendTelValidCode()) {
                    btn_get_verfy_code.setBackgroundResource(R.drawable.user_info_get_verify_code_disable);
                    btn_get_verfy_code.setTextColor(getResources().getColor(R.color.color_black));
                    btn_get_verfy_code.setEnabled(false);
                    countDownTimer.start();
                }
                break;
            case R.id.btn_submit:
                // Submission is handed entirely to the controller.
                controller.updateUserInfo();
                break;
        }
    }

    @Override
    public void setErrorTip(String msg) {
        // The error label is made visible here, and nothing in this class hides it again.
        txt_error_tip.setText(msg);
        txt_error_tip.setVisibility(View.VISIBLE);
    }

    /**
     * Each getter returns the field's raw text, untrimmed; an empty field gives an empty string.
     */
    @Override
    public String getPhoneNum() {
        return txt_phone_num.getText().toString();
    }

    @Override
    public String getUsername() {
        return txt_username.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return txt_verfy_code.getText().toString();
    }

    @Override
    public String getWxNum() {
        return txt_wx_num.getText().toString();
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // A finished profile hides the form and points the user to lessons; otherwise the form is
        // shown with a one-step-left message.
        if (userInfo.isIs_userinfo_finish()) {
            txt_state_tip.setText("支付成功立马去听课");
            rll_personal_info.setVisibility(View.GONE);
        } else {
            txt_state_tip.setText("距离享受会员服务还差一步~");
            rll_personal_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the touch falls outside the focused EditText, comparing event coordinates
     * with the box from getLocationInWindow. Edges count as outside: with left 10 and width 100, x
     * of 10 or 110 returns true and x of 50 returns false. A null or non-EditText focus returns
     * false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN can close the keyboard, and the event is still passed to normal
        // dispatch so the tapped view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                CommonUtils.closeSoftKeyBoard(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void gotoSaveSuccess() {
        // Finishing first keeps this form off the back stack behind the save screen. Before the
        // member page has loaded there is no QR code or WeChat id to show.
        finish();
        SaveSuccessActivity.startActivity(this, memberInfo == null ? null : memberInfo.getService_qrcode_url(),
                memberInfo == null ? null : memberInfo.getService_wechat(), "", "保存成功");
    }

    @Override
    public void setMemberInfo(MemberInfoResBean memberInfo) {
        // Stored for gotoSaveSuccess.
        this.memberInfo = memberInfo;
    }
}
