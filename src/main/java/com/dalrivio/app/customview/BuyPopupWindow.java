/*
 * Shows a bottom popup for buying either a single course or a membership, paid with one of two pay
 * methods. setLessonEntity stores the course name and both prices and shows the course price.
 * Tapping the course or member option restyles both options, shows the matching price and records
 * lessonType, and the buy button passes lessonType with a pay-type string to IBuyButtonClick.
 * Showing the popup dims the activity window, and the dismiss listener restores it.
 */
package com.dalrivio.app.customview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivio.app.R;
import com.dalrivio.app.utils.AmountUtils;
import com.haozhang.lib.SlantedTextView;

public class BuyPopupWindow implements View.OnClickListener {
    private PopupWindow popupwindow;
    /**
     * These codes are what onBuyClick receives to say which option was chosen.
     */
    public static int LESSON_TYPE_LESSON = 1;
    public static int LESSON_TYPE_MEMBER = 2;
    private Activity activity = null;
    private Button btn_buy = null;
    private TextView txt_course_name, txt_member_desc,txt_price,txt_lesson_name;
    private SlantedTextView txt_course_name_sel, txt_member_desc_sel;
    private String courseName;
    /**
     * Starts at the course option, so tapping buy without choosing an option reports
     * LESSON_TYPE_LESSON.
     */
    private int lessonType = LESSON_TYPE_LESSON;
    /**
     * Both prices are kept so the option taps can show either one without the caller passing it
     * again.
     */
    private int coursePrice,memberPrice;
    private IBuyButtonClick buyButtonClick;
    private RelativeLayout rll_pay_with_wx,rll_pay_with_zfb;
    private CheckBox cbx_zfb_state,cbx_wx_state;
    public BuyPopupWindow(Activity context) {
        activity = context;
        initmPopupWindowView(context);
    }

    public void setBuyButtonClick(IBuyButtonClick buyButtonClick) {
        this.buyButtonClick = buyButtonClick;
    }

    /**
     * Only the course price is shown at first, and memberPrice appears once the member option is
     * tapped. This method leaves lessonType as it is, so an earlier option choice stays in effect.
     */
    public void setLessonEntity(String courseName,int price,int memberPrice) {
        this.courseName = courseName;
        this.coursePrice = price;
        this.memberPrice = memberPrice;
        txt_lesson_name.setText(courseName);
        txt_course_name.setText(courseName);
        txt_price.setText("￥"+ AmountUtils.changeF2Y(price));
    }

    /**
     * Builds the focusable, full-width bottom popup once. Its dismiss listener undoes the dimming
     * that showDialog applies.
     */
    private void initmPopupWindowView(Activity context) {
        View customView = context.getLayoutInflater().inflate(R.layout.popview_buy_course, null, false);
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupwindow.setAnimationStyle(R.style.AnimationBottomFade);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWindowDismiss();
            }
        });
        findViewById(customView);
    }

    /**
     * The transparent ColorDrawable replaces the placeholder background set at construction, and
     * update() applies it before the popup is shown at bottom center.
     */
    public void showDialog(View parent) {
        // The activity window itself is dimmed to 0.4 alpha while the popup is open.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupwindow.setBackgroundDrawable(cd);
        //设置背景色全透明
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupwindow.update();
        popupwindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Runs on every dismissal, setting alpha back to 1 and clearing FLAG_DIM_BEHIND.
     */
    private void popWindowDismiss(){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void findViewById(View customView) {
        txt_course_name = (TextView) customView.findViewById(R.id.txt_course_name);
        txt_price = (TextView) customView.findViewById(R.id.txt_price);
        txt_course_name_sel = (SlantedTextView) customView.findViewById(R.id.txt_course_name_sel);
        txt_member_desc = (TextView) customView.findViewById(R.id.txt_member_desc);
        txt_lesson_name = (TextView) customView.findViewById(R.id.txt_lesson_name);
        txt_member_desc_sel = (SlantedTextView) customView.findViewById(R.id.txt_member_desc_sel);
        rll_pay_with_wx = (RelativeLayout)customView.findViewById(R.id.rll_pay_with_wx);
        rll_pay_with_zfb = (RelativeLayout)customView.findViewById(R.id.rll_pay_with_zfb);
        cbx_zfb_state = (CheckBox)customView.findViewById(R.id.cbx_zfb_state);
        cbx_wx_state = (CheckBox)customView.findViewById(R.id.cbx_wx_state);
        btn_buy = (Button)customView.findViewById(R.id.btn_buy);
        // Five views route to onClick: the two options, both pay rows and the buy button.
        txt_course_name.setOnClickListener(this);
        txt_member_desc.setOnClickListener(this);
        rll_pay_with_wx.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        rll_pay_with_zfb.setOnClickListener(this);
    }

    /**
     * Puts both options in the unselected style, with gray text and hidden slanted labels, so each
     * option tap then has to style only the chosen one.
     */
    private void resetCourseSelect() {
        txt_course_name.setBackgroundResource(R.drawable.buy_popwindow_unsel_style);
        txt_member_desc.setBackgroundResource(R.drawable.buy_popwindow_unsel_style);
        txt_course_name_sel.setVisibility(View.INVISIBLE);
        txt_member_desc_sel.setVisibility(View.INVISIBLE);
        txt_course_name.setTextColor(activity.getResources().getColor(R.color.font_color_gray));
        txt_member_desc.setTextColor(activity.getResources().getColor(R.color.font_color_gray));
    }

    public void dismiss() {
        popupwindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                if(buyButtonClick != null){
                    // The pay type depends only on cbx_wx_state; when that box is unchecked, the
                    // second pay string is sent.
                    buyButtonClick.onBuyClick(lessonType,cbx_wx_state.isChecked() ? "wechat" : "alipay");
                }
                break;
            // For example, a coursePrice of 1990 is shown as the currency sign followed by
            // AmountUtils.changeF2Y(1990), and lessonType becomes LESSON_TYPE_LESSON.
            case R.id.txt_course_name:
                resetCourseSelect();
                txt_course_name.setTextColor(activity.getResources().getColor(R.color.font_color_pink));
                txt_course_name.setBackgroundResource(R.drawable.category_sel_style);
                txt_course_name_sel.setVisibility(View.VISIBLE);
                txt_price.setText("￥" + AmountUtils.changeF2Y(coursePrice));
                lessonType = LESSON_TYPE_LESSON;
                break;
            // Mirrors the course branch, using memberPrice and LESSON_TYPE_MEMBER.
            case R.id.txt_member_desc:
                resetCourseSelect();
                txt_member_desc.setTextColor(activity.getResources().getColor(R.color.font_color_pink));
                txt_member_desc.setBackgroundResource(R.drawable.category_sel_style);
                txt_member_desc_sel.setVisibility(View.VISIBLE);
                txt_price.setText("￥" + AmountUtils.changeF2Y(memberPrice));
                lessonType = LESSON_TYPE_MEMBER;
                break;
            // Checking one pay box and clearing the other keeps the pair mutually exclusive.
            case R.id.rll_pay_with_zfb:
                cbx_zfb_state.setChecked(true);
                cbx_wx_state.setChecked(false);
                break;
            case R.id.rll_pay_with_wx:
                cbx_zfb_state.setChecked(false);
                cbx_wx_state.setChecked(true);
                break;
        }
    }

    /**
     * 购买回调
     */
    public interface IBuyButtonClick {
        /**
         * 购买回调
         *
         * @param lessonType
         */
        void onBuyClick(int lessonType,String payType);
    }
}
