/*
 * Shows the signed-in user's courses on two tabs, "my courses" and "lesson packs", as a paged list
 * that loads more pages on demand, and switches to a recommendation list with a header tip when
 * the first page comes back empty. User actions set the tab, page and adapter here, then ask
 * MyCourseController for data; the controller answers through the IMyCourseView callbacks, which
 * fill the current adapter and advance curPage. tabSelIdx, curPage and adapter are shared by every
 * path, so each new request first resets the page to 1 and, where needed, replaces the adapter. A
 * toggle sends the "xiuxiu" state to the controller, then reloads the current tab.
 */
package com.dalrivio.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivio.app.adapter.BaseRecyclerAdapter;
import com.dalrivio.app.adapter.CourseDetailLessonPackAdapter;
import com.dalrivio.app.adapter.MyCourseLessonPushAdapter;
import com.dalrivio.app.adapter.MyLessonListAdapter;
import com.dalrivio.app.adapter.MyLessonPackListAdapter;
import com.dalrivio.app.bean.HideLessonNameList;
import com.dalrivio.app.bean.LessonPackBean;
import com.dalrivio.app.bean.MyLessonListBean;
import com.dalrivio.app.bean.MyLessonPackList;
import com.dalrivio.app.customdivider.RecyclerViewItemDecoration;
import com.dalrivio.app.customview.XiuXiuTipWindow;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.PreferenceUtils;
import com.dalrivio.app.view.IMyCourseView;
import com.dalrivio.app.viewcontroller.MyCourseController;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的 && 私教"课程"页
 */
public class MyCourseActivity extends BaseActivity implements View.OnClickListener, IMyCourseView {

  /**
   * 布局根View
   */
  private LinearLayout ll_root_view;
  /**
   * 布局是从发现页转到 还是 从我的页转到
   */
  private boolean isFromMe = false;
  /**
   * 课程列表
   */
  private PullLoadMoreRecyclerView listview = null;
  /**
   * 返回按钮
   */
  private LinearLayout ll_image_back = null;
  /**
   * 数据页数
   */
  private int curPage = 1;
  /**
   * Last non-empty or empty page from setMyLessonList or setSearchMyLessonList;
   * setChangeXiuXiuStateResult reads it to decide between a plain reload and a full tab reset.
   */
  private List<MyLessonListBean.LessonListBean> lessonList;
  /**
   * Last page from setMyLessonPackList, read the same way for the lesson-pack tab.
   */
  private List<MyLessonPackList.LessonPackListBean> lessonPackList;
  /**
   * 点击去选择课程
   */
  private Button btn_select_course;
  /**
   * 加载动画
   */
  private RelativeLayout rll_loading_bg;

  /**
   * 选中课程
   */
  private int tabSelIdx = 0;
  /**
   * 点击切换到课包列表
   */
  private RelativeLayout rll_freetest = null;
  /**
   * 点击切换到我的课程
   */
  private RelativeLayout rll_freevideo = null;
  /**
   * “我的课程”
   */
  private TextView txt_member = null;
  /**
   * "课包列表"
   */
  private TextView txt_courselist = null;
  /**
   * 没有数据时显示
   */
  private LinearLayout ll_empty_tip;
  /**
   * 空列表提示文字
   */
  private TextView txt_empty_tip;
  /**
   * 搜索无结果时显示
   */
  private TextView txt_empty_view;
  /**
   * 课程切换线
   */
  private View txt_member_sel = null;
  /**
   * Underline under the lesson-pack tab; exactly one of the two underlines is visible at a time.
   */
  private View txt_courselist_sel = null;
  private ImageView ivClose;

