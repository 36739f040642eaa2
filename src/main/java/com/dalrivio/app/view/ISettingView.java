/*
 * Contract for the settings screen, which is given the push state as an int and the protocol URL.
 */
package com.dalrivio.app.view;

public interface ISettingView extends IBaseView {
    public void setPushState(int state);

    public void setProtocolUrl(String url);
}
