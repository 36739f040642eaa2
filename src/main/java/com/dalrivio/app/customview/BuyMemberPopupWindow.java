/*
 * Shows a bottom popup for buying a membership. setLessonEntity fills a four-column grid with the
 * specs of a MemberInfoResBean and keeps at most one spec marked selected; the selected spec's
 * name and price appear in the header. The pay rows toggle the two checkboxes, and the buy button
 * hands the selected spec's id, name and price plus a pay-type string to IBuyConfirm.
 * setLessonEntity must run before buy is tapped, because onClick reads memberInfo.
 */
package com.dalrivio.app.customview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dalrivio.app.adapter.BaseRecyclerAdapter;
import com.dalrivio.app.adapter.MemberSpecAdapter;
import com.dalrivio.app.bean.MemberInfoResBean;
import com.dalrivio.app.utils.AmountUtils;

import java.util.List;

public class BuyMemberPopupWindow implements View.OnClickListener {
    private PopupWindow popupwindow;
    private RecyclerView listview;
    private Activity activity = null;
    private Button btn_buy = null;
    private TextView txt_price;
    /**
     * Set by setLessonEntity and read by onClick; it is null until setLessonEntity runs.
     */
    private MemberInfoResBean memberInfo;
    private TextView txt_lesson_name;
    private RelativeLayout rll_pay_with_wx,rll_pay_with_zfb;
    /**
     * Optional listener; buy taps do nothing while it is null.
     */
    private IBuyConfirm buyConfirm;
    private MemberSpecAdapter adapter = null;
    private CheckBox cbx_wx_state,cbx_zfb_state;
    /**
     * Inflates and wires every view right away, so the activity must already be able to provide
     * its layout inflater.
     */
    public BuyMemberPopupWindow(Activity context) {
        activity = context;
        initmPopupWindowView(context);
    }
    public void setBuyConfirm(IBuyConfirm buyConfirm){
        this.buyConfirm = buyConfirm;
    }

    /**
     * Clears the selection flag on every spec, and callers then mark one, which keeps at most one
     * spec selected. setLessonEntity checks the list for null before calling this.
     */
    private void resetSpecBean(List<MemberInfoResBean.SpecsInfoBean> beanList){
        for(MemberInfoResBean.SpecsInfoBean bean: beanList){
            bean.setSelect(false);
        }
    }

    /**
     * Writes the chosen spec's name, and its price formatted by AmountUtils.changeF2Y after a
     * currency sign, into the header text views.
     */
    private void setSelectSpecInfo(MemberInfoResBean.SpecsInfoBean specInfoBean){
        txt_lesson_name.setText(specInfoBean.getName());
        txt_price.setText("￥" + AmountUtils.changeF2Y(specInfoBean.getPrice()));
    }

    /**
     * 会员价格相关信息
     * @param memberInfo
     */
    public void setLessonEntity(final MemberInfoResBean memberInfo){
        this.memberInfo = memberInfo;
        // With a non-empty list the first spec starts out selected, so specs [A, B, C] open with A
        // in the header. An empty or null list leaves the header text unchanged.
        if(memberInfo.getSpecs() != null){
            resetSpecBean(memberInfo.getSpecs());
            if(memberInfo.getSpecs().size() > 0){
                memberInfo.getSpecs().get(0).setSelect(true);
                setSelectSpecInfo(memberInfo.getSpecs().get(0));
            }
        }
        // A new adapter is built on each call, so calling setLessonEntity again replaces the grid
        // contents instead of adding to the old adapter.
        adapter = new MemberSpecAdapter(activity);
        adapter.addDatas(memberInfo.getSpecs());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                MemberInfoResBean.SpecsInfoBean specInfoBean = (MemberInfoResBean.SpecsInfoBean) data;
                // The selection lives in the beans themselves: clear every flag, mark the tapped
                // spec, update the header, then notifyDataSetChanged so every grid cell redraws
                // its state.
                resetSpecBean(memberInfo.getSpecs());
                specInfoBean.setSelect(true);
                setSelectSpecInfo(specInfoBean);
                adapter.notifyDataSetChanged();
            }
        });
        listview.setAdapter(adapter);
        // Lays the spec cells out four to a row.
        listview.setLayoutManager(new GridLayoutManager(activity,4));
        adapter.notifyDataSetChanged();
    }

    private void initmPopupWindowView(Activity context) {
        View customView = context.getLayoutInflater().inflate(R.layout.popview_buy_member, null, false);
        // MATCH_PARENT width with WRAP_CONTENT height makes a full-width sheet sized to its
        // content, and the final true makes the window focusable.
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupwindow.setAnimationStyle(R.style.AnimationBottomFade);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // A placeholder background that showDialog later replaces with a transparent
        // ColorDrawable.
        popupwindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        // Every dismissal goes through this listener, whether from an outside touch or from
        // dismiss(), so the dimming that showDialog applies is always undone.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWindowDismiss();
            }
        });
        findViewById(customView);
    }

    public void showDialog(View parent) {
        // The activity window is dimmed to 0.4 alpha until dismissal restores 1.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupwindow.setBackgroundDrawable(cd);
        //设置背景色全透明
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // update() applies the new background before the window is placed at bottom center with no
        // offset.
        popupwindow.update();
        popupwindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Reverses showDialog by setting alpha back to 1 and clearing FLAG_DIM_BEHIND.
     */
    private void popWindowDismiss(){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void findViewById(View customView){
        txt_price = (TextView)customView.findViewById(R.id.txt_price);
        txt_lesson_name = (TextView)customView.findViewById(R.id.txt_lesson_name);
        listview = (RecyclerView) customView.findViewById(R.id.listview);
        rll_pay_with_wx = (RelativeLayout)customView.findViewById(R.id.rll_pay_with_wx);
        rll_pay_with_zfb = (RelativeLayout)customView.findViewById(R.id.rll_pay_with_zfb);
        cbx_zfb_state = (CheckBox)customView.findViewById(R.id.cbx_zfb_state);
        cbx_wx_state = (CheckBox)customView.findViewById(R.id.cbx_wx_state);
        btn_buy = (Button)customView.findViewById(R.id.btn_buy);
        // Only the pay rows and the buy button route to onClick; grid cells get their own listener
        // in setLessonEntity.
        rll_pay_with_wx.setOnClickListener(this);
        rll_pay_with_zfb.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
    }

    public void dismiss(){
        popupwindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_buy:
                if(buyConfirm != null){
                    String id = "";
                    String name = "";
                    int price = 0;
                    // The loop stops at the first selected spec. If none is selected, the listener
                    // receives the initial values: an empty id, an empty name and a price of 0.
                    for(MemberInfoResBean.SpecsInfoBean bean: memberInfo.getSpecs()){
                        if(bean.isSelect()){
                            id = bean.getId();
                            price = bean.getPrice();
                            name = bean.getName();
                            break;
                        }
                    }

                    // The pay type depends only on cbx_wx_state, so the second string is sent
                    // whenever that box is unchecked.
                    buyConfirm.onbuy(id,name,price,cbx_wx_state.isChecked() ? "wechat" : "alipay");
                }
                break;
            case R.id.rll_pay_with_zfb:
                // The two pay rows work as a radio pair: each one checks its own box and clears
                // the other.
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
     * Receives the selected spec's id, name and int price, plus the pay-type string chosen in
     * onClick.
     */
    public interface IBuyConfirm{
        void onbuy(String id,String name,int price,String paytype);
    }
}
