/*
 * Shows a full-width sheet at the bottom with two share targets and a cancel text, and fades the
 * activity to 40% opacity while it is open. The caller attaches its own listeners to the two share
 * images; the cancel text is the only view handled here, and it closes the window. Unlike the
 * other popups in this package it changes only the window alpha, without the dim flag, and the
 * dismiss listener puts the alpha back to full.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrivio.app.R;

public class SharePopupWindow implements View.OnClickListener {
    private PopupWindow popupwindow;

    private ImageView img_share_wx;
    private ImageView img_share_wx_circle;
    private TextView txt_cancle;

    private Activity activity = null;

    public SharePopupWindow(Activity context) {
        activity = context;

        initmPopupWindowView(context);
    }

    /**
     * Replaces any earlier listener on the image; the window stays open after the tap unless the
     * listener calls dismiss.
     */
    public void setOnWxShareClickListener(View.OnClickListener onWxShareClickListener){
        img_share_wx.setOnClickListener(onWxShareClickListener);
    }

    public void setOnWxCircleShareClickListener(View.OnClickListener onWxCircleShareClickListener){
        img_share_wx_circle.setOnClickListener(onWxCircleShareClickListener);
    }

    private void initmPopupWindowView(Activity context) {
        View customView = context.getLayoutInflater().inflate(R.layout.popview_share, null, false);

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
     * Sets a transparent background, lowers the activity's alpha to 0.4 and shows the sheet at the
     * bottom centre of parent's window.
     */
    public void showDialog(View parent) {
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupwindow.setBackgroundDrawable(cd);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        popupwindow.update();
        popupwindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Returns the activity to full opacity; it runs from the dismiss listener, so it covers both
     * the cancel tap and outside touches.
     */
    private void popWindowDismiss()
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    private void findViewById(View customView)
    {
        txt_cancle = (TextView) customView.findViewById(R.id.txt_cancle);

        img_share_wx=(ImageView)customView.findViewById(R.id.img_share_wx);
        img_share_wx_circle=(ImageView)customView.findViewById(R.id.img_share_wx_circle);

        txt_cancle.setOnClickListener(this);
    }

    public void dismiss()
    {
        popupwindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_cancle:
                dismiss();
                break;
        }
    }
}
