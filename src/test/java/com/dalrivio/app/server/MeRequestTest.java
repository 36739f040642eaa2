/*
 * Checks that MeRequest.protocolInfo reaches the server TestSupport started, without any sign-in.
 * The configured URL must begin with that server's base, and the reply, which reaches the callback
 * once the main looper runs, must be a 200 answer carrying protocol_url.
 */
package com.dalrivio.app.server;

import static org.junit.Assert.assertTrue;

import com.dalrivio.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeRequestTest {
    @Test
    public void protocolInfoReachesTheServerOfTheSetting() throws Exception {
        final String base = TestSupport.startServer();
        assertTrue(ServerUrlConfig.protocolInfo.startsWith(base));
        final String[] reply = new String[1];
        MeRequest.protocolInfo(RuntimeEnvironment.getApplication(), new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFaild(String result) {
                reply[0] = "failed: " + result;
            }
        });
        TestSupport.waitFor(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("\"ret_code\":200") && reply[0].contains("protocol_url"));
    }
}