  /**
   * 列表adapter
   */
  private BaseRecyclerAdapter adapter = null;
  /**
   * 控制器
   */
  private MyCourseController controller = null;
  /**
   * 搜索框
   */
  private EditText edit_search = null;
  private RelativeLayout rll_search_bar;
  /**
   * 休休图标
   */
  private ImageView img_xiuxiu_state;
  private LinearLayout ll_xiuxiu_state;
  /**
   * 是否打开休休模式
   */
  private boolean is_xiuxiu_open = true;
  private static final int XIUXIU_OPEN = 1;
  private static final int XIUXIU_CLOSED = 0;
  /**
   * 本地存储的屏蔽列表list
   */
  private Map<String, HideLessonNameList.HideLessonName> hideLessonNameMap = new HashMap<>();
  /**
   * One shared instance; every add is preceded by a remove so the list never holds it twice.
   */
  private RecyclerViewItemDecoration itemDecoration = null;
  /**
   * Shows the clear icon only while the search box holds text; INVISIBLE keeps its space so the
   * bar does not shift.
   */
  private TextWatcher textWatch = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      // Reads the whole field rather than the changed range, so pasting or deleting several
      // characters is handled the same way.
      if (edit_search.getText().toString().equals("")) {
        ivClose.setVisibility(View.INVISIBLE);
      } else {
        ivClose.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
  };

  /**
   * The controller is created last; onResume runs after onCreate and issues the first request, so
   * the list is filled there rather than here.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_course);
    // 布局是从发现页转到 还是 从我的页转到
    isFromMe = getIntent().getBooleanExtra("fromme", false);
    findViewById();
    setListener();
    initListView();
    initLessonAdapter();
    // The load-more listener and the click handlers call controller, so they must not fire before
    // this line.
    controller = new MyCourseController(this, this);
  }

  /**
   * init view
   */
  private void findViewById() {
    TextView txt_title = (TextView) findViewById(R.id.txt_title);
    txt_title.setText("我的课程");
    ivClose = (ImageView) findViewById(R.id.iv_del);

    ll_image_back = (LinearLayout) findViewById(R.id.ll_image_back);

    ll_empty_tip = (LinearLayout) findViewById(R.id.ll_empty_tip);
    ll_root_view = (LinearLayout) findViewById(R.id.ll_root_view);

    ll_xiuxiu_state = (LinearLayout) findViewById(R.id.ll_xiuxiu_state);

    listview = (PullLoadMoreRecyclerView) findViewById(R.id.listview);

    btn_select_course = (Button) findViewById(R.id.btn_select_course);

    rll_loading_bg = (RelativeLayout) findViewById(R.id.rll_loading_bg);

    rll_freetest = (RelativeLayout) findViewById(R.id.rll_freetest);

    rll_freevideo = (RelativeLayout) findViewById(R.id.rll_freevideo);
    txt_courselist_sel = findViewById(R.id.txt_courselist_sel);

    txt_member = (TextView) findViewById(R.id.txt_member);

    txt_empty_tip = (TextView) findViewById(R.id.txt_empty_tip);

    txt_courselist = (TextView) findViewById(R.id.txt_courselist);

    txt_empty_view = (TextView) findViewById(R.id.txt_empty_view);

    txt_member_sel = findViewById(R.id.txt_member_sel);

    edit_search = (EditText) findViewById(R.id.edit_search);

    rll_search_bar = (RelativeLayout) findViewById(R.id.rll_search_bar);
    img_xiuxiu_state = (ImageView) findViewById(R.id.img_xiuxiu_state);
    edit_search.clearFocus();
  }

