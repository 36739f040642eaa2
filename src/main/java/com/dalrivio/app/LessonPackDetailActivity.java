/*
 * Shows one lesson pack in two tabs: an introduction with price, teachers and a member banner, and
 * a playable list of its lessons. The pack id comes from the "id" or "val" intent extra.
 * LessonPackDetailController does the network work and answers through the ILessonPackDetailView
 * callbacks: details, lesson list, download list, expert URL and payment success. Audio lessons
 * play through the shared AudioPlayUtils. The position in seconds is kept in curProgress and
 * reported with controller.lessonPackPlaying on a timer tick, on pause, on a track switch, on
 * completion and on destroy. Ownership from the loaded info decides whether lessons play,
 * downloads open and the buy bar shows.
 */
package com.dalrivio.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrivio.app.adapter.LessonPackLessonListAdapter;
import com.dalrivio.app.adapter.TeacherInfoAdapter;
import com.dalrivio.app.bean.LessonPackDetailInfo;
import com.dalrivio.app.bean.LessonPackLessonDetail;
import com.dalrivio.app.bean.ShareInfo;
import com.dalrivio.app.customdivider.RecyclerViewItemDecoration;
import com.dalrivio.app.customview.BuyPopupWindow;
import com.dalrivio.app.customview.DownloadPopupWindow;
import com.dalrivio.app.customview.FullyLinearLayoutManager;
import com.dalrivio.app.customview.NetworkTipWindow;
import com.dalrivio.app.customview.SharePopupWindow;
import com.dalrivio.app.server.ServerUrlConfig;
import com.dalrivio.app.umeng.Umeng;
import com.dalrivio.app.utils.AmountUtils;
import com.dalrivio.app.utils.AudioPlayUtils;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.Constant;
import com.dalrivio.app.utils.DownloadManagerUtils;
import com.dalrivio.app.utils.ImageUtils;
import com.dalrivio.app.utils.PreferenceUtils;
import com.dalrivio.app.utils.WXShareResultObverse;
import com.dalrivio.app.view.ILessonPackDetailView;
import com.dalrivio.app.viewcontroller.LessonPackDetailController;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pili.pldroid.player.PLMediaPlayer;
import com.scrollablelayout.ScrollableLayout;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 课程包详情
 */
