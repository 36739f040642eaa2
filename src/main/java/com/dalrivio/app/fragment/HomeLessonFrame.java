/*
 * Shows a paged vertical list of lessons supplied by FragmentLessonController. onCreateView builds
 * the list and adapter, then asks the controller for page 0. Each reply arrives in setLessonList,
 * which appends rows, advances curPage and tells the list whether more pages exist. Reaching the
 * end triggers onLoadMore, which requests curPage, so the page number moves only after a non-empty
 * page comes back. Tapping a lesson opens the course detail screen.
 */
package com.dalrivio.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalrivio.app.CourseDetailActivity;
import com.dalrivio.app.R;
import com.dalrivio.app.adapter.BaseRecyclerAdapter;
import com.dalrivio.app.adapter.LessonsAdapter;
import com.dalrivio.app.bean.LessonBean;
import com.dalrivio.app.bean.LessonList;
import com.dalrivio.app.view.IHomeLessonView;
import com.dalrivio.app.viewcontroller.FragmentLessonController;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class HomeLessonFrame extends ScrollAbleFragment implements IHomeLessonView {
    protected PullLoadMoreRecyclerView listview_subject = null;
    private RelativeLayout rll_loading_bg;
    private LessonsAdapter lessonsAdapter;
    private FragmentLessonController controller = null;
    /**
     * Number of the next page to request. It starts at 0 and grows by one per non-empty reply;
     * after pages 0 and 1 arrive it is 2.
     */
    private int curPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public PullLoadMoreRecyclerView getScrollView() {
        return listview_subject;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_lesson, null);
        rll_loading_bg = (RelativeLayout) view.findViewById(R.id.rll_loading_bg);
        listview_subject = (PullLoadMoreRecyclerView) view.findViewById(R.id.listview_subject);
        // Pull-to-refresh is turned off, so paging only moves forward through load-more.
        listview_subject.setPullRefreshEnable(false);
        listview_subject.setFooterViewText("加载中...");
        listview_subject.setFooterViewBackgroundColor(R.color.color_view_divider);
        listview_subject.setFooterViewTextColor(R.color.white);
        listview_subject.setLinearLayout();

        listview_subject.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last non-empty one received. If the previous reply
                // was empty, the same page number is asked for again.
                controller.getPrevLessonList(curPage);
            }
        });

        // The adapter must exist before the first request, because setLessonList writes into
        // lessonsAdapter. A recreated view gets a new adapter, so paging starts over and the old
        // view's request is cancelled.
        initListAdapter();
        if (controller != null)
            controller.cancelRequest();
        curPage = 0;
        controller = new FragmentLessonController(this, getActivity());
        controller.getPrevLessonList(curPage);
        return view;
    }

    private void initListAdapter() {
        lessonsAdapter = new LessonsAdapter(getActivity());
        listview_subject.setAdapter(lessonsAdapter);
        lessonsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The cast relies on the adapter holding only LessonBean rows.
                LessonBean lessonBean = (LessonBean) data;
                if ("online".equals(lessonBean.getStatus())) {//课程发布上线了，才可跳转到课程详情
                    CourseDetailActivity.startActivity(getActivity(), lessonBean.getId());
                }
            }
        });
    }

    @Override
    public void setLessonList(LessonList lessonList) {
        // Any reply, even a null one, hides the loading backdrop and shows the list.
        rll_loading_bg.setVisibility(View.GONE);
        listview_subject.setVisibility(View.VISIBLE);
        if (lessonList != null) {
            // An empty or missing list leaves curPage unchanged, so the next load-more repeats the
            // same page number.
            if (lessonList.getList() != null && lessonList.getList().size() > 0) {
                curPage++;
                lessonsAdapter.addDatas(lessonList.getList());
            }
            // Ends the footer's loading state and passes the has-next flag to the list. When there
            // is no next page, the adapter is also marked as having no more data.
            listview_subject.setPullLoadMoreCompleted();
            listview_subject.setHasMore(lessonList.isHasNextPage());
            if (!lessonList.isHasNextPage()) {
                lessonsAdapter.setNoMoreData(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.cancelRequest();
    }

    @Override
    public void setPullLoadMoreCompleted() {
        listview_subject.setPullLoadMoreCompleted();
    }

    @Override
    public View getScrollableView() {
        return listview_subject.getRecyclerView();
    }
}
