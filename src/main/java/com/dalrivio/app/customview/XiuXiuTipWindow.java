/*
 * Builds and shows a title-less dialog with a transparent window background, and keeps it in a
 * field so isShowing and dismiss can act on it later. The boolean decides which of two tip
 * sections is made visible and which state image is drawn. The caller's listener is attached to
 * the confirm button.
 */
package com.dalrivio.app.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivio.app.R;

public class XiuXiuTipWindow {

    private Dialog dialog = null;

    /**
     * Each call creates a new Dialog and replaces the field, so isShowing and dismiss only reach
     * the most recently shown one.
     */
    public Dialog showDialog(Activity context, boolean isOpen, View.OnClickListener confirmClick) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_xiuxiu_tip);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btn_ensure = (Button) dialog.findViewById(R.id.btn_confirm);
        TextView view = (TextView) dialog.findViewById(R.id.tv_dialog_text);
        ImageView img_state = (ImageView) dialog.findViewById(R.id.img_state);
        LinearLayout ll_open_xiuxiu_tip = (LinearLayout) dialog.findViewById(R.id.ll_open_xiuxiu_tip);
        LinearLayout ll_close_xiuxiu_tip = (LinearLayout) dialog.findViewById(R.id.ll_close_xiuxiu_tip);
        btn_ensure.setOnClickListener(confirmClick);

        // Only one section is set visible here; the other keeps whatever visibility the layout
        // gives it.
        if (isOpen) {
            ll_open_xiuxiu_tip.setVisibility(View.VISIBLE);
            img_state.setBackgroundResource(R.drawable.icon_zhexiu);
        } else {
            ll_close_xiuxiu_tip.setVisibility(View.VISIBLE);
            img_state.setBackgroundResource(R.drawable.icon_nl);
        }
        dialog.show();
        return dialog;
    }

    public boolean isShowing() {
        // Returns false before showDialog has ever run, rather than calling into a null field.
        return dialog == null ? false : dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