public class LessonPackDetailActivity extends BaseActivity
        implements View.OnClickListener, ILessonPackDetailView {

    /**
     * What mHandler handles: the timer thread posts this message so the progress report runs on
     * the main thread.
     */
    private static final int MESSAGE_ID_SEND_PROGRESS_RECORD = 1;

    /**
     * Each tab click compares against this value, so tapping the tab already shown neither cancels
     * nor reloads anything.
     */
    private int tabSelIdx = 0;// 0 会员介绍 1 课程列表

    private RelativeLayout rll_freetest = null;// 课程列表

    private RelativeLayout rll_freevideo = null;// 会员介绍

    private TextView txt_member = null;
    private TextView txt_courselist = null;
    private View txt_member_sel = null;
    private View txt_courselist_sel = null;

    private AudioPlayUtils audioPlayUtils = null;

    /**
     * Playback position in whole seconds of the lesson in playId, updated by onRunning and reset
     * to 0 when another lesson starts; every report path skips or uses it only when it is above 0.
     */
    private long curProgress = 0;
    /**
     * Drives the periodic progress report; startTimer replaces it, and pausing or destroyRes
     * cancels it.
     */
    private Timer timer = null;

    /**
     * playId is the id of the lesson now loaded in the player; prePlayId keeps the one before so
     * its last position is reported under its own id when switching.
     */
    private String playId;
    private String prePlayId;
    private String id;

    private LessonPackDetailInfo info;
    /**
     * Null until setExpertUrl runs after lessonPackAskUrl from onCreate; btn_expert_confirm opens
     * it in WebViewActivity.
     */
    private String expertUlr;
    private Button btn_buy = null;
    /**
     * Once true, losing WiFi during playback no longer pauses or shows the network dialog for the
     * rest of this screen's life.
     */
    private boolean isShowWarning = false;

    private LessonPackDetailController controller;
    /**
     * Makes onResume load the details only once; later reloads come from the introduction tab
     * click.
     */
    private boolean isFirstRun = true;
    private RelativeLayout rll_loading_bg;
    private RelativeLayout rll_title;
    private RelativeLayout fl_bg_view;
    private LinearLayout ll_bottom_bar;
    private LinearLayout ll_expert_question;

    /**
     * Bound to the main looper so the timer's messages reach controller calls on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ID_SEND_PROGRESS_RECORD:
                    // Nothing is reported before the player has passed its first second, so the
                    // immediate first timer tick at position 0 is dropped.
                    if (curProgress > 0)
                        controller.lessonPackPlaying(id, playId, curProgress);
                    break;
            }
        }
    };
    private RelativeLayout rll_member_info;
    private LinearLayout ll_image_back;
    private TextView txt_name;
    private TextView txt_intro;
    private ExpandableTextView expand_text_lesson_content;
    private ImageView img_back;
    private ImageView img_share;
    private ImageView img_banner_pic;
    private TextView txt_price;
    private TextView txt_user_count;
    private RecyclerView list_teacher_info;
    private ImageView img_member_banner_pic;
    private ImageView img_download_state;
    private RecyclerView list_lesson_pack_list;
    private LessonPackLessonListAdapter adapter;
    private DownloadPopupWindow downloadPopupWindow;
    private Button btn_expert_confirm;
    private LinearLayout ll_course_info;
    private ScrollableLayout sl_root;
    private ScrollView scrollView;
    /**
     * Title background opacity from 0 to 1, last set by the scroll listener;
     * setLessonPackDetailInfo reads it to choose matching download icons.
     */
    private float alpha;
    /**
     * Set by the Umeng share helpers and used only by onActivityResult to find an SSO handler.
     */
    private UMSocialService mController = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_pack_detail);

        // With no token in memory, the stored login token is restored; with none stored either,
        // the screen closes and the lead screen opens.
        if (TextUtils.isEmpty(ServerUrlConfig.token)) {
            if (TextUtils.isEmpty(PreferenceUtils.getloginToken())) {
                finish();
                LeadActivity.startActivity(this);
                // Returning early leaves controller null; destroyRes checks for that and
                // curProgress stays 0, so onDestroy does not touch it.
                return;
            } else {
                ServerUrlConfig.token = PreferenceUtils.getloginToken();
            }
        }

        // startActivity below puts the id under "id"; "val" is read when another launcher supplies
        // it instead.
        id = getIntent().getStringExtra("id");

        if (TextUtils.isEmpty(id)) {
            id = getIntent().getStringExtra("val");
        }

        findViewById();
        setListener();
        // Views and listeners must exist before the controller, because its callbacks write
        // straight into them; the expert URL is requested now and the details wait for onResume.
        controller = new LessonPackDetailController(this, this);
        controller.lessonPackAskUrl(id);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isFirstRun) {
            isFirstRun = false;
            // 获取详情
            controller.lessonPackDetailInfo(id);
        }
    }

    private void findViewById() {
        rll_freetest = (RelativeLayout) findViewById(R.id.rll_freetest);
        rll_loading_bg = (RelativeLayout) findViewById(R.id.rll_loading_bg);
        rll_title = (RelativeLayout) findViewById(R.id.rll_title);
        fl_bg_view = (RelativeLayout) findViewById(R.id.fl_bg_view);
        ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        ll_expert_question = (LinearLayout) findViewById(R.id.ll_expert_question);
        rll_freevideo = (RelativeLayout) findViewById(R.id.rll_freevideo);
        rll_member_info = (RelativeLayout) findViewById(R.id.rll_member_info);
        ll_image_back = (LinearLayout) findViewById(R.id.ll_image_back);
        ll_course_info = (LinearLayout) findViewById(R.id.ll_course_info);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        img_member_banner_pic = (ImageView) findViewById(R.id.img_member_banner_pic);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_banner_pic = (ImageView) findViewById(R.id.img_banner_pic);

        img_download_state = (ImageView) findViewById(R.id.img_download);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_expert_confirm = (Button) findViewById(R.id.btn_expert_confirm);
        txt_member = (TextView) findViewById(R.id.txt_member);
        txt_user_count = (TextView) findViewById(R.id.txt_user_count);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_courselist = (TextView) findViewById(R.id.txt_courselist);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_intro = (TextView) findViewById(R.id.txt_intro);
        expand_text_lesson_content = (ExpandableTextView) findViewById(R.id.expand_text_lesson_content);
        sl_root = (ScrollableLayout) findViewById(R.id.mScrollLayout);
        txt_member_sel = findViewById(R.id.txt_member_sel);
        txt_courselist_sel = findViewById(R.id.txt_courselist_sel);
        list_teacher_info = (RecyclerView) findViewById(R.id.list_teacher_info);
        list_lesson_pack_list = (RecyclerView) findViewById(R.id.list_lesson_pack_list);

        // Both lists get the same 1-unit divider in the divider color.
        list_teacher_info.addItemDecoration(new RecyclerViewItemDecoration(
                0, getResources().getColor(R.color.color_view_divider), 1));
        // The teacher list sits inside scrollView, while the lesson list is handed to sl_root as
        // its own scrollable container in setLessonList.
        list_teacher_info.setLayoutManager(new FullyLinearLayoutManager(this));

        list_lesson_pack_list.addItemDecoration(new RecyclerViewItemDecoration(
                0, getResources().getColor(R.color.color_view_divider), 1));
        list_lesson_pack_list.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) list_lesson_pack_list.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Launches this screen with the pack id under the "id" extra that onCreate reads first.
     */
    public static void startActivity(String id, Context context) {
        Intent intent = new Intent(context, LessonPackDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the last position so leaving mid-lesson keeps the learner's place.
        if (curProgress > 0) {
            controller.lessonPackPlaying(id, playId, curProgress);
        }

        // 取消注册微信分享回调
        WXShareResultObverse.getInstance().unRegisterObverse();
        destoryRes();
    }

    private void setListener() {
        ll_image_back.setOnClickListener(this);
        img_share.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        img_download_state.setOnClickListener(this);
        rll_member_info.setOnClickListener(this);
        btn_expert_confirm.setOnClickListener(this);

        rll_freevideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (tabSelIdx != 0) {
                    // Cancels any running lesson-list request so a late reply cannot put the list
                    // back over the introduction.
                    controller.cancelRequest();
                    // The loading cover stays until setLessonPackDetailInfo hides it and shows
                    // scrollView.
                    rll_loading_bg.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    list_lesson_pack_list.setVisibility(View.GONE);
                    ll_expert_question.setVisibility(View.GONE);

                    tabSelIdx = 0;
                    // The chosen tab gets the first color and a visible underline, and the other
                    // tab gets the second color with its underline hidden.
                    txt_member.setTextColor(Color.parseColor("#f63698"));
                    txt_courselist.setTextColor(Color.parseColor("#404040"));
                    txt_member_sel.setVisibility(View.VISIBLE);
                    txt_courselist_sel.setVisibility(View.INVISIBLE);
                    rll_member_info.setVisibility(View.VISIBLE);
                    ll_course_info.setVisibility(View.VISIBLE);

                    // The introduction is fetched again on every switch back to it, so ownership
                    // and price are current after a purchase.
                    controller.lessonPackDetailInfo(id);
                }
            }
        });

        rll_freetest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (tabSelIdx != 1) {
                    controller.cancelRequest();

                    // Old rows are dropped at once; setLessonList later builds a fresh adapter
                    // anyway.
                    if (adapter != null)
                        adapter.clear();
                    rll_loading_bg.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    ll_expert_question.setVisibility(View.GONE);
                    rll_member_info.setVisibility(View.GONE);
                    ll_course_info.setVisibility(View.GONE);

                    tabSelIdx = 1;
                    txt_courselist.setTextColor(Color.parseColor("#f63698"));
                    txt_member.setTextColor(Color.parseColor("#404040"));
                    txt_courselist_sel.setVisibility(View.VISIBLE);
                    // Of the two calls on ll_expert_question this one takes effect, so the expert
                    // question bar shows only on the lesson tab.
                    ll_expert_question.setVisibility(View.VISIBLE);
                    txt_member_sel.setVisibility(View.INVISIBLE);

                    controller.lessonPackLessonList(id);
                }
            }
        });

        /**
         * 滑动监听
         */
        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Scroll distance over title height gives the opacity; with a 120 px title,
                // currentY 60 gives 0.5 and currentY 180 gives 1.5, which is clamped to 1.
                alpha = currentY / (float) rll_title.getHeight();
                if (alpha > 1) {
                    alpha = 1;
                }
                fl_bg_view.setAlpha(alpha);

                // Above half opacity the title is mostly opaque, so the second icon set is used;
                // the other set is used over the banner.
                if (alpha > 0.5) {
                    setIconDownMode();
                } else {
                    setDefaultIcon();
                }

                // Moves the layout down by a share of the title height that grows with scroll:
                // currentY 300, title 120 and maxY 600 give 60 px, used both as translation and as
                // bottom padding.
                int padding = currentY * rll_title.getHeight() / maxY;
                sl_root.setTranslationY(padding);
                sl_root.setPadding(0, 0, 0, padding);
            }
        });

    }

    /**
     * Icons used while the title is mostly transparent; the download icon is left alone until info
     * has loaded, and non-owners get a separate icon.
     */
    private void setDefaultIcon() {
        img_back.setBackgroundResource(R.drawable.icon_fanhui_white);
        img_share.setBackgroundResource(R.drawable.icon_down_share);
        if (info != null) {
            if (info.isIs_owner()) {
                img_download_state.setBackgroundResource(R.drawable.icon_down_white);
            } else {
                img_download_state.setBackgroundResource(R.drawable.kc_icon03);
            }
        }
    }

    /**
     * Icons used once the title is over half opaque, with the same ownership split for the
     * download icon.
     */
    private void setIconDownMode() {
        img_back.setBackgroundResource(R.drawable.zf_fanhui);
        img_share.setBackgroundResource(R.drawable.kc_share_icon);
        if (info != null) {
            if (info.isIs_owner()) {
                img_download_state.setBackgroundResource(R.drawable.tc_xiazai_gray);
            } else {
                img_download_state.setBackgroundResource(R.drawable.tc_down_disable);
            }
        }
    }

    /**
     * Reads info for the name, prices and member id, so it requires the details to have loaded.
     */
    private void popBuyWindow() {
        BuyPopupWindow buyPopupWindow = new BuyPopupWindow(this);
        buyPopupWindow.setLessonEntity(info.getName(), info.getPrice(), info.getMember_price());
        buyPopupWindow.setBuyButtonClick(new BuyPopupWindow.IBuyButtonClick() {
            @Override
            public void onBuyClick(int lessonType, String buyType) {
                buyPopupWindow.dismiss();
                // One choice buys this pack by its id; any other lesson type buys membership,
                // using the member id and this pack's price.
                if (lessonType == BuyPopupWindow.LESSON_TYPE_LESSON) {
                    controller.buyLesson(id, buyType);
                } else {
                    controller.buyMember(info.getMember_id(), info.getPrice(), buyType);
                }
            }
        });
        buyPopupWindow.showDialog(getWindow().getDecorView());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.btn_buy:
                popBuyWindow();
                break;
            case R.id.btn_expert_confirm:
                // 停止播放
                stopAudioPlay();
                // 展示webview
                WebViewActivity.startActivity(expertUlr, "专家咨询", this);
                break;
            case R.id.rll_member_info:
                // 停止播放
                stopAudioPlay();
                // 跳转会员介绍页
                MemberInfoActivity.startActivity(this);

                break;
            case R.id.img_share:
                popShareWindow();
                break;


            // The download list is requested only for owners, so not before info has loaded.
            case R.id.img_download:
                // 已拥有课程包时才执行
                if (info != null && info.isIs_owner()) {
                    controller.getDownloadList(id);
                }
                break;
        }
    }

    private void popShareWindow() {
        // Sharing needs share_info from the details; without it only a toast is shown.
        if (info != null && info.getShare_info() != null) {
            final ShareInfo shareInfo = info.getShare_info();
            final SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
            sharePopupWindow.setOnWxCircleShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopupWindow.dismiss();
                    // The observer is registered before the share starts, with a tag naming the
                    // target, so shareListener reports that tag when the result comes back.
                    WXShareResultObverse.getInstance().registerObverse(shareListener, "wx_timeline");
                    mController = Umeng.shareWxCircle(LessonPackDetailActivity.this, shareInfo.getTitle(), shareInfo.getLink());
                }
            });

            sharePopupWindow.setOnWxShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopupWindow.dismiss();
                    WXShareResultObverse.getInstance().registerObverse(shareListener, "wx_friend");
                    mController = Umeng.shareWx(LessonPackDetailActivity.this, shareInfo.getTitle(),
                            shareInfo.getLink());
                }
            });

            sharePopupWindow.showDialog(getWindow().getDecorView());
        } else {
            showToast("未获取分享信息");
        }
    }

    /**
     * 界面主要信息展示
     *
     * @param info
     */
    @Override
    public void setLessonPackDetailInfo(final LessonPackDetailInfo info) {
        // Stored for the icon methods, the buy and share popups and the lesson adapter's ownership
        // check.
        this.info = info;

        // 处理界面显示
        rll_loading_bg.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        // 设置滚动列表绑定
        sl_root.getHelper().setCurrentScrollableContainer(scrollView);

        txt_name.setText(info.getName());
        expand_text_lesson_content.setText(info.getDesc());
        txt_intro.setText(info.getRecommend());
        // The raw price goes through AmountUtils.changeF2Y before the currency sign is prepended.
        txt_price.setText("￥" + AmountUtils.changeF2Y(info.getPrice()));
        txt_user_count.setText(info.getUser_count() + "人已购买");

        ImageUtils.displayImage(info.getBanner_pic(), img_banner_pic);

        ImageUtils.loadImage(info.getMember_banner_pic(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Height follows the bitmap's aspect ratio: a 750x300 bitmap gives scale 2.5, so a
                // view 1000 px wide is set to 400 px tall.
                double scale = (double) bitmap.getWidth() / bitmap.getHeight();

                img_member_banner_pic.setImageBitmap(bitmap);

                // 根据图片的宽高比调整高度
                img_member_banner_pic.getLayoutParams().height = (int) (img_member_banner_pic.getWidth() / scale);

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        // 老师信息列表
        TeacherInfoAdapter adapter = new TeacherInfoAdapter(this);
        adapter.addDatas(info.getTeacher_info_list());
        list_teacher_info.setAdapter(adapter);

        // 根据是否拥有课程包切换下载按钮和底部栏
        if (info.isIs_owner()) {
            // 展示下载按钮
            if (alpha > 0.5) {
                img_download_state.setBackgroundResource(R.drawable.tc_xiazai_gray);
            } else {
                img_download_state.setBackgroundResource(R.drawable.icon_down_white);
            }
            ll_bottom_bar.setVisibility(View.GONE);
        } else {
            // 设置置灰图片
            if (alpha > 0.5) {
                img_download_state.setBackgroundResource(R.drawable.tc_down_disable);
            } else {
                img_download_state.setBackgroundResource(R.drawable.kc_icon03);
            }
            ll_bottom_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止播放
     */
    private void stopAudioPlay() {
        // Clears the play flag on every row and pauses the player, but only when a lesson list has
        // loaded; without one the player is left alone.
        if (adapter != null) {
            List<LessonPackLessonDetail> list = adapter.getmDatas();

            if (list != null) {
                for (LessonPackLessonDetail bean : list) {
                    bean.setPlay(false);
                }

                if (audioPlayUtils != null) {
                    audioPlayUtils.pause();
                }
            }
        }
    }

    @Override
    public void setLessonList(final List<LessonPackLessonDetail> list) {
        rll_loading_bg.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        list_lesson_pack_list.setVisibility(View.VISIBLE);
        // A new adapter is built on every load, replacing the field that stopAudioPlay,
        // resetLoadingBuffer and the seek listener use.
        adapter = new LessonPackLessonListAdapter(this);
        // Ownership decides whether rows can be played; until info has loaded they can't.
        adapter.setIsOwner(info != null && info.isIs_owner());
        adapter.addDatas(list);
        adapter.setmSeekListener(mSeekListener);

        adapter.setOnPlayClick(new LessonPackLessonListAdapter.OnPlayClickListener() {
            @Override
            public void onclick(int position, LessonPackLessonDetail lessonDetail) {
                // Ownership is checked again on each tap because info can be reloaded after
                // setLessonList has run.
                if (info != null && info.isIs_owner()) {
                    processOnitemClick(lessonDetail, adapter, list, position);
                }
            }
        });

        list_lesson_pack_list.setAdapter(adapter);

        // 设置滚动列表绑定
        sl_root.getHelper().setCurrentScrollableContainer(list_lesson_pack_list);
    }

    /**
     * Moving the thumb by hand seeks the player and marks the row as buffering; onSeekComplete
     * later clears that through resetLoadingBuffer.
     */
    private LessonPackLessonListAdapter.AdapterSeekBarChangeListener mSeekListener =
            new LessonPackLessonListAdapter.AdapterSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean formuser, int RealPosition, LessonPackLessonDetail data) {
                    // 如果是确切的人为滑动，就改变音频播放进度
                    if (formuser) {
                        audioPlayUtils.setSeekBarProgress(progress);
                        data.setProgress(progress);
                        data.setLoadingBuffer(true);
                        adapter.notifyItemChanged(RealPosition);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar, int RealPosition, LessonPackLessonDetail data) {
                    // 关闭网络缓存监听
                    audioPlayUtils.stopProgressHandler();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar, int RealPosition, LessonPackLessonDetail data) {
                    // 重新拖动音频
                    audioPlayUtils.setSeekBarProgress(seekBar.getProgress());
                }
            };

    /**
     * 详情条item点击
     *
     * @param bean
     * @param adapter
     * @param list
     * @param position
     */
    private void processOnitemClick(LessonPackLessonDetail bean, LessonPackLessonListAdapter adapter,
                                    List<LessonPackLessonDetail> list, int position) {

        // Only "audio" lessons play inline; every other media type opens CourseDetailActivity with
        // the lesson id.
        if ("audio".equals(bean.getMedia_type())) {
            processAudioType(bean, adapter, list, position);
        } else {
            CourseDetailActivity.startActivity(this, String.valueOf(bean.getId()));
        }
    }

    /**
     * 释放播放工具类
     */
    private void destoryAudioPlayUtils() {
        // Pauses and stops the player, then drops the reference so the next lesson fetches the
        // instance again.
        if (audioPlayUtils != null) {
            audioPlayUtils.pause();
            audioPlayUtils.stop();
            audioPlayUtils = null;
        }
    }

    /**
     * 资源释放
     */
    private void destoryRes() {
        // Called from both the back key and onDestroy; each step checks for null, so running it
        // twice does nothing more.
        if (timer != null)
            timer.cancel();
        destoryAudioPlayUtils();
        if (controller != null)
            controller.destory();
    }

    /**
     * 重写物理按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Releases the timer, player and controller before finishing; other keys return false
            // without reaching the superclass.
            destoryRes();
            finish();
            return true;
        }
        return false;
    }


    /**
     * Clears play and buffering flags on every row so that only one row can show as playing.
     */
    private void resetListPlayState(final List<LessonPackLessonDetail> list) {
        for (LessonPackLessonDetail lessonBean : list) {
            lessonBean.setPlay(false);
            lessonBean.setLoadingBuffer(false);
        }
    }

    /**
     * 处理音频类型
     *
     * @param bean
     */
    private void processAudioType(final LessonPackLessonDetail bean, final LessonPackLessonListAdapter adapter,
                                  final List<LessonPackLessonDetail> list, final int position) {

        // Tapping the playing row pauses it and reports its position once; tapping any other row
        // starts that lesson.
        if (bean.isPlay()) {
            // 如果是播放的，就停止
            bean.setPlay(false);
            if (timer != null) {
                timer.cancel();
            }
            if (audioPlayUtils != null) {
                audioPlayUtils.pause();
                // 保存上传过的进度
                if (curProgress > 0) {
                    controller.lessonPackPlaying(id, playId, curProgress);
                }
            }
        } else {
            resetListPlayState(list);

            bean.setPlay(true);

            String fileName = CommonUtils.getFileName(bean.getMedia_url());

            String playPath = bean.getMedia_url();

            // A finished download of the same file name is played from disk instead of the URL.
            if (DownloadManagerUtils.checkDownloadFileExist(this, fileName)) {
                playPath = DownloadManagerUtils.getDownloadFilePath(this) + File.separator + fileName;
            }

            // 复用播放器需要加入的逻辑
            if (audioPlayUtils != null) {
                audioPlayUtils.pause();

                // playId is read here, before it is overwritten below, so the outgoing lesson's
                // position is reported under its own id.
                prePlayId = playId;

                // 保存上传过的进度
                if (curProgress > 0) {
                    controller.lessonPackPlaying(id, prePlayId, curProgress);
                }
            }

            // 进度复位
            curProgress = 0;

            playId = String.valueOf(bean.getId());
            audioPlayUtils = AudioPlayUtils.getInstance();
            audioPlayUtils.playAudio(this, playPath, new AudioPlayUtils.IAudioPlayCallback() {

                @Override
                public void onError(int code, String msg) {
                    showToast(msg);
                    bean.setPlay(false);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onRunning(PLMediaPlayer player, int percent) {
                    // Player position is in milliseconds and whole seconds are kept: 65400 ms
                    // becomes 65.
                    curProgress = player.getCurrentPosition() / 1000;

                    // 设置播放进度、记录进度
                    bean.setProgress(percent);
                    bean.setStudy_percent(percent);

                    // 上传进度、异常时提示
                    if (curProgress > 0 && curProgress <= 1) {
                        controller.lessonPackPlaying(id, playId, curProgress);
                    }
                    // On non-WiFi the lesson pauses and a choice is offered once; cancelling keeps
                    // it paused and marks the row stopped, and confirming resumes it through
                    // onPlayConfirmClick.
                    if (!CommonUtils.isWifi(LessonPackDetailActivity.this) && !isShowWarning) {
                        audioPlayUtils.pause();
                        isShowWarning = true;
                        showNetworkTip(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                networkDialog.dismiss();
                                bean.setPlay(false);

                            }
                        }, onPlayConfirmClick);
                    }
                    adapter.notifyItemChanged(position);
                }

                @Override
                public void onComplete(long duration) {
                    // Reports the full duration in seconds, so a finished lesson is recorded as
                    // complete.
                    bean.setPlay(false);
                    adapter.notifyDataSetChanged();
                    // 上报完整播放进度
                    controller.lessonPackPlaying(id, playId, duration / 1000);
                }

                @Override
                public void onPrepare(long duration) {
                    // Resumes from the stored study_percent, the value onRunning records from the
                    // player's percent, and starts from the beginning when it is 0.
                    if (bean.getStudy_percent() > 0) {
                        audioPlayUtils
                                .setSeekBarProgress(bean.getStudy_percent());
                    }
                    audioPlayUtils.start();
                }

                @Override
                public void onSeekComplete() {
                    // 开启网络缓存监听
                    audioPlayUtils.startProgressHandler();
                    // 取消网络缓存refreshing
                    resetLoadingBuffer();
                }
            });
            // 开启定时器记录播放进度
            startTimer();
        }
        // Every row is refreshed so the play and stop icons match the flags just changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * 复位网络缓存拖转
     */
    private void resetLoadingBuffer() {
        List<LessonPackLessonDetail> list = adapter.getmDatas();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setLoadingBuffer(false);
            adapter.notifyItemChanged(i);
        }
    }

    /**
     * Any earlier timer is cancelled first so only one schedule posts reports; the first tick is
     * immediate and then one follows every Constant.reportProgressScheduleTime milliseconds.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MESSAGE_ID_SEND_PROGRESS_RECORD);
            }
        }, 0, Constant.reportProgressScheduleTime);
    }

    /**
     * Created on first use and reused, so its dismiss calls always reach the dialog that was
     * shown.
     */
    private NetworkTipWindow networkDialog;

    private void showNetworkTip(View.OnClickListener onCancleConfirmClick, View.OnClickListener onPlayConfirmClick) {
        if (networkDialog == null)
            networkDialog = new NetworkTipWindow();

        // A dialog already on screen is not shown a second time.
        if (!networkDialog.isShowing()) {
            networkDialog.showDialog(this, onCancleConfirmClick, onPlayConfirmClick);
        }
    }

    /**
     * Confirming mobile-data playback resumes the paused player and keeps the warning from coming
     * back.
     */
    private View.OnClickListener onPlayConfirmClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isShowWarning = true;
            networkDialog.dismiss();
            audioPlayUtils.start();
        }
    };

    /**
     * 下载列表回调
     *
     * @param list
     */
    @Override
    public void setDownloadList(List<LessonPackLessonDetail> list) {
        // An empty or null list only shows a toast; a popup already open is left as it is and not
        // refilled.
        if (list != null && list.size() != 0) {
            if (downloadPopupWindow == null) {
                downloadPopupWindow = new DownloadPopupWindow(this);
            }

            if (!downloadPopupWindow.isShowing()) {
                downloadPopupWindow.setDownloadList(list);
                downloadPopupWindow.showDialog(getWindow().getDecorView());
            }

        } else {
            showToast("下载列表为空");
        }
    }

    @Override
    public void setExpertUrl(String url) {
        this.expertUlr = url;
    }

    @Override
    public void gotoPaySuccessView() {
        // 停止播放
        stopAudioPlay();
        // 跳转到支付成功页
        PaySuccessActivity.startActivity(this, id, "lessonPack");
    }

    /**
     * The result code is not read; each callback sends the share type tag to the server for this
     * pack.
     */
    private WXShareResultObverse.IShareResultListener shareListener = new WXShareResultObverse.IShareResultListener() {
        @Override
        public void shareResult(int result, String type) {
            controller.share(id, type);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result to the SSO handler for this request code, when a share has
        // set mController.
        UMSsoHandler ssoHandler = mController == null ? null : mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
