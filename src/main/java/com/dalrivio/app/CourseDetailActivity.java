/*
 * Shows one lesson's detail screen and plays its media. Video goes through a PLVideoView driven by
 * MediaController, and audio goes through the AudioPlayUtils singleton. onCreate resolves the
 * lesson id and login token, binds the views, then asks CourseDetailController for the lesson and
 * its comments. The controller answers through setCousrDetail and setCommonList. setCousrDetail
 * stores lessonEntity, which almost every later click and player callback reads. The play position
 * is kept in curProgress, in seconds, and is reported back through controller.lessonPlaying: from
 * a Timer via mHandler, on audio pause and completion, and in onDestroy. Whether the user owns the
 * lesson decides which buy, download and progress controls are shown.
 */
package com.dalrivio.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalrivio.app.adapter.BaseRecyclerAdapter;
import com.dalrivio.app.adapter.CommentAdapter;
import com.dalrivio.app.adapter.CourseDetailLessonPackAdapter;
import com.dalrivio.app.bean.CommentBeanRes;
import com.dalrivio.app.bean.DetailInfoBean;
import com.dalrivio.app.bean.DownloadRecordBean;
import com.dalrivio.app.bean.LessonPackBean;
import com.dalrivio.app.bean.ShareInfo;
import com.dalrivio.app.customdivider.RecyclerViewItemDecoration;
import com.dalrivio.app.customview.BuyPopupWindow;
import com.dalrivio.app.customview.FullyLinearLayoutManager;
import com.dalrivio.app.customview.NetworkTipWindow;
import com.dalrivio.app.customview.ObservableScrollView;
import com.dalrivio.app.customview.SharePopupWindow;
import com.dalrivio.app.server.ServerUrlConfig;
import com.dalrivio.app.umeng.Umeng;
import com.dalrivio.app.utils.AmountUtils;
import com.dalrivio.app.utils.AudioPlayUtils;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.Constant;
import com.dalrivio.app.utils.DatabaseHelper;
import com.dalrivio.app.utils.DownloadManagerUtils;
import com.dalrivio.app.utils.ImageUtils;
import com.dalrivio.app.utils.MediaController;
import com.dalrivio.app.utils.NetworkCacheUtils;
import com.dalrivio.app.utils.PreferenceUtils;
import com.dalrivio.app.utils.WXShareResultObverse;
import com.dalrivio.app.view.ICourseDetailView;
import com.dalrivio.app.viewcontroller.CourseDetailController;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.deanwild.flowtextview.FlowTextView;

public class CourseDetailActivity extends BaseActivity implements View.OnClickListener, ICourseDetailView {

    private static final String TAG = CourseDetailActivity.class.getSimpleName();

    /**
     * What mHandler handles: a delayed retry of video playback after a player error, or a periodic
     * progress report posted by the Timer task.
     */
    private static final int MESSAGE_ID_RECONNECTING = 0x01;
    private static final int MESSAGE_ID_SEND_PROGRESS_RECORD = 0x02;

    private WindowManager wm;
    private Toast mToast = null;
    private String id;
    private int mDisplayAspectRatio = 1;
    /**
     * Starts true and becomes false only in onResume. While it is true, showToastTips drops its
     * toast and a pending reconnect finishes the activity instead of retrying.
     */
    private boolean mIsActivityPaused = true;
    private View include_video_info = null;
    private View ll_controller = null;
    private RecyclerView list_view_comment = null;
    private ImageView img_teacher_head = null;
    private ImageView img_member_banner_pic = null;
    private FlowTextView txt_teacher_info = null;
    private CommentAdapter commentAdapter = null;
    private LinearLayout btn_buy = null;
    /**
     * Display width and height recorded once by adjustViewSize and reused when the video area is
     * resized for each orientation.
     */
    int w;
    int h;
    int adjusted_h;
    /**
     * The two states changeVideoState understands. STATE_FINISHED is entered when an owner reaches
     * the end of the media.
     */
    private final int STATE_WAIT_START = 1;
    private final int STATE_FINISHED = 2;
    private View fl_bg_view;
    private RecyclerView list_lesson_pack_list;
    private LinearLayout ll_lesson_pack;
    private LinearLayout ll_bottom_bar;
    private LinearLayout ll_image_back = null;
    private RelativeLayout rl;
    private RelativeLayout ll_root_view = null;
    private NetworkTipWindow networkDialog = null;
    private Button btn_question;
    private ImageView img_share = null;
    private RelativeLayout rll_join_member;
    private RelativeLayout rll_down_complete;
    private LinearLayout ll_video_parent;
    private RelativeLayout rll_watch_finish;
    private CourseDetailController controller = null;
    private TextView txt_price;
    private RelativeLayout rll_recomment_empty;
    private AudioPlayUtils audioPlayUtils = null;
    private TextView txt_order_num_title;
    private TextView txt_intro;
    private TextView txt_buy_tip;
    private TextView txt_user_count;
    private SeekBar mProgressBar;
    private TextView mEndTime, mCurrentTime;
    /**
     * Scheduled once in onCreate and cancelled in destoryRes. A cancelled java.util.Timer cannot
     * be scheduled again, so this screen uses one timer for its whole life.
     */
    private Timer timer = new Timer();
    /**
     * Last known play position in whole seconds (milliseconds / 1000), sent to the server by
     * lessonPlaying.
     */
    private long curProgress = 0;
    /**
     * Shared volume for whichever player is active, kept between 0 and 1 and moved in 0.1 steps by
     * addVolume and cutVolume.
     */
    private float volume = 0.5f;
    private UMSocialService mController;
    private ObservableScrollView scrollView = null;
    private RelativeLayout rll_loading_bg;
    private View mLoadingView;
    private Context context = null;
    /**
     * Becomes true once the non-wifi prompt has been accepted, or as soon as it is shown during
     * audio playback. After that, later non-wifi checks in this activity no longer prompt.
     */
    private boolean isShowedPopWindow = false;
    private ImageView img_quanpin;
    private MediaController mMediaController;
    /**
     * Start position as a percentage of the duration, from the intent or saved state. 0 means play
     * from the beginning; the audio path resets it to 0 after its first seek.
     */
    private int percent = 0;
    private ImageView img_download;
    private ImageView img_down_state;
    private PLVideoView mVideoView;
    private RelativeLayout rll_top;
    private RelativeLayout rll_progress_info;
    private ImageView img_pause;
    private ImageView img_prev;
    private ImageView img_restart;
    private ImageView img_back;
    /**
     * Set by the restart button so that the next audio onPrepare starts playback instead of
     * leaving it paused.
     */
    private boolean isRestart;

