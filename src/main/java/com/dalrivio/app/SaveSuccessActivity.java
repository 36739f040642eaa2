/*
 * Shows a QR image, a copyable number, an optional save tip and a title, all read from the intent
 * extras that the static startActivity helper writes. Tapping the copy text places the shown
 * number on the system clipboard. A long press on the image opens a one-item dialog. Choosing that
 * item captures the image view's drawing cache as a Bitmap and passes it to SaveImageTask, which
 * writes a JPEG to external storage off the main thread. The task then shows the outcome in a
 * toast and turns the drawing cache off.
 */
package com.dalrivio.app;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivio.app.utils.Constant;
import com.dalrivio.app.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class SaveSuccessActivity extends BaseActivity implements View.OnClickListener{
    private ImageView img_qrcode;
    private TextView txt_my_course;
    private TextView txt_wx_num;
    private ClipboardManager cm=null;
    private TextView txt_copy_wx_num;
    private TextView txt_save_tip;
    private TextView txt_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_success);
        setTitle(getIntent().getStringExtra("title"));
        findViewById();
        setListener();
        ImageUtils.displayImage(getIntent().getStringExtra("qrcode"),img_qrcode);
        txt_wx_num.setText(getIntent().getStringExtra("wxnum"));
        String savetip=getIntent().getStringExtra("savetip");
        // A null or empty tip leaves whatever text the layout already gives txt_save_tip.
        if (!TextUtils.isEmpty(savetip)) {
            txt_save_tip.setText(savetip);
        }
        // cm is assigned after setListener has run. This works because the copy listener only
        // reads it on a click, after onCreate has returned.
        cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    private void setListener() {
        txt_copy_wx_num.setOnClickListener(new View.OnClickListener(){

                                               @Override
                                               public void onClick(View v) {
                                                   // The number is read from the view at click time, so
                                                   // it copies whatever txt_wx_num currently shows
                                                   // rather than the original extra.
                                                   ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                                                   clipboardManager.setPrimaryClip(ClipData.newPlainText(null,txt_wx_num.getText()));

                                                   ClipData mClipData = ClipData.newPlainText("text", txt_wx_num.getText());
                                                   // 将ClipData内容放到系统剪贴板里。
                                                   cm.setPrimaryClip(mClipData);
                                                   Toast.makeText(SaveSuccessActivity.this, "已成功复制微信号!", Toast.LENGTH_SHORT).show();
                                               }
                                           }

        );

        txt_my_course.setOnClickListener(this);

        img_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder=new AlertDialog.Builder(SaveSuccessActivity.this);
                String[] items=new String[]{"保存二维码"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The drawing cache must be on for getDrawingCache to return a Bitmap of
                        // the view. onPostExecute switches it off after the save finishes.
                        img_qrcode.setDrawingCacheEnabled(true);
                        Bitmap imageBitmap = img_qrcode.getDrawingCache();
                        if (imageBitmap != null) {
                            new SaveImageTask().execute(imageBitmap);
                        }
                    }
                });
               builder.show();
                return false;
            }
        });
    }

    private void findViewById() {
        txt_tip= (TextView) findViewById(R.id.txt_tip);
        txt_save_tip= (TextView) findViewById(R.id.txt_save_tip);
        txt_copy_wx_num= (TextView) findViewById(R.id.txt_copy_wx_num);
        txt_my_course=(TextView) findViewById(R.id.txt_my_course);
        txt_wx_num=(TextView) findViewById(R.id.txt_wx_num);
        img_qrcode=(ImageView) findViewById(R.id.img_qrcode);
        final LinearLayout rll_image_back=(LinearLayout) findViewById(R.id.ll_image_back);
        rll_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The padding of 15 is in pixels and spaces the compound drawable from the tip text.
        txt_tip.setText("随时更新的课程，也都会放到\"我的课程\"，记得不要落下哦~~");
        txt_tip.setCompoundDrawablePadding(15);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each argument is stored under the extra key that onCreate reads: qrcode, wxnum, savetip and
     * title.
     */
    public static void startActivity(Context context,String qrcodeUrl,String wxNumber,String saveTip,String title) {
        Intent intent=new Intent(context, SaveSuccessActivity.class);
        intent.putExtra("qrcode",qrcodeUrl);
        intent.putExtra("wxnum",wxNumber);
        intent.putExtra("savetip",saveTip);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_my_course:
                finish();
                MyCourseActivity.startActivity(this,false);
                break;
        }
    }

    /**
     * As an inner class, the task reaches the activity's resources and img_qrcode directly.
     * params[0] is the captured Bitmap.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... params) {
            // The result starts as the failure message and is replaced only after the file is
            // written and closed, so any exception on the way reports failure.
            String result=getResources().getString(R.string.save_picture_failed);
            try {
                String sdcard = Environment.getExternalStorageDirectory().toString();
                // The directory path is a plain string join of the storage root and
                // Constant.downloadDirname, with no separator added here. The directory is created
                // on first use.
                File file = new File(sdcard + Constant.downloadDirname);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Files are named by the current time in milliseconds, so each save normally gets
                // a new file instead of overwriting an earlier one.
                File fileName = new File(file.getAbsolutePath(),
                        new Date().getTime() + ".jpg");
                FileOutputStream outStream=new FileOutputStream(fileName);
                Bitmap image = params[0];

                try {
                    image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);


                    outStream.flush();
                } finally {
                    outStream.close();
                }
                result=getResources().getString(R.string.save_picture_success);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, which is why the toast and the view change
            // happen here and not in doInBackground.
            Toast.makeText(getApplicationContext(), result,
                    Toast.LENGTH_SHORT).show();
            img_qrcode.setDrawingCacheEnabled(false);
        }
    }
}
