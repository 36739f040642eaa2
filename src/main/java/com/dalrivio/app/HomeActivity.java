/*
 * Builds the home screen from four independent requests that HomeController answers through the
 * IHomeView callbacks: a banner pager, a last-studied card, a member-state line and a category
 * list. onCreate binds the views and sets up a two-page ViewPager of list fragments before it
 * creates the controller. onResume fires all four requests every time the screen comes back, and
 * onDestroy cancels them. The page-change listener keeps ScrollableLayout's scroll container and
 * the tab colors in step with the visible page. The category popup writes its choice into the
 * member fragment.
 */
package com.dalrivio.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivio.app.adapter.LeadViewPagerAdapter;
import com.dalrivio.app.bean.Advertisement;
import com.dalrivio.app.bean.LastLessonBean;
import com.dalrivio.app.bean.LessonTypeListBean;
import com.dalrivio.app.customview.CategoryPopupWindow;
import com.dalrivio.app.fragment.HomeLessonFrame;
import com.dalrivio.app.fragment.HomeMemberFragment;
import com.dalrivio.app.fragment.ScrollAbleFragment;
import com.dalrivio.app.utils.Constant;
import com.dalrivio.app.utils.ImageUtils;
import com.dalrivio.app.view.IHomeView;
import com.dalrivio.app.viewcontroller.HomeController;
import com.scrollablelayout.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: 广告轮播图, 最近学习的课程, 会员状态, 即将上线和会员课程两个列表
 */
