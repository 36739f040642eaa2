/*
 * Shows the result screen after a claim. onCreate binds views, then hands the "id" extra to
 * ReceiveSuccessController. The controller reports back through the IReceiveSuccessView callback
 * setRecommendOther, which fills an optional lesson pack header and a recycler list of recommended
 * lessons. The id must arrive as an intent extra, which the static startActivity helper supplies.
 * Both the back area and the my-course text finish this screen.
 */
package com.dalrivio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivio.app.adapter.RecommentAdapter;
import com.dalrivio.app.bean.LessonPackBean;
import com.dalrivio.app.bean.RecommendOther;
import com.dalrivio.app.customview.FullyLinearLayoutManager;
import com.dalrivio.app.utils.AmountUtils;
import com.dalrivio.app.utils.ImageUtils;
import com.dalrivio.app.view.IReceiveSuccessView;
import com.dalrivio.app.viewcontroller.ReceiveSuccessController;

public class ReceiveSuccessActivity extends BaseActivity implements IReceiveSuccessView, View.OnClickListener {
    private static final String TAG=ReceiveSuccessActivity.class.getSimpleName();

    private RecyclerView list_view=null;
    private RecommentAdapter adapter;
    private RelativeLayout rll_lesson_pack_info;
    private TextView txt_lesson_pack_list_name;
    private TextView txt_lesson_pack_list_info;
    private TextView txt_my_course;
    private ImageView img_lesson_pack_list;
    private ReceiveSuccessController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_success);
        setTitle("领取成功");
        // Views are bound before the controller is created and asked for data, so the
        // setRecommendOther callback always finds its view fields assigned.
        findViewById();
        setListener();
        controller=new ReceiveSuccessController(this,this);
        controller.recommendOther(getIntent().getStringExtra("id"));
    }

    private void setListener() {
        txt_my_course.setOnClickListener(this);
    }

    private void findViewById() {
        list_view= (RecyclerView) findViewById(R.id.list_view);
        rll_lesson_pack_info= (RelativeLayout) findViewById(R.id.rll_lesson_pack_info);
        txt_lesson_pack_list_name= (TextView) findViewById(R.id.txt_lesson_pack_list_name);
        txt_lesson_pack_list_info=(TextView) findViewById(R.id.txt_lesson_pack_list_info);
        txt_my_course= (TextView) findViewById(R.id.txt_my_course);
        img_lesson_pack_list=(ImageView) findViewById(R.id.img_lesson_pack_list);
        final LinearLayout rll_image_back=(LinearLayout) findViewById(R.id.ll_image_back);
        rll_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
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
     * Puts the id under the "id" key that onCreate reads and passes to the controller.
     */
    public static void startActivity(Context context,String id) {
        Intent intent=new Intent(context, ReceiveSuccessActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_my_course:
                // This screen is finished before MyCourseActivity is launched, so pressing back
                // from the course list does not return here.
                finish();
                MyCourseActivity.startActivity(this,false);
                break;
        }
    }

    @Override
    public void setRecommendOther(RecommendOther bean) {
        // The bean itself is used without a null check. Only a missing lesson pack is handled, by
        // hiding the whole header layout.
        LessonPackBean lessonPackBean = bean.getLesson_pack();
        if(lessonPackBean==null) {
            rll_lesson_pack_info.setVisibility(View.GONE);
        }else {
            ImageUtils.displayImage(lessonPackBean.getPic(), img_lesson_pack_list);
            txt_lesson_pack_list_name.setText(lessonPackBean.getName());
            // Both the price and the retrench price go through AmountUtils.changeF2Y before being
            // joined into one label string.
            txt_lesson_pack_list_info.setText("节课只要￥"+ AmountUtils.changeF2Y(lessonPackBean.getPrice())+"，省"+AmountUtils.changeF2Y(lessonPackBean.getRetrench_price())+"元");
        }

        // A new adapter is built on each callback, so a repeated callback replaces the list
        // instead of appending to it.
        adapter=new RecommentAdapter(this);
        adapter.addDatas(bean.getLesson_list());
        list_view.setLayoutManager(new FullyLinearLayoutManager(this));
        list_view.setAdapter(adapter);
    }
}
