/*
 * Lets the user type feedback and send it: the send button hands off to MyOpinionController, which
 * reads the text, clears it and reports messages through the IMyOpinionView methods below. The
 * back button only closes the screen.
 */
package com.dalrivio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.view.IMyOpinionView;
import com.dalrivio.app.viewcontroller.MyOpinionController;

/**
 * 我要吐槽页
 */
public class MyOpinionActivity extends BaseActivity implements View.OnClickListener , IMyOpinionView{

	/**
	 * 反馈内容输入框
	 */
	private EditText edit_msg;
	/**
	 * 登录按钮
	 */
	private Button btn_login;
	/**
	 * 返回按钮
	 */
	private LinearLayout ll_image_back;
	/**
	 * 控制器
	 */
	private MyOpinionController controller = null;
	/**
	 * 发送按钮
	 */
	private TextView txt_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myopinion);
		setTitle("我要吐槽");
		findViewById();
		setListener();
		controller = new MyOpinionController(this, this);
	}

	private void findViewById(){
		ll_image_back = (LinearLayout)findViewById(R.id.ll_image_back);
		txt_send = (TextView)findViewById(R.id.txt_send);
		edit_msg = (EditText)findViewById(R.id.edit_msg);
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, MyOpinionActivity.class);
		context.startActivity(intent);
	}

	private void setListener(){
		ll_image_back.setOnClickListener(this);
		txt_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.ll_image_back:
			finish();
			break;

		case R.id.txt_send:
			// The controller pulls the text itself through getOpinionText rather than receiving it
			// here.
			controller.newOpinion();
			break;
		default:
			break;
		}
	}

	@Override
	public void showToast(String msg) {
		// Messages appear as a toast centred on the screen.
		CommonUtils.showToastAtScreenCenter(MyOpinionActivity.this, msg);
	}

	/**
	 * 返回反馈内容
	 */
	@Override
	public String getOpinionText() {
		// Returns the raw text, which may be empty; no trimming or checks happen here.
		return edit_msg.getText().toString();
	}

	/**
	 * 清空反馈内容
	 */
	@Override
	public void clearOpinionText() {
		// Resets the box so the same feedback is not sent twice by accident.
		edit_msg.setText("");
	}

}