  /**
   * 下拉刷新控件初始化
   */
  private void initListView() {
    itemDecoration = new RecyclerViewItemDecoration(0,
      getResources().getColor(R.color.color_view_divider), 1);
    // Only pushing up to load more is used; pull-down refresh is left off.
    listview.setPullRefreshEnable(false);
    listview.setFooterViewText("加载中...");
    listview.setFooterViewBackgroundColor(R.color.color_view_divider);
    listview.setFooterViewTextColor(R.color.white);
    listview.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

      @Override
      public void onRefresh() {
        //下拉刷新
      }

      // Loads curPage for whichever tab is active; curPage was already advanced by the previous
      // non-empty page, e.g. after page 1 it is 2.
      @Override
      public void onLoadMore() {
        //加载更多
        if (tabSelIdx == 0) controller.myLessonList(curPage);
        else controller.myLessonPackList(curPage);
      }
    });
  }

  /**
   * 被启动
   */
  public static void startActivity(Context context, boolean fromme) {
    Intent intent = new Intent(context, MyCourseActivity.class);
    intent.putExtra("fromme", fromme);
    context.startActivity(intent);
  }

  /**
   * 我的课程列表
   */
  private void sendLessonListRequest() {
    // Resets tab, page and adapter together so pages of the other tab are never appended to this
    // list.
    tabSelIdx = 0;
    curPage = 1;
    resetView();
    // Re-enabled here because setEmptyTip turns load-more off for the recommendation list.
    listview.setPushRefreshEnable(true);
    // 生成我的课程适配器
    initLessonAdapter();
    txt_member.setTextColor(Color.parseColor("#f63698"));
    txt_courselist.setTextColor(Color.parseColor("#404040"));
    ll_empty_tip.setVisibility(View.GONE);
    txt_member_sel.setVisibility(View.VISIBLE);
    txt_courselist_sel.setVisibility(View.INVISIBLE);
    controller.myLessonList(curPage);
  }

  /**
   * 课包列表
   */
  private void sendLessonPackListRequest() {
    tabSelIdx = 1;
    curPage = 1;
    resetView();
    listview.setPushRefreshEnable(true);
    // 生成我的课包适配器
    initLessonPackAdapter();
    ll_empty_tip.setVisibility(View.GONE);
    txt_courselist.setTextColor(Color.parseColor("#f63698"));
    txt_member.setTextColor(Color.parseColor("#404040"));
    txt_member_sel.setVisibility(View.INVISIBLE);
    txt_courselist_sel.setVisibility(View.VISIBLE);
    // The search bar is hidden on this tab; the lesson tab shows it again only once a non-empty
    // page arrives.
    rll_search_bar.setVisibility(View.GONE);
    controller.myLessonPackList(curPage);
  }


  /**
   * init listener
   */
  private void setListener() {
    ll_image_back.setOnClickListener(this);
    img_xiuxiu_state.setOnClickListener(this);
    ll_xiuxiu_state.setOnClickListener(this);

    btn_select_course.setOnClickListener(this);

    rll_freevideo.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // 切换到我的课程
        if (tabSelIdx != 0) {
          // Clearing the text also hides the clear icon through textWatch.
          edit_search.setText("");
          // Cancels the other tab's pending request so its reply cannot land in the new adapter.
          controller.cancelHttpRequest();
          sendLessonListRequest();
        }
      }
    });

    rll_freetest.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // 切换到课包列表
        if (tabSelIdx != 1) {
          controller.cancelHttpRequest();
          sendLessonPackListRequest();
        }
      }
    });


    edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          // Search shows page 1 only; setSearchMyLessonList never advances curPage and turns off
          // load-more.
          resetView();
          CommonUtils.closeSoftKeyBoard(MyCourseActivity.this);
          // 搜索
          curPage = 1;
          // Cleared so the results replace, rather than follow, the rows already shown.
          adapter.clear();
          controller.searchMyLessonList(curPage, edit_search.getText().toString());
          return true;
        }
        return false;
      }
    });

    edit_search.addTextChangedListener(textWatch);
    ivClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Leaves search and reloads the lesson list from page 1 into the cleared adapter.
        resetView();
        edit_search.setText("");
        curPage = 1;
        adapter.clear();
        controller.myLessonList(curPage);
      }
    });
  }

  /**
   * 触摸事件
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // On a press, hides the keyboard when the focused view is an EditText and the touch falls
    // outside the search bar, then dispatches normally.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isShouldHideInput(v, ev)) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
      }
      return super.dispatchTouchEvent(ev);
    }
    // Other actions skip the activity's own dispatch and go straight to the window, falling back
    // to onTouchEvent when nothing consumes them.
    if (getWindow().superDispatchTouchEvent(ev)) {
      return true;
    }
    return onTouchEvent(ev);

  }

  /**
   * 点击在搜索框外部时让软键盘隐藏
   */
  public boolean isShouldHideInput(View v, MotionEvent event) {
    // Returns false when nothing or a non-EditText has focus, so the keyboard is left alone.
    if (v != null && (v instanceof EditText)) {
      int[] leftTop = {0, 0};
      //获取搜索栏当前的location位置
      rll_search_bar.getLocationInWindow(leftTop);
      int left = leftTop[0];
      int top = leftTop[1];
      // Uses the search bar's window rectangle, not the EditText's, so taps on the clear icon keep
      // the keyboard open; the strict comparisons treat a tap on the edge as outside.
      int bottom = top + rll_search_bar.getHeight();
      int right = left + rll_search_bar.getWidth();
      if (event.getX() > left && event.getX() < right
        && event.getY() > top && event.getY() < bottom) {
        // 点击的是输入框区域,保留点击EditText的事件
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  private void closeActivity() {
    // Opened from the "me" page it just closes; otherwise it closes every activity and starts
    // MainActivity with 1. The back key takes the same path.
    if (isFromMe) finish();
    else {
      GlobalApplication.getInstance().closeAllActivity();
      MainActivity.startActivity(this, 1);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_image_back:
        closeActivity();
        break;
      case R.id.ll_xiuxiu_state:
      case R.id.img_xiuxiu_state:
        // Passes the opposite of the current state as the state to switch to.
        checkIsXiuXiuShowed(!is_xiuxiu_open);
        break;
      case R.id.btn_select_course:
        GlobalApplication.getInstance().closeAllActivity();
        MainActivity.startActivity(this, 1);
        break;
      default:
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 监听back键
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      closeActivity();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /** 初始化我的课程列表adapter */
  private void initLessonAdapter() {
    // A new adapter each time, so any earlier rows or recommendation adapter are dropped.
    adapter = new MyLessonListAdapter(this);
    listview.setAdapter(adapter);
    listview.setLinearLayout();
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

      @Override
      public void onItemClick(int pos, Object data) {
        MyLessonListBean.LessonListBean lessonListBean = (MyLessonListBean.LessonListBean) data;
        // The id goes over as a string together with the study progress.
        CourseDetailActivity.startActivity(MyCourseActivity.this, lessonListBean.getId() + "", lessonListBean.getStudy_percent());

      }
    });
  }

  /** 初始化课包列表adapter */
  private void initLessonPackAdapter() {
    adapter = new MyLessonPackListAdapter(this);
    listview.setAdapter(adapter);
    listview.setLinearLayout();
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

      @Override
      public void onItemClick(int pos, Object data) {
        MyLessonPackList.LessonPackListBean lessonPackListBean = (MyLessonPackList.LessonPackListBean) data;
        LessonPackDetailActivity.startActivity(lessonPackListBean.getId() + "", MyCourseActivity.this);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to the screen, which reloads the current tab from page 1 with a fresh
    // adapter.
    controller.getHideLessonNameStatus();
    if (tabSelIdx == 0) {
      sendLessonListRequest();
    } else {
      sendLessonPackListRequest();
    }
  }

  @Override
  public void setMyLessonList(MyLessonListBean myCourseListBean) {
    setShowDataView();
    lessonList = myCourseListBean.getLesson_list();
    ll_empty_tip.setVisibility(View.GONE);
    // A non-empty page is appended and curPage moves on; load-more stays enabled only while the
    // response says another page exists.
    if (lessonList != null && lessonList.size() > 0) {
      //有数据
      curPage++;
      adapter.addDatas(lessonList);
      adapter.notifyDataSetChanged();
      rll_search_bar.setVisibility(View.VISIBLE);
      // Runs on every non-empty page; removing it first keeps a single divider.
      listview.getRecyclerView().removeItemDecoration(itemDecoration);
      listview.addItemDecoration(itemDecoration);
      listview.setHasMore(myCourseListBean.isHasNextPage());
    } else if (myCourseListBean.getPush_lesson_list() != null && myCourseListBean.getPush_lesson_list().size() > 0 && curPage == 1) {
      //无数据
      adapter = new MyCourseLessonPushAdapter(this);
      adapter.addDatas(myCourseListBean.getPush_lesson_list());
      adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int pos, Object data) {
          MyLessonListBean.PushLessonListBean lessonListBean = (MyLessonListBean.PushLessonListBean) data;
          CourseDetailActivity.startActivity(MyCourseActivity.this, lessonListBean.getId() + "");

        }
      });
      rll_search_bar.setVisibility(View.GONE);
      // A view can have only one parent, so the empty tip leaves the root layout before becoming
      // the adapter's header.
      ll_root_view.removeView(ll_empty_tip);
      adapter.setHeaderView(ll_empty_tip);
      listview.getRecyclerView().removeItemDecoration(itemDecoration);
      listview.addItemDecoration(itemDecoration);
      // setEmptyTip attaches this recommendation adapter to the list.
      setEmptyTip(myCourseListBean.getTotal_user_count());
    }
    // Runs on every outcome so the load-more footer stops spinning.
    listview.setPullLoadMoreCompleted();
  }

  private void resetView() {
    rll_loading_bg.setVisibility(View.VISIBLE);
    listview.setVisibility(View.GONE);
    txt_empty_view.setVisibility(View.GONE);
  }


  @Override
  public void setSearchMyLessonList(MyLessonListBean myCourseListBean) {
    setShowDataView();
    // Search results are appended to the adapter cleared before the search began.
    lessonList = myCourseListBean.getLesson_list();
    ll_empty_tip.setVisibility(View.GONE);
    if (lessonList != null && lessonList.size() > 0) {
      // 有数据
      adapter.addDatas(lessonList);
      adapter.notifyDataSetChanged();
      listview.setHasMore(false);
    } else {
      // No matches hide the list and show the empty text; the adapter keeps its cleared state.
      listview.setVisibility(View.GONE);
      txt_empty_view.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 当数据为空的显示内容
   */
  private void setEmptyTip(int tatolUserCount) {
    // tatolUserCount is inserted as is, so a count of 0 reads as zero users.
    ll_empty_tip.setVisibility(View.VISIBLE);
    txt_empty_tip.setText("有" + tatolUserCount + "个闺蜜正在学习课\n程，你咋还没开始学习呢?");
    // Both pull directions are turned off so the recommendation list cannot trigger a page
    // request.
    listview.setPullRefreshEnable(false);
    listview.setPushRefreshEnable(false);
    // Attaches whatever adapter is current; both callers have just built the recommendation
    // adapter.
    listview.setAdapter(adapter);
  }

  private void setShowDataView() {
    listview.setVisibility(View.VISIBLE);
    rll_loading_bg.setVisibility(View.GONE);
  }

  @Override
  public void setMyLessonPackList(MyLessonPackList myLessonPackList) {
    setShowDataView();
    lessonPackList = myLessonPackList.getLesson_pack_list();
    // Same paging rule as the lesson tab: a non-empty page advances curPage and sets whether more
    // pages follow.
    if (lessonPackList != null && lessonPackList.size() > 0) {
      // 表示有数据
      curPage++;
      adapter.addDatas(lessonPackList);
      adapter.notifyDataSetChanged();
      listview.getRecyclerView().removeItemDecoration(itemDecoration);
      listview.addItemDecoration(itemDecoration);
      listview.setHasMore(myLessonPackList.isHasNextPage());
    } else if (myLessonPackList.getPush_lesson_pack_list() != null && myLessonPackList.getPush_lesson_pack_list().size() > 0 && curPage == 1) {
      // Recommended packs are LessonPackBean items whose id is passed to the detail page directly.
      adapter = new CourseDetailLessonPackAdapter(this);
      adapter.addDatas(myLessonPackList.getPush_lesson_pack_list());
      adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos, Object data) {
          LessonPackBean lessonPackBean = (LessonPackBean) data;
          LessonPackDetailActivity.startActivity(lessonPackBean.getId(), MyCourseActivity.this);
        }
      });
      // Detaches the tip from the root before it becomes a header, as on the lesson tab.
      ll_root_view.removeView(ll_empty_tip);
      adapter.setHeaderView(ll_empty_tip);
      listview.getRecyclerView().removeItemDecoration(itemDecoration);
      //当前没有课包
      setEmptyTip(myLessonPackList.getTotal_user_count());
    }
    // Ends the load-more footer whether or not data arrived.
    listview.setPullLoadMoreCompleted();
  }

  /**
   * 判断休休模式是否需要弹出提示
   */
  private void checkIsXiuXiuShowed(boolean is_xiuxiu_open) {
    // is_xiuxiu_open here is the requested state, not the field; e.g. with the field true the
    // request is false and "xiuxiu_close_tip" is read.
    boolean isTip = false;
    if (is_xiuxiu_open) {
      isTip = PreferenceUtils.getBooleanValue("xiuxiu_open_tip", false);
    } else {
      isTip = PreferenceUtils.getBooleanValue("xiuxiu_close_tip", false);
    }
    // The first time per direction a tip window is shown and the state is sent only when its
    // button is clicked; the flag is saved immediately, so the tip appears once per direction.
    if (!isTip) {
      XiuXiuTipWindow xiuXiuTipWindow = new XiuXiuTipWindow();
      xiuXiuTipWindow.showDialog(this, is_xiuxiu_open, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          xiuXiuTipWindow.dismiss();
          controller.setHideLessonName(is_xiuxiu_open ? XIUXIU_OPEN : XIUXIU_CLOSED);
        }
      });
      if (is_xiuxiu_open) {
        PreferenceUtils.setBooleanValue("xiuxiu_open_tip", true);
      } else {
        PreferenceUtils.setBooleanValue("xiuxiu_close_tip", true);
      }
    } else {
      // Once the tip was seen, the change is sent without asking.
      controller.setHideLessonName(is_xiuxiu_open ? XIUXIU_OPEN : XIUXIU_CLOSED);
    }
  }

  /**
   * 设置休休模式
   */
  @Override
  public void setXiuXiuState(boolean is_open) {
    this.is_xiuxiu_open = is_open;
    // The icon drawn is the opposite of the state: open shows icon_xiuxiu_close, closed shows
    // icon_xiuxiu_open.
    if (is_open) {
      img_xiuxiu_state.setBackgroundResource(R.drawable.icon_xiuxiu_close);
    } else {
      img_xiuxiu_state.setBackgroundResource(R.drawable.icon_xiuxiu_open);
    }
  }

  /**
   * 休休模式操作后的回调
   */
  @Override
  public void setChangeXiuXiuStateResult(String resuleCode) {
    // Only an "ok" result flips the state; any result still reloads the list from page 1.
    if ("ok".equals(resuleCode)) {
      setXiuXiuState(!is_xiuxiu_open);
    }
    curPage = 1;
    if (adapter != null) adapter.clear();
    // With items the list reloads into the cleared adapter. An empty one (the recommendations or
    // an empty search) reloads the whole tab, as on resume.
    if (tabSelIdx == 0) {
      if (lessonList != null && lessonList.size() > 0) {
        controller.myLessonList(curPage);
      } else {
        sendLessonListRequest();
      }
    } else {
      if (lessonPackList != null && lessonPackList.size() > 0) {
        controller.myLessonPackList(curPage);
      } else {
        sendLessonPackListRequest();
      }
    }
  }


  /**
   * 存入屏蔽列表
   */
  @Override
  public void setHideLessonNameList(List<HideLessonNameList.HideLessonName> list) {
    // Entries are keyed by name, so a repeated name keeps the later entry; earlier entries are
    // never removed here.
    if (list != null && list.size() > 0) {
      for (HideLessonNameList.HideLessonName hideLessonName : list) {
        hideLessonNameMap.put(hideLessonName.getName(), hideLessonName);
      }
    }
  }
}