    /**
     * Makes the seek to percent happen only on the first prepare, so a reconnect that prepares the
     * video again does not jump back to the start position.
     */
    private boolean isFirstRun = true;
    /**
     * The listed error codes schedule a reconnect attempt; any other code closes the screen.
     * Returning true tells the player the error has been handled.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            boolean isNeedReconnect = false;
            switch (errorCode) {
                case -2002:
                case -2001:
                case -110:
                case -11:
                case -5:
                    isNeedReconnect = true;
                    break;
                default:

                    break;
            }
            if (isNeedReconnect) {
                sendReconnectMessage();
            } else {
                finish();
            }
            return true;
        }
    };
    /**
     * Refreshes the controller's progress display. Only owners get the finished overlay with the
     * restart button; for other users the view is left as it is.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {

            mMediaController.setProgress();
            if (lessonEntity.isIs_owner())
                changeVideoState(STATE_FINISHED);
        }
    };
    /**
     * Bound to the main looper so that messages posted from the Timer thread touch views and the
     * controller on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ID_RECONNECTING:
                    // A retry that fires while the activity is paused gives up and closes the
                    // screen instead of reconnecting in the background.
                    if (mIsActivityPaused) {
                        finish();
                        return;
                    }

                    // Without a network another 500 ms retry is queued, so retries keep repeating
                    // until the network returns or the activity pauses.
                    if (!CommonUtils.isNetworkAvailable(CourseDetailActivity.this)) {
                        sendReconnectMessage();
                        return;
                    }
                    // The play path is resolved again here, so a file downloaded meanwhile is
                    // preferred over the remote URL.
                    mVideoView.setVideoPath(getPlayPath(lessonEntity));
                    mVideoView.start();
                    break;
                case MESSAGE_ID_SEND_PROGRESS_RECORD:
                    // Nothing is reported until playback has passed its first whole second.
                    if (curProgress > 0) {
                        controller.lessonPlaying(id, curProgress);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // make screen keep on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail_video);
        context = this;
        // The id comes from the "id" extra, or from "val" when "id" is missing or empty. A saved
        // instance state then overrides both the id and percent.
        id = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            id = getIntent().getStringExtra("val");
        }
        percent = getIntent().getIntExtra("percent", 0);
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            percent = savedInstanceState.getInt("percent");
            String token = savedInstanceState.getString("token");
            if (!TextUtils.isEmpty(token)) {
                ServerUrlConfig.token = token;
            }
        }
        // Token lookup order: the saved state, then the static ServerUrlConfig.token, then stored
        // preferences. With none of these the user is sent to LeadActivity and setup stops here.
        if (TextUtils.isEmpty(ServerUrlConfig.token)) {
            if (TextUtils.isEmpty(PreferenceUtils.getloginToken())) {
                finish();
                LeadActivity.startActivity(CourseDetailActivity.this);
                return;
            } else {
                ServerUrlConfig.token = PreferenceUtils.getloginToken();
            }
        }
        // Views must be bound before setListener and initAudioMedia run, because both call methods
        // on the bound views.
        findViewById();
        setListener();
        adjustViewSize();
        initAudioMedia();
        // Both requests are asynchronous from this method's point of view. Their results arrive
        // later through setCousrDetail and setCommonList, which is when lessonEntity gets set.
        controller = new CourseDetailController(this, this);
        controller.detailInfo(id);
        controller.commentList(id);
        // Starts with no delay and repeats every Constant.reportProgressScheduleTime milliseconds.
        // Each tick only posts a message, and the handler skips the report while curProgress is 0.
        timer.schedule(task, 0, Constant.reportProgressScheduleTime);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
        outState.putInt("percent", percent);
        outState.putString("token", ServerUrlConfig.token);
    }

    /**
     * STATE_WAIT_START shows the pause button and hides the loading view. STATE_FINISHED locks the
     * seek bar, shows the finish overlay and restart button, and hides the pause, fullscreen and
     * progress controls; for video it also hides the controller's progress info.
     */
    private void changeVideoState(int state) {
        switch (state) {
            case STATE_WAIT_START:
                mMediaController.setPauseButtonVisible(true);
                mLoadingView.setVisibility(View.GONE);
                break;
            case STATE_FINISHED:
                mProgressBar.setEnabled(false);
                rll_watch_finish.setVisibility(View.VISIBLE);
                img_pause.setVisibility(View.GONE);
                img_quanpin.setVisibility(View.GONE);
                rll_progress_info.setVisibility(View.GONE);
                img_restart.setVisibility(View.VISIBLE);
                if (isVideo()) {
                    mMediaController.setShowProgressInfo(false);
                }
                break;
        }
    }

    private boolean isVideo() {
        return "video".equals(lessonEntity.getMedia_type());
    }

    private void initMVideoView() {
        // Player options come from intent extras. liveStreaming defaults to 1 when absent, but
        // both startActivity helpers pass 0, so delay optimization is only enabled for callers
        // that omit or set it.
        AVOptions options = new AVOptions();
        int isLiveStreaming = getIntent().getIntExtra("liveStreaming", 1);
        // the unit of timeout is ms
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, isLiveStreaming);

