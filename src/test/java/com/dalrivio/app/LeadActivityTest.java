/*
 * Launches LeadActivity fresh before each test, with the server started and the guide pager kept
 * for the tests. They check start-up set-up and the dot indicator, the agreement link, WeChat
 * sign-in and what it stores, cancelled or failed sign-in results, and that a screen needing
 * sign-in sends the user here. signIn() moves to the last guide page and taps login; dotColor()
 * reads the colour of a dot by drawing it.
 */
package com.dalrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrivio.app.server.ServerUrlConfig;
import com.dalrivio.app.utils.Constant;
import com.dalrivio.app.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The launcher: lead pages, the user agreement, WeChat sign-in; the sign-in other screens send to. */
@RunWith(RobolectricTestRunner.class)
public class LeadActivityTest {
    /**
     * Base URL returned by startServer, compared with the URL the agreement page loads.
     */
    private String server;
    private LeadActivity lead;
    private ViewPager pager;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        pager = (ViewPager) lead.findViewById(R.id.vp_guide);
    }

    @Test
    public void startShowsLeadPagesWithDotsThatFollowThePage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        // The push agent's registration id is copied into Constant.device_token during start-up.
        assertEquals(PushAgent.getInstance(lead).getRegistrationId(), Constant.device_token);
        assertEquals(4, pager.getAdapter().getCount());
        // On page 2 dot 1 is drawn grey and dot 3 white, the current page; the last page hides the
        // dots altogether.
        pager.setCurrentItem(2);
        assertEquals(Color.parseColor("#959595"), dotColor(R.id.icon1));
        assertEquals(Color.WHITE, dotColor(R.id.icon3));
        View dots = lead.findViewById(R.id.linearLayout1);
        assertEquals(View.VISIBLE, dots.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.GONE, dots.getVisibility());
    }

    @Test
    public void userAgreementOpensInWebView() throws Exception {
        pager.setCurrentItem(3);
        final View term = lead.findViewById(R.id.txt_user_term);
        final Intent[] opened = new Intent[1];
        TestSupport.waitFor(() -> { // tapped until protocolInfo has brought the URL
            term.performClick();
            opened[0] = shadowOf(lead).getNextStartedActivity();
            // A tap made before protocolInfo has answered starts an intent with no url, so the
            // loop taps again until one carries it.
            return opened[0].getStringExtra("url") != null;
        });
        // The captured intent is fed to WebViewActivity to check the title it shows and the URL
        // its WebView loads.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, opened[0]).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(server + "/page/protocol.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void weChatSignInKeepsTokenAndUserAndOpensMain() throws Exception {
        signIn();
        TestSupport.waitFor(() -> lead.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ServerUrlConfig.token.isEmpty());
        // The server's token is kept both in ServerUrlConfig and in preferences, and the user id
        // lands in the bbyl_user preferences.
        assertEquals(ServerUrlConfig.token, PreferenceUtils.getloginToken());
        String userId = lead.getSharedPreferences("bbyl_user", Context.MODE_PRIVATE).getString("user_id", null);
        assertNotNull(userId);
        // The first log line under tag "aaa" contains the alias built from the user id; user id 7
        // would give "bbyl_type:bbyl7 ".
        assertTrue(ShadowLog.getLogsForTag("aaa").get(0).msg.contains("s = bbyl_type:bbyl" + userId + " "));
    }

    @Test
    public void aResultBeforeSignInIsLeftAlone() {
        // A WeChat result arriving before any sign-in was started is ignored, so the screen stays
        // open.
        shadowOf(lead).callOnActivityResult(UMSocialService.REQUEST_CODE_WEIXIN, Activity.RESULT_CANCELED, null);
        assertFalse(lead.isFinishing());
    }

    @Test
    public void refusedSignInShowsItsMessage() {
        signIn();
        shadowOf(lead).callOnActivityResult(UMSocialService.REQUEST_CODE_WEIXIN, Activity.RESULT_CANCELED, null);
        // After sign-in has begun, a cancelled result shows "授权取消" and keeps the screen open.
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertFalse(lead.isFinishing());
    }

    @Test
    public void signInAnsweredWithAnErrorShowsRetMsg() throws Exception {
        // Blanking the stored openid makes the server answer with an error, and the toast shows
        // the reply's text, "缺少openid".
        lead.getSharedPreferences("umeng_wx_user", Context.MODE_PRIVATE).edit().putString("openid", "").commit();
        signIn();
        TestSupport.waitFor(() -> "缺少openid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(lead.isFinishing());
    }

    @Test
    public void screenThatNeedsSignInOpensLead() {
        // create() alone is enough: the screen finishes during creation and starts LeadActivity.
        Activity pack = Robolectric.buildActivity(LessonPackDetailActivity.class).create().get();
        assertTrue(pack.isFinishing());
        assertEquals(LeadActivity.class.getName(), shadowOf(pack).getNextStartedActivity().getComponent().getClassName());
    }

    private void signIn() {
        pager.setCurrentItem(3);
        lead.findViewById(R.id.btn_login).performClick();
    }

    private int dotColor(int id) {
        // An 8×8 bitmap is enough, because Robolectric's canvas records drawCircle calls; the
        // paint of the first drawn circle gives the dot's colour.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        lead.findViewById(id).draw(canvas);
        return shadowOf(canvas).getDrawnCircle(0).paint.getColor();
    }
}
