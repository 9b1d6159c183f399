/*
 * Robolectric tests drive the cart, order-confirmation and order-detail screens against a stub
 * shop server with user "1001" signed in, using CartOrderTest's static helpers to open screens,
 * look up views by resource name and tap dialog buttons. Several tests first change the server's
 * data, such as a user's phone, a balance or the cart rows, and then check shown texts, view
 * visibility, the latest toast or the state stored on the server. Where the app gets its answer in
 * the background, the tests poll with TestSupport.await before asserting.
 */
package com.evvovio.appplatform.sell;

import static com.evvovio.appplatform.sell.CartOrderTest.answer;
import static com.evvovio.appplatform.sell.CartOrderTest.checkOut;
import static com.evvovio.appplatform.sell.CartOrderTest.loadTheme;
import static com.evvovio.appplatform.sell.CartOrderTest.openCart;
import static com.evvovio.appplatform.sell.CartOrderTest.openDetail;
import static com.evvovio.appplatform.sell.CartOrderTest.row;
import static com.evvovio.appplatform.sell.CartOrderTest.tapDialog;
import static com.evvovio.appplatform.sell.CartOrderTest.text;
import static com.evvovio.appplatform.sell.CartOrderTest.type;
import static com.evvovio.appplatform.sell.CartOrderTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.evvovio.appplatform.TestSupport;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.ShopServer;