        if (isLiveStreaming == 1) {
            options.setInteger(AVOptions.KEY_DELAY_OPTIMIZATION, 1);
        }

        // 1 -> hw codec enable, 0 -> disable
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        options.setInteger(AVOptions.KEY_MEDIACODEC, codec);

        // whether to start playing automatically after prepared
        options.setInteger(AVOptions.KEY_START_ON_PREPARED, 0);

        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setAVOptions(options);

        // Preparing does not start playback, because KEY_START_ON_PREPARED is 0. The prepared
        // listener only seeks, refreshes progress and hides the loading view, so the user has to
        // press play.
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
                Log.d("GJ", "onSeekComplete ---current" + plMediaPlayer.getCurrentPosition());
            }
        });
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                mMediaController.setShowProgressInfo(true);
                //这里要加载下控制栏的
                mMediaController.setControllerViewVisibile(View.VISIBLE);

                // The seek to percent runs only on the first prepare. With percent 0, playback
                // starts from the beginning.
                if (isFirstRun) {
                    isFirstRun = false;
                    if (percent > 0) {
                        mMediaController.seekToPercent(percent);
                    }
                }
                mMediaController.setProgress();
                mLoadingView.setVisibility(View.INVISIBLE);
            }
        });
        mVideoView.setOnErrorListener(mOnErrorListener);

        mVideoView.setDisplayAspectRatio(2);
        mVideoView.setVolume(volume, volume);

        // MediaController drives the controls inside ll_controller. It must exist before the play
        // state and progress listeners below are attached to it.
        mMediaController = new MediaController(this, ll_controller);
        mVideoView.setMediaController(mMediaController);
        mMediaController.setPlayOrPauseStateListener(new MediaController.IPlayOrPauseStateListener() {
            @Override
            public void playListener(boolean isPlay) {
                // When playback starts, the preview picture is hidden and the progress row and
                // fullscreen button are shown.
                if (isPlay) {
                    img_prev.setVisibility(View.GONE);
                    setPlayState();
                }
            }
        });

        mMediaController.setProgressListener(new MediaController.IProgressListener() {
            @Override
            public void onProgress(long currentPositionParam, long total) {
                // The controller reports milliseconds, while curProgress holds whole seconds; for
                // example, 65400 ms is stored as 65.
                curProgress = currentPositionParam / 1000;
                // This check runs on every progress tick. showNetworkTip ignores calls while its
                // dialog is open, and cancelling leaves isShowedPopWindow false, so the prompt can
                // return on a later tick.
                if (!CommonUtils.isWifi(CourseDetailActivity.this) && !isShowedPopWindow) {
                    showNetworkTip(networkCancelClick, networkPlayVideoConfirmClick);
                }
            }
        });
    }


    private void setListener() {

        btn_buy.setOnClickListener(this);
        ll_image_back.setOnClickListener(this);
        img_share.setOnClickListener(this);
        btn_question.setOnClickListener(this);
        rll_join_member.setOnClickListener(this);
        img_download.setOnClickListener(this);
        img_restart.setOnClickListener(this);
        img_quanpin.setOnClickListener(this);
        rll_down_complete.setOnClickListener(this);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Header opacity follows the scroll offset over the first 300 px. For example, y =
                // 90 gives 0.3 with light icons, y = 180 gives 0.6 with dark icons, and y = 600 is
                // capped at 1.
                float alpha = y / 300f;
                if (alpha > 1) {
                    alpha = 1f;
                }
                if (alpha > 0.5) {
                    setIconDownMode();
                } else {
                    setDefaultIcon();
                }
                fl_bg_view.setAlpha(alpha);

            }
        });
    }

    /**
     * Icon set used while the header is mostly transparent over the video. For an owner whose file
     * is already downloaded, the download button is swapped for the completed badge. Non-owners
     * get the kc_icon03 download icon.
     */
    private void setDefaultIcon() {
        img_back.setBackgroundResource(R.drawable.icon_fanhui_white);
        img_share.setBackgroundResource(R.drawable.icon_down_share);
        if (lessonEntity != null) {
            if (lessonEntity.isIs_owner()) {
                if (DownloadManagerUtils.checkDownloadFileExistByUrl(context, lessonEntity.getMedia_url())) {
                    img_download.setVisibility(View.GONE);
                    rll_down_complete.setVisibility(View.VISIBLE);
                    img_down_state.setBackgroundResource(R.drawable.icon_down_white);
                } else {
                    img_download.setBackgroundResource(R.drawable.icon_down_white);
                }
            } else {
                img_download.setBackgroundResource(R.drawable.kc_icon03);
            }
        }
    }

    /**
     * Counterpart of setDefaultIcon for the opaque, scrolled header, using the darker icons. The
     * ownership and downloaded-file checks are the same.
     */
    private void setIconDownMode() {
        img_back.setBackgroundResource(R.drawable.zf_fanhui);
        img_share.setBackgroundResource(R.drawable.kc_share_icon);
        if (lessonEntity != null) {
            if (lessonEntity.isIs_owner()) {
                if (DownloadManagerUtils.checkDownloadFileExistByUrl(context, lessonEntity.getMedia_url())) {
                    img_download.setVisibility(View.GONE);
                    img_down_state.setBackgroundResource(R.drawable.tc_xiazai_gray);
                    rll_down_complete.setVisibility(View.VISIBLE);
                } else {
                    img_download.setBackgroundResource(R.drawable.tc_xiazai_gray);
                }
            } else {
                img_download.setBackgroundResource(R.drawable.tc_down_disable);
            }
        }
    }

    private void initAudioMedia() {
        // Shows the elapsed and total time labels and routes the shared pause button to onClick
        // for both media types.
        mEndTime.setVisibility(View.VISIBLE);
        mCurrentTime.setVisibility(View.VISIBLE);
        img_pause.setOnClickListener(this);
    }


    private void findViewById() {
        txt_teacher_info = (FlowTextView) findViewById(R.id.txt_teacher_info);
        ll_image_back = (LinearLayout) findViewById(R.id.ll_image_back);
        include_video_info = findViewById(R.id.include_video_info);
        fl_bg_view = (View) findViewById(R.id.fl_bg_view);
        ll_lesson_pack = (LinearLayout) findViewById(R.id.ll_lesson_pack);
        list_view_comment = (RecyclerView) findViewById(R.id.list_view_comment);
        ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        rll_join_member = (RelativeLayout) findViewById(R.id.rll_join_member);
        rll_down_complete = (RelativeLayout) findViewById(R.id.rll_down_complete);
        ll_video_parent = (LinearLayout) findViewById(R.id.ll_video_parent);
        rll_loading_bg = (RelativeLayout) findViewById(R.id.rll_loading_bg);
        rll_top = (RelativeLayout) findViewById(R.id.rll_top);
        rll_progress_info = (RelativeLayout) findViewById(R.id.rll_progress_info);
        img_pause = (ImageView) findViewById(R.id.pause);
        rll_recomment_empty = (RelativeLayout) findViewById(R.id.rll_recomment_empty);
        list_lesson_pack_list = (RecyclerView) findViewById(R.id.list_lesson_pack_list);
        btn_buy = (LinearLayout) findViewById(R.id.btn_buy);
        ll_root_view = (RelativeLayout) findViewById(R.id.ll_root_view);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_prev = (ImageView) findViewById(R.id.img_prev);
        img_down_state = (ImageView) findViewById(R.id.img_down_state);
        img_restart = (ImageView) findViewById(R.id.img_restart);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_quanpin = (ImageView) findViewById(R.id.img_quanpin);
        img_download = (ImageView) findViewById(R.id.img_download);
        rll_watch_finish = (RelativeLayout) findViewById(R.id.rll_watch_finish);
        btn_question = (Button) findViewById(R.id.btn_question);

        mEndTime = (TextView) findViewById(R.id.time);
        txt_buy_tip = (TextView) findViewById(R.id.txt_buy_tip);
        mCurrentTime = (TextView) findViewById(R.id.time_current);
        mProgressBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
        mVideoView = (PLVideoView) findViewById(R.id.VideoView);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        mLoadingView = findViewById(R.id.LoadingView);
        ll_controller = findViewById(R.id.rll_root);
        txt_order_num_title = (TextView) findViewById(R.id.txt_order_num_title);
        txt_intro = (TextView) findViewById(R.id.txt_intro);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_user_count = (TextView) findViewById(R.id.txt_user_count);
        img_teacher_head = (ImageView) findViewById(R.id.img_teacher_head);
        img_member_banner_pic = (ImageView) findViewById(R.id.img_member_banner_pic);
        // The video view shows and hides mLoadingView itself while buffering. It starts visible
        // until the first prepare or the lesson details hide it.
        mVideoView.setBufferingIndicator(mLoadingView);
        mLoadingView.setVisibility(View.VISIBLE);
        // FlowTextView takes its text size in pixels here, so 14sp is converted with the display's
        // scale first.
        txt_teacher_info.setTextSize(CommonUtils.sp2px(this, 14));
        txt_teacher_info.setTextColor(getResources().getColor(R.color.color_gray));

        // Setting the layout manager here, before any data arrives, lets setCousrDetail attach
        // only the adapter.
        list_lesson_pack_list.setLayoutManager(new FullyLinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityPaused = false;
    }

    public void onClickShare(View v) {

    }

    public void onClickDownload(View view) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the toast reference so the next tip creates a new toast. Only video is paused
        // here; audio keeps its own state.
        mToast = null;
        mIsActivityPaused = true;
        if (lessonEntity != null && "video".equals(lessonEntity.getMedia_type()) && mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * Releases everything this screen started: video playback, the audio singleton's player, the
     * report timer and the controller.
     */
    private void destoryRes() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (audioPlayUtils != null) {
            audioPlayUtils.pause();
            audioPlayUtils.stop();
            audioPlayUtils.onDestory();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (controller != null) {
            controller.destory();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends a last progress report before the controller is released by destoryRes below.
        if (curProgress > 0) {
            controller.lessonPlaying(id, curProgress);
        }
        // Removes the share listener registered in popShareWindow before the player and controller
        // are released.
        WXShareResultObverse.getInstance().unRegisterObverse();
        destoryRes();
    }

    /**
     * Launch helpers always pass mediaCodec 0 and liveStreaming 0, overriding the player defaults
     * in initMVideoView. The second helper also passes a start percent.
     */
    public static void startActivity(Context context, String id) {
        Intent i = new Intent(context, CourseDetailActivity.class);
        i.putExtra("mediaCodec", 0);
        i.putExtra("liveStreaming", 0);
        i.putExtra("id", id);
        context.startActivity(i);
    }

    public static void startActivity(Context context, String id, int percent) {
        Intent i = new Intent(context, CourseDetailActivity.class);
        i.putExtra("mediaCodec", 0);
        i.putExtra("liveStreaming", 0);
        i.putExtra("id", id);
        i.putExtra("percent", percent);
        context.startActivity(i);
    }


    /**
     * Used when a non-owner's audio finishes: the buy tip comes back, the progress row is hidden
     * and the button shows the play icon.
     */
    private void resetAudioPlay() {
        txt_buy_tip.setVisibility(View.VISIBLE);
        rll_progress_info.setVisibility(View.GONE);
        img_pause.setBackgroundResource(R.drawable.btn_play);
    }

    private void showToastTips(final String tips) {
        // Tips are dropped while paused. Otherwise the work is posted to the UI thread and any
        // toast still showing is cancelled, so tips replace each other instead of queueing.
        if (mIsActivityPaused) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(CourseDetailActivity.this, tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape, Back only returns to portrait; in portrait it pauses audio and closes.
            // Other keys return false without calling super.
            if (isLandscape) {
                switchScreenOrient();
            } else {
                if (audioPlayUtils != null)
                    audioPlayUtils.pause();
                finish();
            }
            ret = true;
        }
        return ret;
    }

    private void sendReconnectMessage() {
        showToastTips("正在重连...");
        mLoadingView.setVisibility(View.VISIBLE);
        // Clearing every pending message, including a queued progress report, leaves at most one
        // reconnect pending however many errors arrive.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }


    private void popBuyWindow() {
        // lessonType decides whether the lesson itself or the membership named by lessonEntity is
        // bought. buyType is passed to the controller unchanged, and the popup is dismissed before
        // the purchase call.
        final BuyPopupWindow buyPopupWindow = new BuyPopupWindow(this);
        setDissmissListener(new IOnDissmissListener() {
            @Override
            public void onDissmiss() {
                controller.destory();
            }
        });
        //赋值
        buyPopupWindow.setLessonEntity(lessonEntity.getName(), lessonEntity.getPrice(), lessonEntity.getMember_price());
        buyPopupWindow.setBuyButtonClick(new BuyPopupWindow.IBuyButtonClick() {
            @Override
            public void onBuyClick(int lessonType, String buyType) {
                buyPopupWindow.dismiss();
                if (lessonType == BuyPopupWindow.LESSON_TYPE_LESSON) {
                    controller.buyLesson(id, buyType);
                } else {
                    controller.buyMember(lessonEntity.getMember_id(), lessonEntity.getPrice(), buyType);
                }
            }
        });

        buyPopupWindow.showDialog(ll_root_view);
    }

    /**
     * Called by WXShareResultObverse after a share, with the target key that was registered when
     * the share was started, and forwards it to the server.
     */
    private WXShareResultObverse.IShareResultListener shareListener = new WXShareResultObverse.IShareResultListener() {
        @Override
        public void shareResult(int result, String shareWhere) {
            controller.share(id, shareWhere);
        }
    };

    private void popShareWindow() {

        // Needs both the loaded lesson and its share_info. The observer is registered before the
        // share starts so the result reaches shareListener, and mController is kept for
        // onActivityResult.
        if (lessonEntity != null && lessonEntity.getShare_info() != null) {
            final ShareInfo shareInfo = lessonEntity.getShare_info();
            final SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
            sharePopupWindow.setOnWxCircleShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePopupWindow.dismiss();
                    WXShareResultObverse.getInstance().registerObverse(shareListener, "wx_timeline");
                    mController = Umeng.shareWxCircle(CourseDetailActivity.this, shareInfo.getTitle(), shareInfo.getLink());
                }
            });
            sharePopupWindow.setOnWxShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePopupWindow.dismiss();
                    WXShareResultObverse.getInstance().registerObverse(shareListener, "wx_friend");
                    mController = Umeng.shareWx(CourseDetailActivity.this, shareInfo.getTitle(), shareInfo.getLink());
                }
            });
            sharePopupWindow.showDialog(ll_root_view);
        } else {
            showToast("未获取分享信息");
        }
    }


    /**
     * Keeps one download record per lesson: existing rows with this lessonId are deleted before
     * the new row is inserted. A failed delete is only logged and the insert still runs; a failed
     * insert also shows a toast.
     */
    private void addRecord(DetailInfoBean.LessonEntity bean) {
        DatabaseHelper helper = DatabaseHelper.getHelper(this);
        try {
            List<DownloadRecordBean> existBeanList = helper.getDownloadRecord().queryForEq("lessonId", id);
            helper.getDownloadRecord().delete(existBeanList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        DownloadRecordBean recordBean = new DownloadRecordBean();
        recordBean.setName(bean.getName());
        recordBean.setDownloadId(bean.getDownLoadId());
        recordBean.setDownloadUrl(bean.getMedia_url());
        recordBean.setPic(bean.getPic());
        recordBean.setLessonId(id);
        try {
            helper.getDownloadRecord().create(recordBean);
        } catch (SQLException e) {
            e.printStackTrace();
            CommonUtils.showToast(this, "创建记录失败");
        }

    }

    private void confirmDownloadLesson() {
        // The download is reported to the server before local state is checked. A file with the
        // URL's file name already present counts as downloaded.
        controller.downloadRecord(id);
        String fileName = CommonUtils.getFileName(lessonEntity.getMedia_url());
        if (DownloadManagerUtils.checkDownloadFileExist(context, fileName)) {
            img_download.setVisibility(View.GONE);
            rll_down_complete.setVisibility(View.VISIBLE);
            showToast("已经在下载记录里了");
        } else {
            long downloadID = DownloadManagerUtils.downLoadFile(CourseDetailActivity.this, lessonEntity.getMedia_url(), fileName);
            // A result of -1 is treated as a download already in progress. Otherwise the download
            // id is stored on the lesson, the lesson JSON is cached under "LESSON_DETAIL_" plus
            // the id, and a record is written.
            if (downloadID == -1) {
                showToast("正在下载");
            } else {
                lessonEntity.setDownLoadId(downloadID);
                NetworkCacheUtils.setCacheData("LESSON_DETAIL_" + id, JSON.toJSONString(lessonEntity));
                addRecord(lessonEntity);
                showToast("开始下载");
            }
        }
    }

    private void downloadLesson() {
        // Checks in order that the lesson is loaded, owned and has a media URL. Off wifi the user
        // is asked first, unless a prompt was already accepted.
        if (lessonEntity == null) {
            return;
        }
        if (!lessonEntity.isIs_owner()) {
            showToast("购买后才能够下载该课程");
            return;
        }
        if (TextUtils.isEmpty(lessonEntity.getMedia_url())) {
            showToast("资源地址为空");
            return;
        }
        if (!CommonUtils.isWifi(this) && !isShowedPopWindow) {
            showNetworkTip(networkCancelClick, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Accepting here also suppresses later non-wifi prompts during playback on
                    // this screen.
                    isShowedPopWindow = true;
                    networkDialog.dismiss();
                    confirmDownloadLesson();
                }
            });
            return;
        }
        confirmDownloadLesson();

    }


    /**
     * Toggled only by switchScreenOrient. The Back key and the back button both check it first.
     */
    private boolean isLandscape = false;

    private void switchScreenOrient() {
        //更换全屏
        isLandscape = !isLandscape;
        if (isLandscape) {
            changeToLandscape();
        } else {
            changeToPortrait();
        }
    }

    private boolean isAudioMedia() {
        return "audio".equals(lessonEntity.getMedia_type());
    }

    /**
     * Pauses only when the lesson is audio and the player exists. It is called before leaving for
     * another screen so the audio stops and the icon shows play.
     */
    private void pauseAudio() {
        if (isAudioMedia() && audioPlayUtils != null) {
            audioPlayUtils.pause();
            img_pause.setBackgroundResource(R.drawable.btn_play);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_image_back:
                if (isLandscape) {
                    switchScreenOrient();
                } else {
                    if (audioPlayUtils != null)
                        audioPlayUtils.pause();
                    finish();
                }
                break;
            case R.id.btn_question:
                CommentActivity.startActivity(id, this);
                break;
            case R.id.img_restart:
                // Restart resets the finished overlay and re-enables seeking. Audio is loaded
                // again from its path with isRestart set so onPrepare starts it; video is resumed
                // through doPauseResume.
                rll_watch_finish.setVisibility(View.GONE);
                img_restart.setVisibility(View.GONE);
                img_pause.setVisibility(View.VISIBLE);
                mProgressBar.setEnabled(true);
                if ("audio".equals(lessonEntity.getMedia_type())) {
                    img_pause.setBackgroundResource(R.drawable.btn_pause);
                    rll_progress_info.setVisibility(View.VISIBLE);
                    isRestart = true;
                    audioPlayUtils.playAudio(CourseDetailActivity.this, getPlayPath(lessonEntity), audioPlayCallback);
                } else {
                    mMediaController.doPauseResume();
                }

                break;
            case R.id.pause:
                onPlayClickAudioMode();
                break;
            case R.id.img_quanpin:
                switchScreenOrient();
                break;
            case R.id.btn_buy:
                popBuyWindow();
                break;
            case R.id.img_share:
                popShareWindow();
                break;
            case R.id.rll_join_member:
                pauseAudio();
                MemberInfoActivity.startActivity(this);
                break;
            case R.id.img_download:
                downloadLesson();
                break;
            case R.id.rll_down_complete:
                CommonUtils.showToast(this, "已经在下载记录里了");
                break;
        }
    }

    /**
     * Prefers a downloaded copy: the file name comes from the media URL through
     * CommonUtils.getFileName, and if that file exists in the download directory its local path is
     * returned, otherwise the URL itself.
     */
    private String getPlayPath(DetailInfoBean.LessonEntity lessonBean) {
        String fileName = CommonUtils.getFileName(lessonBean.getMedia_url());
        String path = null;
        if (DownloadManagerUtils.checkDownloadFileExist(context, fileName)) {
            path = DownloadManagerUtils.getDownloadFilePath(context) + File.separator + fileName;
        } else {
            path = lessonBean.getMedia_url();
        }
        return path;
    }

    /**
     * Playing layout: the buy tip is hidden and the progress row shown; the fullscreen button
     * appears only for video.
     */
    private void setPlayState() {
        txt_buy_tip.setVisibility(View.GONE);
        rll_progress_info.setVisibility(View.VISIBLE);
        if ("video".equals(lessonEntity.getMedia_type())) {
            img_quanpin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Paused layout: non-owners see the buy tip instead of progress and fullscreen; owners keep
     * the progress row.
     */
    private void setNoPlayStateId() {
        if (!lessonEntity.isIs_owner()) {
            txt_buy_tip.setVisibility(View.VISIBLE);
            rll_progress_info.setVisibility(View.GONE);
            img_quanpin.setVisibility(View.GONE);
        } else {
            rll_progress_info.setVisibility(View.VISIBLE);
        }

    }

    private View.OnClickListener networkCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            networkDialog.dismiss();
        }
    };

    /**
     * Shared by the video progress prompt and the audio running prompt. It resumes whichever
     * player matches the media type and marks the prompt as accepted.
     */
    private View.OnClickListener networkPlayVideoConfirmClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isShowedPopWindow = true;
            networkDialog.dismiss();
            if ("audio".equals(lessonEntity.getMedia_type())) {
                img_pause.setBackgroundResource(R.drawable.btn_pause);
                audioPlayUtils.start();
            } else {
                mVideoView.start();
            }
        }
    };

    private void showNetworkTip(View.OnClickListener cancelClick, View.OnClickListener confirmClick) {
        // A single dialog is created lazily and reused. While it is showing, further calls are
        // ignored, so the listeners from the call that opened it stay in effect.
        if (networkDialog == null) {
            networkDialog = new NetworkTipWindow();
        }
        if (!networkDialog.isShowing()) {
            networkDialog.showDialog(this, cancelClick, confirmClick);
        }
    }

    private void onPlayClickAudioMode() {

        // Pausing reports the current second and switches to the paused layout. Playing with a
        // pending start percent seeks first, hiding the pause button until onSeekComplete, and
        // clears percent so a later resume does not seek again.
        if (audioPlayUtils.isPlaying()) {
            audioPlayUtils.pause();
            controller.lessonPlaying(id, curProgress);
            setNoPlayStateId();
            img_pause.setBackgroundResource(R.drawable.btn_play);

        } else {
            mProgressBar.setEnabled(true);
            if (percent > 0) {
                mLoadingView.setVisibility(View.VISIBLE);
                img_pause.setVisibility(View.INVISIBLE);
                audioPlayUtils.seekAndPlay(percent);
                percent = 0;
            } else {
                audioPlayUtils.start();
            }
            setPlayState();
            img_pause.setBackgroundResource(R.drawable.btn_pause);
        }
    }

    /**
     * 强制加载音频内容
     */
    private void loadAudioRes() {
        // Prepares the shared audio player with the current volume. onPrepare then pauses it
        // unless a restart is pending, so audio waits for the user's play press.
        audioPlayUtils = AudioPlayUtils.getInstance();
        audioPlayUtils.setVolumn(volume);
        audioPlayUtils.playAudio(CourseDetailActivity.this, getPlayPath(lessonEntity), audioPlayCallback);
    }

    private AudioPlayUtils.IAudioPlayCallback audioPlayCallback = new AudioPlayUtils.IAudioPlayCallback() {
        @Override
        public void onError(int errorCode, String msg) {

        }

        @Override
        public void onRunning(PLMediaPlayer mediaPlayer, int percent) {
            // The player's percent goes straight to the seek bar, and the position is also kept in
            // whole seconds for reports.
            mProgressBar.setProgress(percent);
            curProgress = mediaPlayer.getCurrentPosition() / 1000;
            mCurrentTime.setText(CommonUtils.generateTime(mediaPlayer.getCurrentPosition()));
            // Because curProgress is a whole number of seconds, this is true only when it equals
            // 1, giving an early report once the first second has played.
            if (curProgress > 0 && curProgress <= 1) {
                controller.lessonPlaying(id, curProgress);
            }

            // Unlike the video path, the flag is set before the dialog is shown, so audio prompts
            // once. Cancelling leaves the audio paused with the play icon.
            if (!CommonUtils.isWifi(context) && !isShowedPopWindow) {
                isShowedPopWindow = true;
                audioPlayUtils.pause();
                showNetworkTip(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        networkDialog.dismiss();
                        img_pause.setBackgroundResource(R.drawable.btn_play);
                    }
                }, networkPlayVideoConfirmClick);
            }
        }

        @Override
        public void onComplete(long seekTime) {
            // seekTime is in milliseconds, so the final report divides it by 1000. Owners see the
            // finished state; other users get the reset buy layout.
            mCurrentTime.setText(CommonUtils.generateTime(seekTime));
            //播放完成，回传到后台
            controller.lessonPlaying(id, seekTime / 1000);
            if (lessonEntity.isIs_owner()) {
                changeVideoState(STATE_FINISHED);
            } else {
                resetAudioPlay();
            }
        }

        @Override
        public void onPrepare(long duration) {
            if (isRestart) {
                isRestart = false;
                audioPlayUtils.start();
            } else {
                audioPlayUtils.pause();
            }

            // Label for the start position only. For example, percent 25 with a duration of 200000
            // ms gives 50000 ms; the seek itself waits for the play press.
            long curentPosition = percent * duration / 100;
            mProgressBar.setProgress(percent);
            mEndTime.setText(CommonUtils.generateTime(duration));
            mCurrentTime.setText(CommonUtils.generateTime(curentPosition));
            mLoadingView.setVisibility(View.GONE);
            img_pause.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSeekComplete() {
            // Undoes what onStopTrackingTouch and the pending-percent play did during the seek:
            // the bar is enabled again and the pause button comes back.
            mProgressBar.setEnabled(true);
            mLoadingView.setVisibility(View.GONE);
            img_pause.setVisibility(View.VISIBLE);
        }
    };


    private void addVolume() {
        // Steps by 0.1 and then clamps, so float rounding cannot push the volume above 1;
        // cutVolume clamps the same way at 0.
        if (volume < 1.0f) {
            volume += 0.1;
        }
        if (volume > 1.0f) {
            volume = 1.0f;
        }
        setVolume(volume);
    }

    private void cutVolume() {
        if (volume > 0.0f) {
            volume -= 0.1;
        }
        if (volume < 0) {
            volume = 0f;
        }
        setVolume(volume);

    }


    /**
     * Runs on the Timer's thread and only posts a message, so lessonPlaying itself runs on the
     * main thread through mHandler.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MESSAGE_ID_SEND_PROGRESS_RECORD);
        }
    };

    /**
     * Applies the shared volume to the audio singleton or the video view, depending on the
     * lesson's media type.
     */
    private void setVolume(float setVolume) {
        if ("audio".equals(lessonEntity.getMedia_type())) {
            if (audioPlayUtils != null) {
                audioPlayUtils.setVolumn(volume);
            }
        } else {
            if (mVideoView != null) {
                mVideoView.setVolume(volume, volume);
            }
        }

    }

    // UI一开始就需要调整一下
    private void adjustViewSize() {
        // Records the display size at creation. changeToLandscape uses h as the width and w - 50
        // as the height, matching the rotated screen.
        wm = this.getWindowManager();
        w = wm.getDefaultDisplay().getWidth();
        h = wm.getDefaultDisplay().getHeight();
    }

    public void changeToPortrait() {
        // Restores the info section and the bottom bar, the bar only for non-owners. The video
        // area goes back to full width and 170dp, for example 340 px at a density of 2.
        include_video_info.setVisibility(View.VISIBLE);
        if (!lessonEntity.isIs_owner()) {
            ll_bottom_bar.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, CommonUtils.dip2px(this, 170));
        ll_controller.setLayoutParams(p);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void changeToLandscape() {
        // Hides the info and bottom bar and gives the video area the rotated screen size before
        // requesting landscape.
        include_video_info.setVisibility(View.GONE);
        ll_bottom_bar.setVisibility(View.GONE);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(h, w - 50);
        ll_controller.setLayoutParams(p);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    /**
     * Null until the first detail response arrives. Handlers such as isVideo, changeToPortrait and
     * the restart button read it without checking.
     */
    private DetailInfoBean.LessonEntity lessonEntity;

    @Override
    public void setCousrDetail(DetailInfoBean.LessonEntity lessonEntity) {
        // Can run more than once, since gotoPaySuccessView requests details again, so each call
        // sets the ownership-dependent visibility both ways.
        rll_loading_bg.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        this.lessonEntity = lessonEntity;
        txt_order_num_title.setText(lessonEntity.getName());
        txt_price.setText("\uffe5" + AmountUtils.changeF2Y(lessonEntity.getPrice()));
        txt_user_count.setText(lessonEntity.getUser_count() + "人已购买");
        if (TextUtils.isEmpty(lessonEntity.getIntro())) {
            txt_intro.setText("暂无简介");
        } else {
            txt_intro.setText(lessonEntity.getIntro());
        }
        // Audio hides the video view and wires the seek bar, disabled until play. Video builds the
        // player and sets its path, but playback still waits for a user start.
        if ("audio".equals(lessonEntity.getMedia_type())) {
            mVideoView.setVisibility(View.GONE);
            mProgressBar.setOnSeekBarChangeListener(mSeekListener);
            mProgressBar.setThumbOffset(1);
            mProgressBar.setEnabled(false);
            loadAudioRes();
        } else {
            initMVideoView();
            mVideoView.setVideoPath(getPlayPath(lessonEntity));
        }
        // Owners get no buy bar and see progress plus a download button or completed badge.
        // Non-owners see the buy bar, the buy tip and the kc_icon03 download icon.
        if (lessonEntity.isIs_owner()) {
            ll_bottom_bar.setVisibility(View.GONE);
            txt_buy_tip.setVisibility(View.GONE);
            rll_progress_info.setVisibility(View.VISIBLE);
            if (DownloadManagerUtils.checkDownloadFileExistByUrl(context, lessonEntity.getMedia_url())) {
                img_download.setVisibility(View.GONE);
                rll_down_complete.setVisibility(View.VISIBLE);
                img_down_state.setBackgroundResource(R.drawable.icon_down_white);
            } else {
                img_download.setBackgroundResource(R.drawable.icon_down_white);
            }
        } else {
            ll_bottom_bar.setVisibility(View.VISIBLE);
            txt_buy_tip.setVisibility(View.VISIBLE);
            rll_progress_info.setVisibility(View.GONE);
            img_download.setBackgroundResource(R.drawable.kc_icon03);
        }
        img_prev.setVisibility(View.VISIBLE);
        ImageUtils.displayImage(lessonEntity.getPic(), img_prev);
        ImageUtils.loadImage(lessonEntity.getMember_banner_pic(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Keeps the banner's aspect ratio at the view's current width. For example, a
                // 1080x360 bitmap has scale 3, so a 720 px wide view gets a height of 240.
                double scale = (double) bitmap.getWidth() / bitmap.getHeight();
                img_member_banner_pic.getLayoutParams().height = (int) (img_member_banner_pic.getWidth() / scale);
                img_member_banner_pic.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        if (lessonEntity.getTeacher_info() != null) {
            ImageUtils.displayImage(lessonEntity.getTeacher_info().getPic(), img_teacher_head);
            // The teacher's name is added as a first line only when it is non-empty; the
            // recommendation text is always shown.
            if (!TextUtils.isEmpty(lessonEntity.getTeacher_info().getName()))
                txt_teacher_info.setText(lessonEntity.getTeacher_info().getName() + "\n" + lessonEntity.getTeacher_info().getRecommend());
            else
                txt_teacher_info.setText(lessonEntity.getTeacher_info().getRecommend());
        }
        // The section shows whenever the list is present, even if it is empty. Clicking a pack
        // pauses audio and opens that pack's screen.
        if (lessonEntity.getLesson_pack_list() != null) {
            ll_lesson_pack.setVisibility(View.VISIBLE);
            BaseRecyclerAdapter<LessonPackBean> adapter = new CourseDetailLessonPackAdapter(this);
            adapter.addDatas(lessonEntity.getLesson_pack_list());
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    pauseAudio();
                    LessonPackDetailActivity.startActivity(((LessonPackBean) data).getId(), CourseDetailActivity.this);
                }
            });
            list_lesson_pack_list.setAdapter(adapter);
        } else {
            ll_lesson_pack.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCommonList(List<CommentBeanRes.CommentBean> list) {
        // A null or empty list shows the empty placeholder. Otherwise a new adapter replaces any
        // earlier one.
        if (list == null || list.size() == 0) {
            rll_recomment_empty.setVisibility(View.VISIBLE);
            list_view_comment.setVisibility(View.GONE);
            return;
        }
        commentAdapter = new CommentAdapter(this);
        commentAdapter.addDatas(list);
        rll_recomment_empty.setVisibility(View.GONE);
        list_view_comment.setVisibility(View.VISIBLE);
        list_view_comment.setLayoutManager(new FullyLinearLayoutManager(this));
        list_view_comment.addItemDecoration(new RecyclerViewItemDecoration(0, getResources().getColor(R.color.color_view_divider), 1));
        list_view_comment.setAdapter(commentAdapter);
    }

    @Override
    public void gotoPaySuccessView() {
        // Requesting the details again refreshes the ownership-dependent UI after payment, while
        // the success screen opens on top.
        controller.detailInfo(id);
        pauseAudio();
        PaySuccessActivity.startActivity(this, id, "lesson");
    }

    /**
     * Used only for audio lessons. Touch start stops the player's progress updates so they don't
     * move the thumb, and touch end sends the final position and locks the bar until
     * onSeekComplete.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            audioPlayUtils.stopProgressHandler();
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (fromuser) {
                audioPlayUtils.setSeekBarProgress(progress);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            audioPlayUtils.setSeekBarProgress(bar.getProgress());
            mProgressBar.setEnabled(false);
            mLoadingView.setVisibility(View.VISIBLE);
            img_pause.setVisibility(View.INVISIBLE);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO authorization callback
        UMSsoHandler ssoHandler = mController == null ? null : mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
