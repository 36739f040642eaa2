/*
 * Contract for a lesson list screen that receives a parsed page and is told when pull-loading
 * ends.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.LessonList;

public interface IHomeLessonView extends IBaseView {
    public void setLessonList(LessonList courseList);

    public void setPullLoadMoreCompleted();
}
