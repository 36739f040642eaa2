/*
 * Drives the screens shown after a payment under Robolectric against the local BackendServer. Each
 * test builds PaySuccessActivity or MemberPaySuccessActivity and runs the main looper until the
 * backend's answers appear. It then fills the name, phone and WeChat fields, asks for an SMS code
 * and reads that code back from BackendServer, submits, and checks which activity was started
 * next. setUp runs before every test: it reloads the server data and signs a user in, so each test
 * starts from the same state.
 */
package com.dalrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrivio.app.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PayFormTest {
    /**
     * The one phone number every form is filled with. sendAndEnterCode looks the code up under
     * this same key, so a form typed with another number would wait for a code that never arrives,
     * and waitFor would time out.
     */
    private static final String TEL = "13912345678";

    @Before
    public void setUp() throws Exception {
        // Order matters here. The server is restarted with data.json reloaded first, and only then
        // does the sign-in post to it under the openid "claimer".
        TestSupport.startServer();
        TestSupport.signInNewUser("claimer");
    }

    /**
     * setup() takes the activity through create, start, resume and visible. Its requests are
     * answered only when the main looper runs, so callers waitFor the view they need.
     */
    private static Activity paySuccess(String id) {
        return Robolectric.buildActivity(PaySuccessActivity.class, new Intent()
                .putExtra("id", id).putExtra("type", "lesson")).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void fill(Activity a, String name, String tel, String wx) {
        ((TextView) a.findViewById(R.id.txt_username)).setText(name);
        ((TextView) a.findViewById(R.id.txt_phone_num)).setText(tel);
        ((TextView) a.findViewById(R.id.txt_wx_num)).setText(wx);
    }

    /** Sends the code from the form and types in what the backend sent. */
    private static void sendAndEnterCode(Activity a) throws Exception {
        // The click sends a code request for the number in the phone field, so fill must have put
        // TEL there first. The loop then runs the looper until BackendServer has stored a code for
        // TEL.
        a.findViewById(R.id.btn_get_verfy_code).performClick();
        TestSupport.waitFor(() -> BackendServer.smsCode(TEL) != null);
        ((TextView) a.findViewById(R.id.txt_verfy_code)).setText(BackendServer.smsCode(TEL));
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.list_view);
    }

    @Test
    public void claimFreeLesson() throws Exception {
        final Activity a = paySuccess("101");
        // The block becomes visible only once the backend's free-lesson answer for lesson 101 is
        // applied. Reading the lesson name before this would get the layout's initial text.
        TestSupport.waitFor(() -> a.findViewById(R.id.ll_free_lesson).getVisibility() == View.VISIBLE);
        assertEquals("如何表达需要", text(a, R.id.txt_free_lesson_name));
        fill(a, "张三", TEL, "zhang_san");
        sendAndEnterCode(a);
        a.findViewById(R.id.btn_submit).performClick();
        // peek leaves the intent queued, so the get on the next line still returns it.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ReceiveSuccessActivity.class.getName(), next.getComponent().getClassName());
        final Activity r = Robolectric.buildActivity(ReceiveSuccessActivity.class, next).setup().get();
        // The adapter is set only when the receive page's own request has been answered.
        TestSupport.waitFor(() -> list(r).getAdapter() != null);
        assertEquals("亲密关系四步曲", text(r, R.id.txt_lesson_pack_list_name));
        assertTrue(list(r).getAdapter().getItemCount() > 0);
    }

    @Test
    public void noFreeLessonShowsRecommendations() throws Exception {
        // For lesson 103 the page shows the recommendation block instead, and the free-lesson
        // block must stay GONE.
        final Activity a = paySuccess("103");
        TestSupport.waitFor(() -> a.findViewById(R.id.ll_recommend_other).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_free_lesson).getVisibility());
        assertTrue(list(a).getAdapter().getItemCount() > 0);
    }

    @Test
    public void formShowsTheFirstFailingCheck() throws Exception {
        Activity a = paySuccess("101");
        // Each row holds name, phone, code, WeChat id and the expected tip. Each row fixes only
        // the field the row before failed on, which pins the order of checks: name length, then
        // code, WeChat id present, WeChat id format, and phone format last, even though the phone
        // is empty in the first four rows.
        String[][] steps = {{"张", "", "", "", "*姓名不得少于2个字"}, {"张三", "", "", "", "*请输入验证码"},
                {"张三", "", "123456", "", "*请输入微信号"}, {"张三", "", "123456", "1abcdef", "*请输入正确的微信号"},
                {"张三", "139", "123456", "zhang_san", "*手机号格式错误"}};
        for (String[] s : steps) {
            // s[3] is the WeChat id; the code in s[2] goes into its own field on the next line.
            fill(a, s[0], s[1], s[3]);
            ((TextView) a.findViewById(R.id.txt_verfy_code)).setText(s[2]);
            a.findViewById(R.id.btn_submit).performClick();
            // There is no waitFor here: the tip must already be set by the click itself, before
            // any request.
            assertEquals(s[4], text(a, R.id.txt_error_tip));
        }
    }

    @Test
    public void fillInMemberDetails() throws Exception {
        // Built without extras. The personal-info block is shown once the page's own request is
        // answered.
        final Activity a = Robolectric.buildActivity(MemberPaySuccessActivity.class).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.rll_personal_info).getVisibility() == View.VISIBLE);
        fill(a, "李四", TEL, "li_si_01");
        sendAndEnterCode(a);
        View send = a.findViewById(R.id.btn_get_verfy_code);
        // Runs what the click posted, so the countdown has started before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(send.isEnabled());
        assertTrue(text(a, R.id.btn_get_verfy_code).endsWith("秒后重新获取"));
        // Advances the paused looper's clock by 61 s, which runs the countdown out, so the button
        // gets back its initial text and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("点击获取", text(a, R.id.btn_get_verfy_code));
        assertTrue(send.isEnabled());
        // A wrong code is made by picking 111111 if the real one happens to be 000000, and 000000
        // otherwise. BackendServer removes a code only when it matches, so the real code still
        // works on the second submit.
        String code = text(a, R.id.txt_verfy_code);
        ((TextView) a.findViewById(R.id.txt_verfy_code)).setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_submit).performClick();
        // The wrong code is caught by the backend, not by the form, so the tip appears only after
        // the looper delivers the answer.
        TestSupport.waitFor(() -> "*验证码错误".equals(text(a, R.id.txt_error_tip)));
        ((TextView) a.findViewById(R.id.txt_verfy_code)).setText(code);
        a.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity s = Robolectric.buildActivity(SaveSuccessActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The copy click must put exactly the shown WeChat id on the clipboard as the first item
        // of the primary clip.
        assertEquals("dalrivio_service", text(s, R.id.txt_wx_num));
        s.findViewById(R.id.txt_copy_wx_num).performClick();
        ClipboardManager cm = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dalrivio_service", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * The member object is removed from the server state, so the member page request fails:
     * reading it throws inside the server, which answers 500. Filling the form and saving must
     * still lead to SaveSuccessActivity.
     */
    @Test
    public void memberDetailsSavedWhenTheMemberPageFailed() throws Exception {
        ((JSONObject) BackendServer.state("$")).remove("member");
        final Activity a = Robolectric.buildActivity(MemberPaySuccessActivity.class).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.rll_personal_info).getVisibility() == View.VISIBLE);
        fill(a, "王五", TEL, "wang_wu_01");
        sendAndEnterCode(a);
        a.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(SaveSuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
