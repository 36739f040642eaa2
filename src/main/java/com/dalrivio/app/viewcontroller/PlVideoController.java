/*
 * Reports the current playback position of a lesson to the server. Replies and failures are both
 * ignored, so nothing here reaches the UI.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;

import com.dalrivio.app.server.HomeRequest;
import com.dalrivio.app.server.ServerInterface;

public class PlVideoController {

    private Activity context;

    public PlVideoController(Activity context) {
        this.context = context;
    }

    /**
     * seekPosition is sent exactly as the caller gives it, and no unit is applied here.
     */
    public void lessonPlaying(final String lessonId, final long seekPosition) {
        HomeRequest.lessonPlaying(lessonId, seekPosition, context, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFaild(String msg) {

            }
        });
    }
}
