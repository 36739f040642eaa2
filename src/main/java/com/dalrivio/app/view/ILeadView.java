/*
 * Contract for the lead screen, which receives a protocol page URL on top of the base feedback
 * calls.
 */
package com.dalrivio.app.view;

public interface ILeadView extends IBaseView{
    public void setProtocolUrl(String url);
}