public class HomeActivity extends BaseFragmentActivity implements IHomeView, View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Its helper must always point at the fragment that is on screen, so that the outer scroll
     * hands off to that list.
     */
    private ScrollableLayout sl_root;
    private ViewPager vp_banner;
    private ViewPager vp_lessons;
    private RelativeLayout rll_last_lesson;
    private RelativeLayout rll_tab_bar;
    private ImageView img_last_lesson;
    private TextView txt_last_lesson_name, txt_last_lesson_percent;
    private TextView txt_tab_lesson, txt_tab_member, txt_category, txt_member_state;
    private Button btn_join_member;

    /**
     * Created last in onCreate, after the views and fragments exist, because its callbacks write
     * into them.
     */
    private HomeController controller;
    /**
     * Index 0 is the lesson list and index 1 is the member list. The tab clicks and onPageSelected
     * rely on this order.
     */
    private List<ScrollAbleFragment> fragments = new ArrayList<>();
    /**
     * Kept outside the list as well, so the category choice can reach it without a cast.
     */
    private HomeMemberFragment memberFragment;
    /**
     * Null until setLessonTypeList runs. showCategoryWindow reads null as "not loaded yet".
     */
    private List<LessonTypeListBean.LessonType> lessonTypeList;
    /**
     * 当前选中的课程类别, "" 或 "-1" 为全部
     */
    private String selLessonType = "";
    /**
     * Holds the last value passed to setLastLesson. The card's click reads its type and id from
     * here.
     */
    private LastLessonBean lastLesson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Views come first, because initFragments sets the adapter on vp_lessons and the scroll
        // container on sl_root.
        findViewById();
        initFragments();
        controller = new HomeController(this, this);
    }

    /**
     * Takes no argument, so it overloads Activity.findViewById(int), which it calls for each view.
     * It also registers this activity as the click listener of the five clickable views.
     */
    private void findViewById() {
        sl_root = (ScrollableLayout) findViewById(R.id.sl_root);
        vp_banner = (ViewPager) findViewById(R.id.vp_banner);
        vp_lessons = (ViewPager) findViewById(R.id.vp_lessons);
        rll_last_lesson = (RelativeLayout) findViewById(R.id.rll_last_lesson);
        rll_tab_bar = (RelativeLayout) findViewById(R.id.rll_tab_bar);
        img_last_lesson = (ImageView) findViewById(R.id.img_last_lesson);
        txt_last_lesson_name = (TextView) findViewById(R.id.txt_last_lesson_name);
        txt_last_lesson_percent = (TextView) findViewById(R.id.txt_last_lesson_percent);
        txt_tab_lesson = (TextView) findViewById(R.id.txt_tab_lesson);
        txt_tab_member = (TextView) findViewById(R.id.txt_tab_member);
        txt_category = (TextView) findViewById(R.id.txt_category);
        txt_member_state = (TextView) findViewById(R.id.txt_member_state);
        btn_join_member = (Button) findViewById(R.id.btn_join_member);
        rll_last_lesson.setOnClickListener(this);
        txt_tab_lesson.setOnClickListener(this);
        txt_tab_member.setOnClickListener(this);
        txt_category.setOnClickListener(this);
        btn_join_member.setOnClickListener(this);
    }

    /**
     * 两个列表页, 当前页作为ScrollableLayout的滚动容器
     */
    private void initFragments() {
        memberFragment = new HomeMemberFragment();
        fragments.add(new HomeLessonFrame());
        fragments.add(memberFragment);
        // Both pages are served from the fragments list, so getCount is its size, 2.
        vp_lessons.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vp_lessons.setOnPageChangeListener(this);
        // The pager starts on page 0 and onPageSelected runs only when the page changes, so the
        // first container is set here by hand.
        sl_root.getHelper().setCurrentScrollableContainer(fragments.get(0));
    }

    /**
     * As a tab, this activity is created before MainActivity reads the saved token, so the requests
     * start on resume, when the token is in place.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each request answers through its own IHomeView callback. Repeating them on every resume
        // refreshes the banners, card, categories and member state when the user returns from
        // another screen.
        controller.startGetAdvertisements();
        controller.getLessonTypeList();
        controller.getLastLesson();
        controller.checkMemberState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the controller's pending requests when the activity goes away.
        controller.cancelRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rll_last_lesson:
                // The type chooses the target. A single lesson opens CourseDetailActivity with its
                // study percent, and a pack opens LessonPackDetailActivity. Any other type does
                // nothing.
                if (Constant.LAST_LESSON_TYPE_LESSON.equals(lastLesson.getType())) {
                    CourseDetailActivity.startActivity(this, lastLesson.getId(), lastLesson.getStudy_percent());
                } else if (Constant.LAST_LESSON_TYPE_LESSON_PACK.equals(lastLesson.getType())) {
                    LessonPackDetailActivity.startActivity(lastLesson.getId(), this);
                }
                break;
            case R.id.txt_tab_lesson:
                // The tab texts only move the pager; their colors change in onPageSelected.
                vp_lessons.setCurrentItem(0);
                break;
            case R.id.txt_tab_member:
                vp_lessons.setCurrentItem(1);
                break;
            case R.id.txt_category:
                showCategoryWindow();
                break;
            case R.id.btn_join_member:
                MemberInfoActivity.startActivity(this);
                break;
        }
    }

    private void showCategoryWindow() {
        // The categories come on resume; a tap before they arrive asks for them again.
        if (lessonTypeList == null) {
            controller.getLessonTypeList();
            return;
        }
        CategoryPopupWindow popupWindow = new CategoryPopupWindow(this);
        popupWindow.setOnCategorySelect(new CategoryPopupWindow.OnCategorySelect() {
            @Override
            public void onItemSelect(LessonTypeListBean.LessonType lessonType) {
                // The id is kept so the next popup opens with it marked. The member page is
                // brought forward because only memberFragment receives the chosen type.
                selLessonType = lessonType.getId();
                txt_category.setText(lessonType.getName() + " ▼");
                vp_lessons.setCurrentItem(1);
                memberFragment.setSelLessonType(selLessonType);
            }
        });
        // The current selection goes in so the popup can mark it; it is "" until a first choice is
        // made.
        popupWindow.setCategoryNames(lessonTypeList, selLessonType);
        popupWindow.showDialog(rll_tab_bar);
    }

    /**
     * 广告点击: 记录点击, 再按类型打开课程, 课包, 网页或会员页
     */
    private void openBanner(Advertisement ad) {
        // The click is reported before any navigation, for every type, including types that match
        // no branch. Example: a banner whose type equals BANNER_TYPE_WEB_SITE opens ad.getUrl()
        // titled with the app name, while an unknown type is only recorded.
        controller.clickBanner(ad.getId());
        if (Constant.BANNER_TYPE_LESSON_DETAIL.equals(ad.getType())) {
            // For lesson and pack banners, the ad's own id is the id of the item to open.
            CourseDetailActivity.startActivity(this, ad.getId());
        } else if (Constant.BANNER_TYPE_LESSON_PACK_DETAIL.equals(ad.getType())) {
            LessonPackDetailActivity.startActivity(ad.getId(), this);
        } else if (Constant.BANNER_TYPE_WEB_SITE.equals(ad.getType())) {
            WebViewActivity.startActivity(ad.getUrl(), getString(R.string.app_name), this);
        } else if (Constant.BANNER_TYPE_MEMBER.equals(ad.getType())) {
            MemberInfoActivity.startActivity(this);
        }
    }

    /**
     * Builds a fresh adapter on each call, with one center-cropped ImageView per ad that shows a
     * placeholder until its picture loads. A null list gives an empty pager instead of keeping the
     * old pages.
     */
    @Override
    public void setViewPagerData(List<Advertisement> advertisementList) {
        LeadViewPagerAdapter adapter = new LeadViewPagerAdapter(this);
        if (advertisementList != null) {
            // ad is final, so each page's click handler captures its own advertisement.
            for (final Advertisement ad : advertisementList) {
                ImageView view = new ImageView(this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.displayImage(ad.getPic(), view, R.drawable.home_member_loadin_default);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBanner(ad);
                    }
                });
                adapter.addViewToAdapter(view);
            }
        }
        // The adapter is attached only after all pages are added, so the additions need no change
        // notice.
        vp_banner.setAdapter(adapter);
    }

    /**
     * homeCourse must not be null; its id decides whether the card is shown at all.
     */
    @Override
    public void setLastLesson(LastLessonBean homeCourse) {
        // Stored before the empty check, so a later click always sees the latest result.
        lastLesson = homeCourse;
        // A user who has studied nothing yet gets no card.
        if (TextUtils.isEmpty(homeCourse.getId())) {
            rll_last_lesson.setVisibility(View.GONE);
            return;
        }
        rll_last_lesson.setVisibility(View.VISIBLE);
        ImageUtils.displayImage(homeCourse.getPic(), img_last_lesson, R.drawable.home_member_loadin_default);
        txt_last_lesson_name.setText(homeCourse.getName());
        // Example: a study_percent of 35 shows "已学习35%".
        txt_last_lesson_percent.setText("已学习" + homeCourse.getStudy_percent() + "%");
    }

    /**
     * Only stores the categories; nothing appears until the category text is tapped.
     */
    @Override
    public void setLessonTypeList(List<LessonTypeListBean.LessonType> lessonType) {
        this.lessonTypeList = lessonType;
    }

    @Override
    public void shareData(String title, String content) {

    }

    /**
     * true shows the member label and hides the join button, and false does the reverse, so
     * exactly one of the two is visible.
     */
    @Override
    public void setMemberState(boolean state) {
        txt_member_state.setVisibility(state ? View.VISIBLE : View.GONE);
        btn_join_member.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Points the scroll container at the new page's fragment and highlights its tab. Position 0
     * colors the lesson tab and position 1 the member tab.
     */
    @Override
    public void onPageSelected(int position) {
        sl_root.getHelper().setCurrentScrollableContainer(fragments.get(position));
        txt_tab_lesson.setTextColor(getResources().getColor(position == 0 ? R.color.color_home_font_sel : R.color.color_gray));
        txt_tab_member.setTextColor(getResources().getColor(position == 1 ? R.color.color_home_font_sel : R.color.color_gray));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
