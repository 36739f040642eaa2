// Stand-in for the Umeng push SDK's com.umeng.message.UTrack (only its alias callback).
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
