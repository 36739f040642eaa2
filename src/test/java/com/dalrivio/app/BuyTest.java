/*
 * Drives the buy popup on the lesson, lesson pack and membership screens through WeChat and Alipay
 * payments against the test backend, with a new signed-in user for each test. Each purchase first
 * presets the result the payment SDK will report, then clicks buy and waits for the order the app
 * creates on the backend. It then marks that order paid there and lets the main looper clock run
 * until the app's pay polling sees the status and opens the success screen. The failure test
 * reuses one lesson to walk through failed, cancelled, unpaid, closed and already-bought outcomes
 * in that order.
 */
package com.dalrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dalrivio.app.backend.BackendServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.signInNewUser("buyer");
    }

    /** Opens the buy window from btn_buy and returns its view. */
    private static View popBuy(Activity a) {
        a.findViewById(R.id.btn_buy).performClick();
        return shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits while the main looper's clock runs on, as the pay polling needs. */
    private static void waitRunning(final Callable<Boolean> done) throws Exception {
        TestSupport.waitFor(() -> {
            // Advancing the clock a second per check lets delayed posts on the main looper, such
            // as the pay status polling, run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return done.call();
        });
    }

    private static void waitToast(String text) throws Exception {
        waitRunning(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String lastOrder() {
        // JSONPath index -1 picks the newest order; it is null until the app has created one,
        // which the waits on lastOrder() != null rely on.
        return (String) BackendServer.state("$.orders[-1].orderId");
    }

    private static CourseDetailActivity lesson(String id) throws Exception {
        final CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // The bottom bar shows once the detail has loaded for a user who doesn't own the lesson,
        // which is the state the buy tests need.
        TestSupport.waitFor(() -> a.findViewById(R.id.ll_bottom_bar).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void buyLessonWithWechat() throws Exception {
        final CourseDetailActivity a = lesson("102");
        View pop = popBuy(a);
        assertEquals("￥29", ((TextView) pop.findViewById(R.id.txt_price)).getText().toString());
        // Set before the click because payment starts as soon as the buy button is pressed; 0
        // makes WeChat report the payment as made.
        WXAPIFactory.setNextPayResult(0);
        pop.findViewById(R.id.btn_buy).performClick();
        TestSupport.waitFor(() -> lastOrder() != null);
        // The SDK result alone is not enough, as paymentsThatDoNotComplete shows, so the backend
        // order is marked paid once it exists.
        BackendServer.markPaid(lastOrder());
        // The bar hides once the lesson counts as bought; waitRunning keeps the clock moving so
        // the status poll can see the paid order.
        waitRunning(() -> a.findViewById(R.id.ll_bottom_bar).getVisibility() == View.GONE);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lesson", next.getStringExtra("type"));
    }

    @Test
    public void buyPackWithAlipay() throws Exception {
        final LessonPackDetailActivity a = Robolectric.buildActivity(LessonPackDetailActivity.class,
                new Intent().putExtra("id", "202")).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.ll_bottom_bar).getVisibility() == View.VISIBLE);
        View pop = popBuy(a);
        // Alipay is chosen before buying so the payment goes through PayTask rather than WeChat.
        pop.findViewById(R.id.rll_pay_with_zfb).performClick();
        PayTask.setNextResultStatus("9000");
        pop.findViewById(R.id.btn_buy).performClick();
        TestSupport.waitFor(() -> lastOrder() != null);
        BackendServer.markPaid(lastOrder());
        // peekNextStartedActivity leaves the intent in place so that getNextStartedActivity below
        // can still take it.
        waitRunning(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lessonPack", next.getStringExtra("type"));
        assertEquals("202", next.getStringExtra("id"));
    }

    @Test
    public void paymentsThatDoNotComplete() throws Exception {
        CourseDetailActivity a = lesson("104");
        // No pay result is preset here, and this first attempt ends in the payment-failed toast.
        popBuy(a).findViewById(R.id.btn_buy).performClick();
        waitToast("支付失败");
        WXAPIFactory.setNextPayResult(-2);
        popBuy(a).findViewById(R.id.btn_buy).performClick();
        waitToast("取消支付");
        // WeChat reports paid but the order stays wait_for_pay
        WXAPIFactory.setNextPayResult(0);
        popBuy(a).findViewById(R.id.btn_buy).performClick();
        waitToast("支付未完成");
        // an order the server reports as closed is no payment either
        String waiting = lastOrder();
        WXAPIFactory.setNextPayResult(0);
        popBuy(a).findViewById(R.id.btn_buy).performClick();
        TestSupport.waitFor(() -> !waiting.equals(lastOrder()));
        ((JSONObject) BackendServer.state("$.orders[-1]")).put("status", "closed");
        // The latest toast already reads 支付未完成 from the previous attempt, so it is cleared, or the
        // wait would pass at once.
        ShadowToast.reset();
        waitToast("支付未完成");
        // A closed order must not lead to the success screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        // paid late: the server refuses a second order with its message
        BackendServer.markPaid(lastOrder());
        popBuy(a).findViewById(R.id.btn_buy).performClick();
        waitToast("已购买");
    }

    @Test
    public void membershipWithoutSpecsOffersNone() throws Exception {
        ((JSONObject) BackendServer.state("$.member")).remove("specs");
        final MemberInfoActivity a = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        View pop = popBuy(a);
        assertEquals(0, ((RecyclerView) pop.findViewById(R.id.listview)).getAdapter().getItemCount());
    }

    @Test
    public void buyMembership() throws Exception {
        final MemberInfoActivity a = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        View pop = popBuy(a);
        // Lets the spec list lay out its rows so that getChildAt(1) finds the second one.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) pop.findViewById(R.id.listview)).getChildAt(1).performClick();
        assertEquals("钻石会员", ((TextView) pop.findViewById(R.id.txt_lesson_name)).getText().toString());
        assertEquals("￥899", ((TextView) pop.findViewById(R.id.txt_price)).getText().toString());
        pop.findViewById(R.id.rll_pay_with_wx).performClick();
        WXAPIFactory.setNextPayResult(0);
        pop.findViewById(R.id.btn_buy).performClick();
        TestSupport.waitFor(() -> lastOrder() != null);
        BackendServer.markPaid(lastOrder());
        waitRunning(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MemberPaySuccessActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
