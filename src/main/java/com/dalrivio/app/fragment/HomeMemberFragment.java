/*
 * Shows member lessons in a two-column grid, paged through FragmentMemberController and filtered
 * by lesson type. onCreateView sets up the grid and adapter and requests page 1 with the current
 * type. setMemberLessonList appends each reply, advances curPage and updates the has-more state,
 * and onLoadMore asks for the next page. setSelLessonType starts the list over: it clears the
 * rows, resets paging to page 1 and shows the loading backdrop until the first reply. Tapping any
 * item opens the course detail screen, with no status check.
 */
package com.dalrivio.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalrivio.app.CourseDetailActivity;
import com.dalrivio.app.R;
import com.dalrivio.app.adapter.BaseRecyclerAdapter;
import com.dalrivio.app.adapter.MemberLessonsAdapter;
import com.dalrivio.app.bean.MemberLessonBean;
import com.dalrivio.app.bean.MemberLessonList;
import com.dalrivio.app.customdivider.RecyclerViewItemDecoration;
import com.dalrivio.app.view.IHomeMemberView;
import com.dalrivio.app.viewcontroller.FragmentMemberController;
import com.scrollablelayout.ScrollableHelper;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class HomeMemberFragment extends ScrollAbleFragment implements IHomeMemberView, ScrollableHelper.ScrollableContainer {
    protected PullLoadMoreRecyclerView listview_subject = null;
    private RelativeLayout rll_loading_bg;
    private MemberLessonsAdapter memberAdapter;
    private FragmentMemberController controller = null;
    private RecyclerView.ItemDecoration listViewDivider = null;
    /**
     * Pages here start at 1, not 0. The value names the page the next request will fetch.
     */
    private int curPage = 1;
    //课程类别
    private String selLessonType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_lesson, null);
        rll_loading_bg = (RelativeLayout) view.findViewById(R.id.rll_loading_bg);
        listview_subject = (PullLoadMoreRecyclerView) view.findViewById(R.id.listview_subject);
        // The divider and the list background use the same color, #f7f7f7.
        listViewDivider = new RecyclerViewItemDecoration(2, Color.parseColor("#f7f7f7"), 20);
        listview_subject.setPullRefreshEnable(false);
        listview_subject.setFooterViewText("加载中...");
        listview_subject.setFooterViewBackgroundColor(R.color.color_view_divider);
        listview_subject.setFooterViewTextColor(R.color.white);
        listview_subject.addItemDecoration(listViewDivider);
        // This must run before initListAdapter, which casts the list's layout manager to
        // GridLayoutManager.
        listview_subject.setGridLayout(2);
        //  设置背景
        listview_subject.setBackgroundColor(Color.parseColor("#f7f7f7"));
        listview_subject.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Sends the current type with each page, so paging continues within the chosen
                // category.
                controller.getMemberLessonList(curPage,selLessonType);
            }
        });

        initListAdapter();
        // A recreated view gets a new adapter, so paging starts over and the old view's request
        // is cancelled.
        if (controller != null)
            controller.cancelRequest();
        curPage = 1;
        controller = new FragmentMemberController(this, getActivity());
        controller.getMemberLessonList(curPage,selLessonType);
        return view;
    }

    private void initListAdapter() {
        memberAdapter = new MemberLessonsAdapter(getActivity());
        // The footer takes every column while normal items take one. With 2 columns, the loading
        // footer spans the full width instead of sitting in a single cell.
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) listview_subject.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return memberAdapter.isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        memberAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The cast relies on the adapter holding only MemberLessonBean rows.
                MemberLessonBean memberLess = (MemberLessonBean) data;
                CourseDetailActivity.startActivity(getActivity(), memberLess.getId());
            }
        });
        listview_subject.setAdapter(memberAdapter);
    }

    public void setSelLessonType(String type) {
        // "-1" is stored as the empty string the field starts with. A null type fails this equals
        // check and is stored as null, not as the empty string.
        if (!"-1".equals(type)) {
            selLessonType = type;
        } else {
            selLessonType = "";
        }
        // The backdrop stays up and the list stays hidden until setMemberLessonList receives a
        // reply for the new type.
        rll_loading_bg.setVisibility(View.VISIBLE);
        listview_subject.setVisibility(View.GONE);
        // Rows and the no-more flag are cleared before curPage is reset, so the new type's pages
        // are appended to an empty list starting from page 1.
        memberAdapter.clear();
        memberAdapter.setNoMoreData(false);
        curPage = 1;
        controller.getMemberLessonList(curPage,selLessonType);
    }

    public PullLoadMoreRecyclerView getScrollView() {
        return listview_subject;
    }

    @Override
    public void setMemberLessonList(MemberLessonList lessonList) {
        // As in the lesson list, any reply, even a null one, swaps the loading backdrop for the
        // list.
        rll_loading_bg.setVisibility(View.GONE);
        listview_subject.setVisibility(View.VISIBLE);
        if (lessonList != null) {
            if (lessonList.getList() != null && lessonList.getList().size() > 0) {
                // After pages 1 and 2 come back non-empty, curPage is 3. An empty page leaves it
                // unchanged, so that page is requested again.
                curPage++;
                memberAdapter.addDatas(lessonList.getList());
            }
            listview_subject.setPullLoadMoreCompleted();
            listview_subject.setHasMore(lessonList.isHasNextPage());
            if (!lessonList.isHasNextPage()) {
                memberAdapter.setNoMoreData(true);
            }
            // The whole adapter is refreshed after every non-null reply, including one with no
            // rows.
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the controller's pending request when the fragment goes away.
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
