/*
 * Shows the comment screen for one item whose id arrives as the "id" intent extra, which
 * startActivity puts in. onCreate binds views and listeners, takes music audio focus and asks
 * CommentController for the page info. The controller answers through setCommentPageInfo, which
 * shows the author avatar and begins audio playback. Taps on five rating layouts set a 1 to 5 star
 * value, and the send button hands the id to the controller. getCommentText, getStar and
 * clearCommentText expose and reset the form through ICommentView. Leaving by the back button or
 * back key, and onDestroy, release the player and the audio focus.
 */
package com.dalrivio.app;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivio.app.bean.CommentPageInfo;
import com.dalrivio.app.utils.AudioPlayUtils;
import com.dalrivio.app.utils.ImageUtils;
import com.dalrivio.app.view.ICommentView;
import com.dalrivio.app.viewcontroller.CommentController;
import com.pili.pldroid.player.PLMediaPlayer;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CommentActivity extends BaseActivity implements View.OnClickListener, ICommentView {

    private ImageView                 img_head;
    private CommentController         controller     = null;
    private TextView                  txt_send;
    private TextView                  txt_minute;
    private EditText                  edit_msg;
    private LinearLayout              ll_image_back;
    private String                    id;
    /**
     * Selected star count; it stays 0 until a rating layout is tapped, and getStar returns it.
     */
    private int                       num            = 0;
    private GifImageView              gif_play_audio;
    private CommentPageInfo.CommentInfo commentInfo;
    /**
     * Null until the first playAudio call; whether it is set decides if playAudio starts playback
     * or toggles it.
     */
    private AudioPlayUtils            audioPlayUtils = null;
    // 五个评分图片
    private ImageView[]               img_ratings    = new ImageView[5];
    // 五个评分LinearLayout
    private LinearLayout[]            ratingLayouts  = new LinearLayout[5];
    private LinearLayout              ll_play_audio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        setTitle("课程评论");
        // Null if the intent lacks the extra; it is passed unchanged to the controller and to
        // newComment.
        id = getIntent().getStringExtra("id");
        findViewById();
        setListener();
        // Requests lasting focus on the music stream with no change listener; destoryRes abandons
        // it with the same null listener.
        AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        audioManager.requestAudioFocus(null,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN);
        // Created after views are bound, since its answer arrives through setCommentPageInfo,
        // which touches img_head and starts audio.
        controller = new CommentController(this, this);
        controller.getCommentPageInfo(id);

    }

    private void findViewById() {

        ll_image_back = (LinearLayout)findViewById(R.id.ll_image_back);
        ll_play_audio = (LinearLayout)findViewById(R.id.ll_play_audio);
        txt_send = (TextView)findViewById(R.id.txt_send);
        txt_minute = (TextView)findViewById(R.id.txt_minute);
        edit_msg = (EditText)findViewById(R.id.edit_msg);
        img_head = (ImageView)findViewById(R.id.img_head);
        gif_play_audio = (GifImageView)findViewById(R.id.gif_play_audio);
        // In both arrays index i holds star i + 1; setSelectRating relies on that order.
        img_ratings[0] = (ImageView)findViewById(R.id.img_rating_1);
        img_ratings[1] = (ImageView)findViewById(R.id.img_rating_2);
        img_ratings[2] = (ImageView)findViewById(R.id.img_rating_3);
        img_ratings[3] = (ImageView)findViewById(R.id.img_rating_4);
        img_ratings[4] = (ImageView)findViewById(R.id.img_rating_5);
        ratingLayouts[0] = (LinearLayout)findViewById(R.id.ll_rating_1);
        ratingLayouts[1] = (LinearLayout)findViewById(R.id.ll_rating_2);
        ratingLayouts[2] = (LinearLayout)findViewById(R.id.ll_rating_3);
        ratingLayouts[3] = (LinearLayout)findViewById(R.id.ll_rating_4);
        ratingLayouts[4] = (LinearLayout)findViewById(R.id.ll_rating_5);

    }

    public static void startActivity(String id, Context context) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /** 设置事件监听 **/
    private void setListener() {
        ll_image_back.setOnClickListener(this);
        txt_send.setOnClickListener(this);
        ll_play_audio.setOnClickListener(this);
        // Both arrays have five entries, so img_ratings.length also bounds ratingLayouts.
        for (int i = 0; i < img_ratings.length; i++) {
            // A per-iteration final copy is captured by the listener and shadows the num field; i
            // from 0 to 4 gives ratings 1 to 5.
            final int num = i + 1;
            ratingLayouts[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setSelectRating(num);
                }
            });
        }
    }

    /** 重置评分 **/
    private void resetRating() {
        for (ImageView imageView : img_ratings) {
            imageView.setBackgroundResource(R.drawable.icon_moren);
        }
    }

    /** 设置评分 **/
    private void setSelectRating(int num) {
        // Example: num 3 stores 3, resets all five images to icon_moren, then paints indices 0, 1
        // and 2 with icon_dianji. num must be 0 to 5 or the loop runs past the array.
        this.num = num;
        resetRating();
        for (int i = 0; i < num; i++) {
            img_ratings[i].setBackgroundResource(R.drawable.icon_dianji);
        }
    }

    private void playAudio() {
        if (audioPlayUtils == null) {
            // First call: takes the shared player instance and starts loading commentInfo's media
            // URL; the callbacks below run later.
            audioPlayUtils = AudioPlayUtils.getInstance();
            audioPlayUtils.playAudio(this, commentInfo.getMedia_url(), new AudioPlayUtils.IAudioPlayCallback() {

                @Override
                public void onSeekComplete() {}

                @Override
                public void onRunning(PLMediaPlayer mp, int percent) {}

                @Override
                public void onPrepare(long duration) {
                    // Duration is in milliseconds and is shown as whole seconds with a trailing
                    // quote, so 65400 becomes 65"; playback starts only once the media is
                    // prepared.
                    txt_minute.setText((duration / 1000) + "\"");
                    audioPlayUtils.start();
                }

                @Override
                public void onError(int errorCode, String msg) {}

                @Override
                public void onComplete(long duration) {
                    // Assumes gif_play_audio holds a GifDrawable; its animation stops when
                    // playback ends.
                    GifDrawable gifFromResource = (GifDrawable)gif_play_audio.getDrawable();
                    gifFromResource.stop();
                }
            });
        }
        else {
            // Later calls toggle: pause and freeze the animation if playing, otherwise resume
            // both.
            if (audioPlayUtils.isPlaying()) {
                audioPlayUtils.pause();
                GifDrawable gifFromResource = (GifDrawable)gif_play_audio.getDrawable();
                gifFromResource.stop();
            }
            else {
                GifDrawable gifFromResource = (GifDrawable)gif_play_audio.getDrawable();
                gifFromResource.start();
                audioPlayUtils.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                // Audio is released before finishing, and onDestroy releases it again.
                destoryRes();
                finish();
                break;
            case R.id.txt_send:
                controller.newComment(id);
                break;
            case R.id.ll_play_audio:
                // Ignored until page info has loaded, since playAudio reads commentInfo.
                if (commentInfo != null) {
                    playAudio();
                }
            default:
                break;
        }

    }

    private void destoryRes() {
        // Pause, stop, then onDestory on the shared player; the audioPlayUtils field itself stays
        // set.
        if (audioPlayUtils != null) {
            audioPlayUtils.pause();
            audioPlayUtils.stop();
            audioPlayUtils.onDestory();
        }
        AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs after the back-button and back-key paths, so the release steps can run twice.
        destoryRes();
    }

    @Override
    public void setCommentPageInfo(CommentPageInfo.CommentInfo bean) {
        this.commentInfo = bean;
        // The avatar comes from getAuthor, and playback then starts without a tap.
        ImageUtils.displayCircleImage(bean.getAuthor(), img_head);
        playAudio();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same cleanup as the back button and consumes the event; other keys
        // return false without reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            destoryRes();
            finish();
            return true;
        }
        return false;
    }

    @Override
    public String getCommentText() {
        // Raw text with no trimming; an empty field gives an empty string.
        return edit_msg.getText().toString();
    }

    @Override
    public int getStar() {
        return num;
    }

    @Override
    public void clearCommentText() {
        // Clears the text only; the star rating stays as selected.
        edit_msg.setText("");
    }
}
