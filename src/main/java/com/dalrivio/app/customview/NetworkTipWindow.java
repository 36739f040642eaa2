/*
 * Shows a title-less dialog with a transparent window background and wires caller-given listeners
 * to its cancel and confirm buttons; the buttons never close the dialog themselves, so each
 * listener must call dismiss.
 */
package com.dalrivio.app.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dalrivio.app.R;

public class NetworkTipWindow {
    private Dialog dialog=null;

    /**
     * Each call builds a new Dialog and replaces the stored one, so isShowing and dismiss only act
     * on the latest.
     */
    public Dialog showDialog(Activity context, View.OnClickListener cancelClick, View.OnClickListener confirmClick){

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_network_tip);
        dialog.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        Button btn_cancel = (Button) dialog
                .findViewById(R.id.btn_cancle);
        Button btn_ensure=(Button)dialog.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(cancelClick);
        btn_ensure.setOnClickListener(confirmClick);
        dialog.show();

        return dialog;
    }

    public boolean isShowing(){
        return dialog==null?false:dialog.isShowing();
    }

    public void dismiss(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }
}
