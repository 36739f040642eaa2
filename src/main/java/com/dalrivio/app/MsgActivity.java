/*
 * Shows a paged list of messages. curPage starts at 1 and is sent with every messageList request,
 * first from onCreate and then on each load-more. setMsgList appends each page to the adapter,
 * advances curPage only when the page has items, and switches between the list and the empty tip.
 * Tapping an item opens a course, a lesson pack or a web page, chosen by its click type.
 */
package com.dalrivio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivio.app.adapter.BaseRecyclerAdapter;
import com.dalrivio.app.adapter.ListMsgAdapter;
import com.dalrivio.app.bean.MsgBean;
import com.dalrivio.app.view.IMsgView;
import com.dalrivio.app.viewcontroller.MsgController;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

public class MsgActivity extends BaseActivity implements View.OnClickListener, IMsgView {


    private PullLoadMoreRecyclerView listView = null;
    private LinearLayout ll_image_back = null;
    private MsgController controller = null;
    private RelativeLayout rll_loading_bg = null;
    private TextView txt_empty_tip;
    /**
     * Next page to request; it advances only after a non-empty page, so an empty result asks for
     * the same page next time.
     */
    private int curPage = 1;
    private ListMsgAdapter adapter = null;

    /**
     * Branches on click_type, with the literal on the left, so a null or unknown type does
     * nothing. Ids are passed on as strings through String.valueOf.
     */
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object data) {
            MsgBean.MsgInfo bean = (MsgBean.MsgInfo) data;
            if ("lesson".equals(bean.getClick_type())) {
                CourseDetailActivity.startActivity(MsgActivity.this, String.valueOf(bean.getClick_id()));
            } else if ("lessonpack".equals(bean.getClick_type())) {
                LessonPackDetailActivity.startActivity(String.valueOf(bean.getClick_id()), MsgActivity.this);
            } else if ("link".equals(bean.getClick_type())) {
                WebViewActivity.startActivity(bean.getClick_url(),getResources().getString(R.string.app_name), MsgActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        findViewById();
        setListener();
        controller = new MsgController(this, this);
        // Loads page 1; later pages are requested from onLoadMore.
        controller.messageList(curPage);       //列表数据
    }

    /**
     * 初始化控件
     */
    private void findViewById() {
        ((TextView) findViewById(R.id.txt_title)).setText("消息");
        ll_image_back = (LinearLayout) findViewById(R.id.ll_image_back);
        rll_loading_bg = (RelativeLayout) findViewById(R.id.rll_loading_bg);
        txt_empty_tip = (TextView) findViewById(R.id.txt_empty_tip);
        adapter = new ListMsgAdapter(this);
        adapter.setOnItemClickListener(onItemClickListener);
        listView = (PullLoadMoreRecyclerView) findViewById(R.id.list_data);
        // Pull-to-refresh is off, so onRefresh below stays empty and only load-more sends
        // requests.
        listView.setPullRefreshEnable(false);
        listView.setLinearLayout();
        listView.setAdapter(adapter);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
              //不做操作
            }

            @Override
            public void onLoadMore() {
                // Asks for curPage, which setMsgList has already moved one past the last non-empty
                // page.
                controller.messageList(curPage);
            }
        });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MsgActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置点击监听
     */
    private void setListener() {
        ll_image_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:    //返回
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setMsgList(List<MsgBean.MsgInfo> list, boolean isHasMore) {
        // New items are appended to those already shown. A null or empty page neither changes the
        // page number nor adds rows, but still ends the loading state.
        if (list != null && list.size() > 0) {
            curPage++;
            adapter.addDatas(list);
            adapter.notifyDataSetChanged();
        }
        listView.setPullLoadMoreCompleted();
        listView.setHasMore(isHasMore);
        // The empty tip appears only when the adapter holds no rows at all, as with an empty first
        // page; an empty later page leaves the earlier rows visible.
        if (adapter.getItemCount() == 0) {
            rll_loading_bg.setVisibility(View.GONE);
            txt_empty_tip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            rll_loading_bg.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
