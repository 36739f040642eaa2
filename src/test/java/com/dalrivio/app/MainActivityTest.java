package com.dalrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrivio.app.server.MeRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The main screen: its tabs, the unread badge on "me", the update check. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("selIdx", 1);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
    }

    @Test
    public void tabButtonsSwitchTabIconAndColour() {
        TabHost host = main.getTabHost();
        ShadowTabHost tabs = shadowOf(host);
        assertEquals(HomeActivity.class.getName(), shadowOf(tabs.getSpecByTag("tab_tag_buy")).getContentAsIntent().getComponent().getClassName());
        assertEquals(MeActivity.class.getName(), shadowOf(tabs.getSpecByTag("tab_tag_me")).getContentAsIntent().getComponent().getClassName());
        assertEquals("tab_tag_me", host.getCurrentTabTag());
        assertTab(R.id.btn_1, R.drawable.tab_icon01_n, R.id.txt_1, R.color.color_gray);
        assertTab(R.id.btn_4, R.drawable.tab_icon02_dj, R.id.txt_4, R.color.color_home_font_sel);
        main.findViewById(R.id.btn_1).performClick();
        assertEquals("tab_tag_buy", host.getCurrentTabTag());
        assertTab(R.id.btn_1, R.drawable.tab_icon01_dj, R.id.txt_1, R.color.color_home_font_sel);
        assertTab(R.id.btn_4, R.drawable.tab_icon02_n, R.id.txt_4, R.color.color_gray);
    }

    @Test
    public void unreadCountShowsOnMeTabAndGoesAtZero() throws Exception {
        TestSupport.waitFor(() -> meTabTexts().contains("6"));
        final boolean[] read = new boolean[1];
        MeRequest.messageList(main, 1, new ServerInterface.ServerAskCallBack() {
            public void onSuccess(String response) {
                read[0] = true;
            }

            public void onFaild(String failInfo) {
            }
        });
        TestSupport.waitFor(() -> read[0]);
        controller.pause().resume();
        TestSupport.waitFor(() -> !meTabTexts().contains("6"));
    }

    @Test
    public void newerVersionOffersUpdateWhoseUnsignedFileIsRefused() throws Exception {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("最新版本: 1.1.0", ((TextView) tip.findViewById(R.id.txt_version_num)).getText().toString());
        tip.findViewById(R.id.btn_update).performClick();
        TestSupport.waitFor(() -> "更新失败，请退出重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tip.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity()); // no installer
        File dir = new File(Environment.getExternalStorageDirectory(), Constant.downloadDirname);
        assertFalse(new File(dir, Environment.getExternalStorageDirectory().getPath()).exists());

        // checked again on resume, the update can be tried again
        controller.pause().resume();
        TestSupport.waitFor(tip::isShowing);
        assertTrue(tip.findViewById(R.id.btn_update).isEnabled());
        // a new main screen, after this one has gone, shows the offer in its own window
        controller.pause().stop().destroy();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == next);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private void assertTab(int button, int icon, int text, int colour) {
        assertEquals(icon, shadowOf(main.findViewById(button).getBackground()).getCreatedFromResId());
        assertEquals(main.getResources().getColor(colour), ((TextView) main.findViewById(text)).getCurrentTextColor());
    }

    /** Texts drawn in the "me" tab, the badge's count included. */
    private List<String> meTabTexts() {
        View tab = main.findViewById(R.id.fra4);
        Canvas canvas = new Canvas(Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888));
        tab.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
