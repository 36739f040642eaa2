/*
 * Contract for the opinion screen: the controller reads the opinion text and later clears it.
 */
package com.dalrivio.app.view;

public interface IMyOpinionView extends IBaseView {
    public String getOpinionText();

    public void clearOpinionText();
}
