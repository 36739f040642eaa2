/*
 * Shows what comes with a finished payment and collects the details needed to claim a free lesson.
 * onCreate reads the paid item's id and type from the intent and asks PaySuccessController for the
 * free lesson; the controller answers through setFreeLessonInfo or setRecommendOther. The SMS
 * button and the submit button both go through the controller, which reads the four inputs back
 * through the getters here. A CountDownTimer keeps the SMS button disabled between sends and is
 * cancelled in onDestroy. A successful claim comes back as jumpToReceiveSuccessActivity.
 */
package com.dalrivio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivio.app.adapter.RecommentAdapter;
import com.dalrivio.app.bean.FreeLessonResBean;
import com.dalrivio.app.bean.LessonPackBean;
import com.dalrivio.app.bean.RecommendOther;
import com.dalrivio.app.customview.FullyLinearLayoutManager;
import com.dalrivio.app.utils.AmountUtils;
import com.dalrivio.app.utils.ImageUtils;
import com.dalrivio.app.view.IPaySuccessView;
import com.dalrivio.app.viewcontroller.PaySuccessController;

/**
 * After paying for a lesson or a pack: shows the free lesson that comes with it, or recommendations
 * when there is none, and takes name, phone with SMS code and WeChat ID to claim it.
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener, IPaySuccessView {
    /**
     * Together with type, identifies the paid item. Both are sent with the free-lesson request and
     * with the claim.
     */
    private String id;
    private String type;
    private PaySuccessController controller;
    /**
     * Created in onCreate and started only from the SMS button's click.
     */
    private CountDownTimer countDownTimer;
    private Button btn_get_verfy_code;
    private TextView txt_error_tip;
    /**
     * The getters below read these fields on demand, so the controller always sees the current
     * input.
     */
    private EditText txt_phone_num, txt_username, txt_verfy_code, txt_wx_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        setTitle("支付成功");
        // Both extras are set by startActivity; if the activity is launched any other way they are
        // null.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        txt_error_tip = (TextView) findViewById(R.id.txt_error_tip);
        txt_phone_num = (EditText) findViewById(R.id.txt_phone_num);
        txt_username = (EditText) findViewById(R.id.txt_username);
        txt_verfy_code = (EditText) findViewById(R.id.txt_verfy_code);
        txt_wx_num = (EditText) findViewById(R.id.txt_wx_num);
        btn_get_verfy_code = (Button) findViewById(R.id.btn_get_verfy_code);
        btn_get_verfy_code.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.ll_image_back).setOnClickListener(this);
        controller = new PaySuccessController(this, this);
        // The request goes out before the timer is built, because the timer is only needed on a
        // later click.
        controller.getFreeLesson(type, id);

        //定义 60秒倒计时
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 42500 ms left, the integer division gives 42, so the button reads
                // "42秒后重新获取".
                btn_get_verfy_code.setText((millisUntilFinished / 1000) + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button gets back its enabled look and its first
                // label.
                btn_get_verfy_code.setEnabled(true);
                btn_get_verfy_code.setBackgroundResource(R.drawable.user_info_get_verify_code_enable);
                btn_get_verfy_code.setTextColor(getResources().getColor(R.color.white));
                btn_get_verfy_code.setText("点击获取");
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The only place that sets the id and type extras that onCreate reads.
     */
    public static void startActivity(Context context, String id, String type) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.btn_get_verfy_code:
                // The countdown starts only when the phone number passed and the request went out.
                if (controller.sendTelValidCode()) {
                    btn_get_verfy_code.setBackgroundResource(R.drawable.user_info_get_verify_code_disable);
                    btn_get_verfy_code.setTextColor(getResources().getColor(R.color.color_black));
                    btn_get_verfy_code.setEnabled(false);
                    countDownTimer.start();
                }
                break;
            case R.id.btn_submit:
                // Checking the input and sending it are left to the controller; this screen only
                // supplies id and type.
                controller.saveFreeLessonInfo(type, id);
                break;
        }
    }

    @Override
    public String getPhoneNum() {
        return txt_phone_num.getText().toString();
    }

    @Override
    public String getUsername() {
        return txt_username.getText().toString();
    }

    @Override
    public String getWxNum() {
        return txt_wx_num.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return txt_verfy_code.getText().toString();
    }

    /**
     * Once shown, the tip stays visible, and later calls only replace its text.
     */
    @Override
    public void setErrorTip(String errorMsg) {
        txt_error_tip.setText(errorMsg);
        txt_error_tip.setVisibility(View.VISIBLE);
    }

    @Override
    public void jumpToReceiveSuccessActivity() {
        // Finishing first keeps this screen out of the back stack. The id passed on is the paid
        // item's id.
        finish();
        ReceiveSuccessActivity.startActivity(this, id);
    }

    @Override
    public void setFreeLessonInfo(FreeLessonResBean.FreeLessonBean freeLessonBean) {
        // The free-lesson block is made visible only here.
        findViewById(R.id.ll_free_lesson).setVisibility(View.VISIBLE);
        ImageUtils.displayImage(freeLessonBean.getPic(), (ImageView) findViewById(R.id.img_free_lesson));
        ((TextView) findViewById(R.id.txt_free_lesson_name)).setText(freeLessonBean.getName());
        // The teacher's name, phone and WeChat ID, as the request's comment names them.
        ((TextView) findViewById(R.id.txt_free_lesson_teacher)).setText(freeLessonBean.getReal_name() + "  "
                + freeLessonBean.getTel() + "  微信：" + freeLessonBean.getWechat());
    }

    /**
     * Fills the recommendation block the same way ReceiveSuccessActivity does.
     */
    @Override
    public void setRecommendOther(RecommendOther recommendOther) {
        // A null pack hides only the pack row; the lesson list below is still filled.
        findViewById(R.id.ll_recommend_other).setVisibility(View.VISIBLE);
        LessonPackBean pack = recommendOther.getLesson_pack();
        if (pack == null) {
            findViewById(R.id.rll_lesson_pack_info).setVisibility(View.GONE);
        } else {
            // Both amounts go through AmountUtils.changeF2Y before display, while lesson_count is
            // shown as it is.
            ImageUtils.displayImage(pack.getPic(), (ImageView) findViewById(R.id.img_lesson_pack_list));
            ((TextView) findViewById(R.id.txt_lesson_pack_list_name)).setText(pack.getName());
            ((TextView) findViewById(R.id.txt_lesson_pack_list_info)).setText(pack.getLesson_count() + "节课只要￥"
                    + AmountUtils.changeF2Y(pack.getPrice()) + "，省" + AmountUtils.changeF2Y(pack.getRetrench_price()) + "元");
        }
        // addDatas ignores a null list, so a missing lesson list leaves the adapter empty.
        RecommentAdapter adapter = new RecommentAdapter(this);
        adapter.addDatas(recommendOther.getLesson_list());
        RecyclerView list_view = (RecyclerView) findViewById(R.id.list_view);
        list_view.setLayoutManager(new FullyLinearLayoutManager(this));
        list_view.setAdapter(adapter);
    }
}