/**
 * The rules the cart and order jobs rest on: the cart total, the goods handed to the order, the
 * order states, the phone check's failure, a refused balance payment and a reported Alipay payment.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * A new server is started before and stopped after every test, so data changed by one test is
     * not seen by the next.
     */
    private ShopServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        // Signing in takes the running server, so it has to come after the start.
        TestSupport.signIn(server, "1001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void cartTotalCountsCheckedRowsOnlyAndRoundsToCents() throws Exception {
        Activity cart = openCart();
        ListView list = view(cart, "listview");
        ((View) view(row(list, 3), "checkbox")).performClick();
        // Tapping row 3's checkbox leaves that row out of the total, as the unchanged total after
        // its deletion below shows.
        assertEquals("￥109.60", text(cart, "product_price"));
        ((View) view(cart, "btn_title")).performClick();
        ((View) view(row(list, 3), "btn_delete")).performClick();
        tapDialog("确定");
        // Deletion goes through a confirm dialog and the server, so the test waits for the list to
        // drop from four rows to three.
        TestSupport.await(() -> list.getAdapter().getCount() == 3);
        // The deleted row was not counted, so the total stays at 109.60.
        assertEquals("￥109.60", text(cart, "product_price"));
        ((View) view(row(list, 1), "btn_delete")).performClick();
        tapDialog("确定");
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        // Row 1 was counted: 109.60 − 59.70 leaves 49.90 as its share, and the total keeps two
        // decimals.
        assertEquals("￥59.70", text(cart, "product_price"));
    }

    @Test
    public void outOfStockRowBelowTheShownOnesStaysOutOfTheOrderKeptOnRotation() throws Exception {
        // The cart rows are edited on the server before the cart opens: the first row (the
        // out-of-stock one) is taken out and put back as the last row.
        JsonArray rows = CartOrderTest.CartActionsView.rows(server);
        JsonElement outOfStock = rows.remove(0);
        for (int i = 0; i < 4; i++) {
            // deepCopy keeps the four added rows apart from row 1, and each gets its own id, 201
            // to 204, so no two rows share an id.
            JsonObject copy = rows.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(201 + i));
            rows.add(copy);
        }
        rows.add(outOfStock); // last of eight, below the part of the list shown
        Activity cart = openCart();
        ((View) view(cart, "product_settle")).performClick();
        ActivityController<AddOrderActivity> order =
                Robolectric.buildActivity(AddOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
        // Recreating the activity checks that the goods handed to the order survive a
        // configuration change.
        order.recreate(); // as a rotation does
        // Eight cart rows minus the out-of-stock one leave seven goods lines.
        assertEquals(7, ((ViewGroup) view(order.get(), "product_list_layout")).getChildCount());
        assertEquals("￥378.40", text(order.get(), "order_total_price"));
    }

    @Test
    public void orderStatesShowTheirButtons() throws Exception {
        loadTheme();
        Activity refunding = openDetail("2");
        assertEquals("等待发货", text(refunding, "tv_order_success"));
        assertEquals(View.GONE, ((View) view(refunding, "tv_pay")).getVisibility());
        assertEquals(View.GONE, ((View) view(refunding, "btn_apply_refund")).getVisibility());
        assertEquals(View.VISIBLE, ((View) view(refunding, "look_refund")).getVisibility());

        Activity shipped = openDetail("3");
        assertEquals("已发货", text(shipped, "tv_order_success"));
        assertEquals(View.VISIBLE, ((View) view(shipped, "tv_logistics")).getVisibility());
        assertEquals(View.GONE, ((View) view(shipped, "balance_layout")).getVisibility());

        Activity received = openDetail("4");
        assertEquals("已收货", text(received, "tv_order_success"));
        // a goods line already has a return, so the order offers no other
        assertEquals(View.GONE, ((View) view(received, "btn_apply_refund")).getVisibility());

        Activity cancelled = openDetail("5");
        assertEquals("已取消", text(cancelled, "tv_order_success"));
        assertEquals(View.GONE, ((View) view(cancelled, "ll_pay")).getVisibility());
    }

    @Test
    public void wrongSmsCodeClosesTheCheckUnverified() throws Exception {
        // The user is signed in again after the phone is removed, so the app's copy of the user
        // has no phone and the order asks for the phone check.
        server.user("1001").remove("mobilephone");
        TestSupport.signIn(server, "1001");
        Activity order = checkOut(1, 2);
        ((TextView) view(order, "et_phone")).setText("13900139000");
        ((View) view(order, "btn_phone_check")).performClick();
        answer(order, 1111, verify -> {
            // The code can only be typed once the server has stored a captcha for this number,
            // which shows the SMS request got through.
            TestSupport.await(() -> server.data().getAsJsonObject("orders").getAsJsonObject("captchas").has("13900139000"));
            ((TextView) view(verify, "verify_code_et")).setText("000000x");
            ((View) view(verify, "verify_btn")).performClick();
            TestSupport.await(verify::isFinishing);
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        });
        // The check button still shows because the number was never verified, and committing is
        // refused below without closing the order screen.
        assertEquals(View.VISIBLE, ((View) view(order, "btn_phone_check")).getVisibility());
        ((View) view(order, "btn_commit_order")).performClick();
        assertEquals("请先验证手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
    }

    @Test
    public void balanceBeyondTheUsersIsRefusedAndTheOrderStaysUnpaid() throws Exception {
        server.user("1001").addProperty("balance", 10.0);
        loadTheme();
        Activity detail = openDetail("1");
        // The balance is shown with two decimals once the detail screen has loaded the user's
        // data.
        TestSupport.await(() -> "(￥10.00)".equals(text(detail, "balance_money")));
        // 61.90 is more than the 10.00 balance set above.
        type(view(detail, "balance_pay_edit"), "61.90");
        ((View) view(detail, "tv_pay")).performClick();
        TestSupport.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("等待付款", text(detail, "tv_order_success"));
        // with the field cleared, the whole order goes to the payment methods
        type(view(detail, "balance_pay_edit"), "");
        CartOrderTest.payWith(detail, 0);
        // AliPay is not set to report a payment here, so paying ends with the user-cancelled
        // toast.
        TestSupport.await(() -> "用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("等待付款", text(detail, "tv_order_success"));
        // Neither the refused balance payment nor the cancelled Alipay payment takes anything from
        // the stored balance.
        assertEquals(10.0, server.user("1001").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void alipayReportingPaidMarksTheOrderPaid() throws Exception {
        loadTheme();
        Activity detail = openDetail("1");
        // The reset in finally keeps later tests, which expect a cancelled payment, unaffected
        // even if the wait fails.
        AliPay.setPaid(true);
        try {
            CartOrderTest.payWith(detail, 0);
            // The detail screen sets result code 20 once the payment is reported.
            TestSupport.await(() -> shadowOf(detail).getResultCode() == 20);
        } finally {
            AliPay.setPaid(false);
        }
        TestSupport.await(() -> "等待发货".equals(text(detail, "tv_order_success")));
        // The stored balance reads 500.0 after the Alipay payment.
        assertEquals(500.0, server.user("1001").get("balance").getAsDouble(), 0.001);
    }
}
