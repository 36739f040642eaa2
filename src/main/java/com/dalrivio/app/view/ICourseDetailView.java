/*
 * Contract for the course detail screen: it adds the lesson detail and its comment list, both
 * pushed in by the controller, to the payment view.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.CommentBeanRes;
import com.dalrivio.app.bean.DetailInfoBean;

import java.util.List;

public interface ICourseDetailView extends IPayBaseView {
    public void setCousrDetail(DetailInfoBean.LessonEntity lesson);

    public void setCommonList(List<CommentBeanRes.CommentBean> comments);
}
