/*
 * Base contract for screens that can buy; it adds navigation to a pay-success screen.
 */
package com.dalrivio.app.view;

public interface IPayBaseView extends IBaseView {
    public void gotoPaySuccessView();
}
