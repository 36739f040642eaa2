/*
 * Declares the callback through which request helpers return response or failure text.
 */
package com.dalrivio.app.server;

public class ServerInterface extends NetworkRequest {

    public interface ServerAskCallBack {
        void onSuccess(String Response);

        void onFaild(String failInfo);
    }
}
