/*
 * Contract for the comment screen: the controller reads the typed text and chosen star rating,
 * then fills page info or clears the text.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.CommentPageInfo;

public interface ICommentView extends IBaseView {
    public String getCommentText();

    public int getStar();

    public void clearCommentText();

    public void setCommentPageInfo(CommentPageInfo.CommentInfo commentInfo);
}
