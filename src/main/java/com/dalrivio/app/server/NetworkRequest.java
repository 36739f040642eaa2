/*
 * Shared HTTP plumbing that request classes such as MeRequest inherit: a GET helper that appends
 * query text to a URL, a POST helper that sends form parameters, and a file download entry point.
 * Both request helpers create a fresh AsyncHttpClient per call, start the request asynchronously
 * and return the client at once. The outcome arrives later through ServerAskCallBack: success
 * delivers the decoded body, and failure delivers the body text or a fixed network message.
 */
package com.dalrivio.app.server;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.dalrivio.app.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;

public class NetworkRequest {

    /**
     * Global switch, false by default. When set, most MeRequest methods answer with fixed JSON
     * instead of posting, and because it is a plain static, a change affects every later call.
     */
    public static boolean isTest = false;

    protected static AsyncHttpClient sendServerAskByGet(String urlString, String sendData, final ServerInterface.ServerAskCallBack callBack) {
        final String uriString;
        // Non-empty sendData is joined as a query string. For example, "/a?x=1" with "y=2" gives
        // "/a?x=1&y=2", and "/a" with "y=2" gives "/a?y=2". Null or empty sendData leaves the URL
        // unchanged.
        if (!TextUtils.isEmpty(sendData)) {
            // The test is greater than zero, so a "?" at index 0 is not counted and a second "?"
            // is added.
            if (urlString.indexOf("?") > 0) {
                uriString = urlString + "&" + sendData;
            } else {
                uriString = urlString + "?" + sendData;
            }
        } else {
            uriString = urlString;
        }

        LogUtil.d("send url:" + uriString);

        AsyncHttpClient client = new AsyncHttpClient();
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The body is decoded with the platform default charset and passed on unparsed.
                String result = new String(response);

                LogUtil.d("ask server success :" + result);
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                LogUtil.d("ask server faild statusCode[" + statusCode + "] ");
                // A failure that carries a body, such as an error status page, forwards that body
                // to onFaild. A null body, as when no response arrived, yields a fixed message
                // asking the user to check the network connection.
                if (response != null) {
                    LogUtil.d("ask server faild content[" + new String(response) + "]");
                    if (callBack != null) {
                        callBack.onFaild(new String(response));
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFaild("请检查网络连接");
                    }
                }
            }
        };


        client.get(uriString, responseHandler);
        return client;
    }

    /**
     * Parameters travel as a form body, and passing the Context lets the library associate the
     * request with that Context.
     */
    protected static AsyncHttpClient sendServerAskByPost(Context context,String uriString, RequestParams params, final ServerInterface.ServerAskCallBack callBack) {
        AsyncHttpClient client = new AsyncHttpClient();

        LogUtil.d("send url:" + uriString);
        // the request data carries the login token, so its content is not logged
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);

                LogUtil.d("ask server success :" + result);

                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                LogUtil.d("ask server faild statusCode[" + statusCode + "] ");
                if (response != null) {
                    LogUtil.d("ask server faild content[" + new String(response) + "]");
                    if (callBack != null) {
                        callBack.onFaild(new String(response));
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFaild("请检查网络连接");
                    }
                }
            }
        };

        client.post(context,uriString, params, responseHandler);
        return client;
    }

    /**
     * Hands the URL to a DownloadTask built with the target path, progress dialog and listener;
     * this method returns without waiting for the download.
     */
    public static void downLoadFile(Context context, String url, String filePath, ProgressDialog proDialog, DownLoadFileListener listener) {
        DownloadTask task = new DownloadTask(context, filePath, proDialog, listener);
        task.execute(url);
    }

    /**
     * Receives download results: an error text, the finished File, or a float progress value.
     */
    public interface DownLoadFileListener {
        void onError(String errorInfo);

        void onSuccess(File file);

        void progress(float progress);

    }


}
