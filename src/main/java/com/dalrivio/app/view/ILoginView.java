/*
 * Contract for the login screen, which is told when login succeeds and is given the protocol URL.
 */
package com.dalrivio.app.view;

public interface ILoginView extends IBaseView {
    public void setLoginSuccess();

    public void setProtocolUrl(String url);
}
