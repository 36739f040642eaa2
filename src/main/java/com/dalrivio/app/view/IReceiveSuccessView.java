/*
 * Contract for the receive-success screen, which is handed recommendations for other content.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.RecommendOther;

public interface IReceiveSuccessView extends IBaseView {
    public void setRecommendOther(RecommendOther recommendOther);
}
