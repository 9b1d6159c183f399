/*
 * Robolectric tests that run the shop's cart and order flows from their screens as signed-in user
 * 1001, against a fresh stub shop server that is started before and stopped after each test. The
 * flows are chained by helpers. `openCart` and `checkOut` go from the cart to the order form,
 * `answer` opens a screen started for a result and hands its result back, and `openDetail` waits
 * until an order detail has loaded. Tests that touch prices or payment call `loadTheme` first,
 * because the theme style fetched there (for example its WeChat key) is kept on the application.
 * Outcomes are checked both on screen and in the server's JSON data: orders, cart rows, reviews
 * and user balance.
 */
package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.TestSupport;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.CompanyResult;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.RatingView;
import com.evvovio.appplatform.sell.ui.ShoppingCartActivity;
import com.evvovio.framework.volley.Response;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stub.server.ShopServer;

/**
 * The cart and order jobs, each run from its screen on the stub shop server as user 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {

    /**
     * Replaced for every test, so each test starts from the server's initial cart and orders.
     */
    private ShopServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Fetches the home data as HomeActivity does at start, which sets the theme. */
    static void loadTheme() throws Exception {
        // Sends the home-info request without cache, with the user's token, and stores the
        // returned theme style on the application. There is no error listener, so a failed request
        // shows up only as the wait below timing out.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", BaseApplication.getInstance().getmToken());
        BaseApplication.getInstance().getVolleyHttpClient().getWithoutCache(
                Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getEPortalHomeInfoV4"), CompanyResult.class, null,
                (Response.Listener<CompanyResult>) result -> BaseApplication.getInstance().setThemeStyle(result.getThemeStyle()),
                null, null, params);
        // Returns once any theme style is set on the application.
        TestSupport.await(() -> BaseApplication.getInstance().getThemeStyle() != null);
    }

    static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    /**
     * The id is resolved through the parent's own context, which lets this overload search dialog
     * decor views and list rows.
     */
    static <T extends View> T view(View parent, String id) {
        return parent.findViewById(ResourceUtil.getId(parent.getContext(), id));
    }

    static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The row views of a list, laid out. */
    static View row(ListView list, int position) {
        // Lays out the list's rows so child views exist. `getChildAt` counts visible children, so
        // the position matches the adapter position only while the list is scrolled to the top.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /** Taps the button of the latest dialog that shows the text. */
    static void tapDialog(String label) {
        // Only the latest dialog is searched. The positive button is checked first, then the
        // negative one, and the first whose text equals the label is tapped; if neither matches,
        // the test fails with the label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String id : new String[] {"positiveButton", "negativeButton"}) {
            TextView button = dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
            if (button.getText().toString().equals(label)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError(label);
    }

    static ShoppingCartActivity openCart() throws Exception {
        // `parentname` is passed as the cart opener does, under the same key.
        Intent intent = new Intent(BaseApplication.getInstance(), ShoppingCartActivity.class).putExtra("parentname", "购物车");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        ListView list = view(cart, "listview");
        // Waits for the cart to load at least one row, so an empty cart never satisfies the wait.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return cart;
    }

    JsonObject order(String id) {
        // Looks the order up in the server's list by its string `order_id` and fails with the id
        // if it is absent.
        for (com.google.gson.JsonElement order : server.data().getAsJsonObject("orders").getAsJsonArray("list")) {
            if (order.getAsJsonObject().get("order_id").getAsString().equals(id)) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void cartShowsTotalChangesQuantityDeletesAndChecksOut() throws Exception {
        TestSupport.signIn(server, "1001");
        ShoppingCartActivity cart = openCart();
        ListView list = view(cart, "listview");
        // Four cart rows: in stock 49.90 at row 0, 19.90 x3 at row 2 and 30.00 at row 3, with the
        // out-of-stock one among them.
        assertEquals(4, list.getAdapter().getCount());
        // checked rows in stock: 49.90 + 19.90 x3 + 30.00; the out-of-stock row is not counted
        assertEquals("￥139.60", text(cart, "product_price"));

        ((View) view(row(list, 2), "product_num")).performClick();
        // The quantity dialog is opened from row 2 and raised by one. The total grows by one
        // 19.90: 139.60 + 19.90 = 159.50, and the server row goes from 3 to 4.
        tapPlus();
        tapDialog("确定");
        TestSupport.await(() -> "￥159.50".equals(text(cart, "product_price")));
        assertEquals(4, CartActionsView.rows(server).get(2).getAsJsonObject().get("goodsNum").getAsInt());

        ((View) view(cart, "btn_title")).performClick();
        ((View) view(row(list, 3), "btn_delete")).performClick();
        // `btn_title` switches the cart into edit mode to show the delete buttons. Row 3 is
        // deleted after the confirm dialog shows the `delete_goods` text.
        assertEquals(cart.getString(ResourceUtil.getStringId(cart, "delete_goods")),
                ((TextView) view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "message")).getText().toString());
        tapDialog("确定");
        TestSupport.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Removing the 30.00 row: 159.50 - 30.00 = 129.50, and the server cart keeps three rows.
        assertEquals("￥129.50", text(cart, "product_price"));
        assertEquals(3, CartActionsView.rows(server).size());

        ((View) view(cart, "btn_title")).performClick();
        ((View) view(cart, "product_settle")).performClick();
        // Tapping `btn_title` again leaves edit mode before settling; the order form opens in its
        // common mode.
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals("com.evvovio.appplatform.sell.ui.AddOrderActivity", next.getComponent().getClassName());
        assertEquals("common", next.getStringExtra("activity_type"));
        // Only the two checked, in-stock rows (49.90 and 19.90 x4) are handed on to the order form
        // through `ShopHomeActivity`'s static goods list.
        assertEquals(2, com.evvovio.appplatform.sell.ui.ShopHomeActivity.getGoodsItems().size());
    }

    /** Checks out the cart's rows whose positions are given unchecked; answers the order screen. */
    static com.evvovio.appplatform.sell.ui.AddOrderActivity checkOut(int... unchecked) throws Exception {
        // Every row starts checked, so each given position is toggled off with one tap before
        // settling. The started intent is then built into the real order form.
        ShoppingCartActivity cart = openCart();
        ListView list = view(cart, "listview");
        for (int position : unchecked) {
            ((View) view(row(list, position), "checkbox")).performClick();
        }
        ((View) view(cart, "product_settle")).performClick();
        return Robolectric.buildActivity(com.evvovio.appplatform.sell.ui.AddOrderActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
    }

    /** Opens the screen the activity started for a result and hands its result back. */
    static Activity answer(Activity caller, int requestCode, Use use) throws Exception {
        // Builds the screen the caller started and lets the test act on it. The action must make
        // the screen finish; then its result code and intent are delivered to the caller as if it
        // had returned.
        Intent started = shadowOf(caller).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(classOf(started), started).setup().get();
        use.accept(screen);
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    interface Use {
        /**
         * May throw, so lambdas can wait and assert inside the opened screen.
         */
        void accept(Activity screen) throws Exception;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The target class is read from the intent's component name; a missing class turns
            // into a test failure.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void orderIsCreatedWithAddressAndShippingAndShowsItsDetail() throws Exception {
        TestSupport.signIn(server, "1001");
        loadTheme();
        // Unchecking row 3 leaves 49.90 + 19.90 x3 = 109.60.
        Activity order = checkOut(3);
        assertEquals("广东省 深圳市 南山区 科技园路1号", text(order, "tv_address"));
        assertEquals("￥109.60", text(order, "order_total_price"));
        ((View) view(order, "choose_express")).performClick();
        // Four units in all give 12.00 + 3 x 2.00 = 18.00 shipping.
        answer(order, 2, express -> {
            ListView methods = view(express, "listview");
            TestSupport.await(() -> methods.getAdapter() != null);
            // 12.00 for the first goods and 2.00 for each further one
            assertEquals("￥18.00", ((TextView) view(row(methods, 0), "tv_express_price")).getText().toString());
            methods.performItemClick(row(methods, 0), 0, 0);
        });
        // a free-shipping goods takes 10.00 off the fee
        assertEquals("运费：￥8.00", text(order, "tv_send_money"));
        // 109.60 + 8.00 = 117.60; the same amount must reach the server as `order_amount`.
        assertEquals("￥117.60", text(order, "order_total_price"));

        ((View) view(order, "btn_commit_order")).performClick();
        // Submitting finishes the form and starts the detail of the new order, whose id the intent
        // carries.
        TestSupport.await(order::isFinishing);
        Intent detail = shadowOf(order).getNextStartedActivity();
        JsonObject created = order(detail.getStringExtra("orderId"));
        assertEquals(117.60, created.get("order_amount").getAsDouble(), 0.001);
        assertEquals(2, created.getAsJsonArray("goodsList").size());
        // The two ordered lines leave the server cart, so only 2 of its 4 rows remain.
        assertEquals(2, CartActionsView.rows(server).size());

        Activity shown = Robolectric.buildActivity(classOf(detail), detail).setup().get();
        // The detail fills only after its data loads; `root_layout` turns visible at that point.
        TestSupport.await(() -> ((View) view(shown, "root_layout")).getVisibility() == View.VISIBLE);
        assertEquals("等待付款", text(shown, "tv_order_success"));
        assertEquals("￥117.60", text(shown, "tv_order_money"));
        assertEquals("白色XL", ((TextView) view(((android.view.ViewGroup) view(shown, "product_list_layout")).getChildAt(0), "goods_spec")).getText().toString());
    }

    @Test
    public void virtualGoodsNeedThePhoneCheckedByTheSmsCode() throws Exception {
        // Without a stored phone, the order form asks for one when it includes virtual goods.
        server.user("1001").remove("mobilephone");
        TestSupport.signIn(server, "1001");
        // Rows 1 and 2 are toggled, so rows 0 and 3 are ordered; the check below expects exactly
        // one line in `virtuallist`.
        Activity order = checkOut(1, 2);
        assertEquals(View.VISIBLE, ((View) view(order, "phone_layout")).getVisibility());
        ((TextView) view(order, "et_phone")).setText("13900139000");
        ((View) view(order, "btn_phone_check")).performClick();
        // The server records each code it sends under the phone number; the verify screen is given
        // that code, and it finishes once the code is accepted.
        answer(order, 1111, verify -> {
            JsonObject codes = server.data().getAsJsonObject("orders").getAsJsonObject("captchas");
            TestSupport.await(() -> codes.has("13900139000"));
            ((TextView) view(verify, "verify_code_et")).setText(codes.get("13900139000").getAsString());
            ((View) view(verify, "verify_btn")).performClick();
            TestSupport.await(verify::isFinishing);
        });
        // Once the phone is verified, its check button is hidden.
        assertEquals(View.GONE, ((View) view(order, "btn_phone_check")).getVisibility());

        ((View) view(order, "btn_commit_order")).performClick();
        TestSupport.await(order::isFinishing);
        JsonObject created = order(shadowOf(order).getNextStartedActivity().getStringExtra("orderId"));
        assertEquals("13900139000", created.get("mobile").getAsString());
        assertEquals(1, created.getAsJsonArray("virtuallist").size());
    }

    @Test
    public void ordersListOpensTheDetailWhichPaysByBalance() throws Exception {
        TestSupport.signIn(server, "1001");
        loadTheme();
        Activity orders = Robolectric.buildActivity(com.evvovio.appplatform.sell.ui.OrderActivity.class).setup().get();
        ListView list = view(orders, "listview");
        TestSupport.await(() -> list.getAdapter() != null);
        // The server's list holds five orders; row 0 opens the unpaid order 1.
        assertEquals(5, list.getAdapter().getCount());
        list.performItemClick(row(list, 0), 0, 0);
        Activity detail = openDetail(orders);
        TestSupport.await(() -> ((View) view(detail, "balance_layout")).getVisibility() == View.VISIBLE);
        assertEquals("(￥500.00)", text(detail, "balance_money"));

        // 61.90 is typed into the balance field; paying it makes 500.00 - 61.90 = 438.10 left on
        // the account, and order 1 moves to status 1.
        type(view(detail, "balance_pay_edit"), "61.90");
        ((View) view(detail, "tv_pay")).performClick();
        TestSupport.await(() -> "等待发货".equals(text(detail, "tv_order_success")));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order("1").get("order_status").getAsInt());
        assertEquals(438.10, server.user("1001").get("balance").getAsDouble(), 0.001);
    }

    /** Types the text into the field, as a user does: the field takes the focus first. */
    static void type(TextView field, String text) {
        // The field gets focus both on the view and on the shadow activity, so `getCurrentFocus`
        // returns it as after a real tap.
        field.requestFocus();
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        field.setText(text);
    }

    /** Opens the order detail that the activity started. */
    static Activity openDetail(Activity caller) throws Exception {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The detail that was started is built from its own intent, then waited on until loaded.
        Activity detail = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        return loaded(detail);
    }

    /** Waits for the order, and for an unpaid one also for the user's balance that it asks next. */
    private static Activity loaded(Activity detail) throws Exception {
        // Only an unpaid order, shown as "等待付款", goes on to fetch the balance, so for other states
        // the method waits just for the order.
        TestSupport.await(() -> ((View) view(detail, "root_layout")).getVisibility() == View.VISIBLE);
        if ("等待付款".equals(text(detail, "tv_order_success"))) {
            TestSupport.await(() -> ((View) view(detail, "balance_layout")).getVisibility() == View.VISIBLE);
        }
        return detail;
    }

    /** Opens the detail of the order as the order list does. */
    static Activity openDetail(String orderId) throws Exception {
        // Builds the same intent the order list sends, with the id under `orderId`.
        Intent intent = new Intent(BaseApplication.getInstance(), com.evvovio.appplatform.sell.ui.OrderDetailActivity.class)
                .putExtra("orderId", orderId);
        Activity detail = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        return loaded(detail);
    }

    @Test
    public void unpaidOrderIsCancelledAndShippedOrderReceived() throws Exception {
        TestSupport.signIn(server, "1001");
        loadTheme();
        Activity unpaid = openDetail("1");
        // For an unpaid order, the refund button serves as cancel. Confirming finishes the detail
        // with result code 100 and sets the server's status to 2.
        assertEquals("取消订单", text(unpaid, "btn_apply_refund"));
        ((View) view(unpaid, "btn_apply_refund")).performClick();
        tapDialog("确定");
        TestSupport.await(unpaid::isFinishing);
        assertEquals(100, shadowOf(unpaid).getResultCode());
        assertEquals(2, order("1").get("order_status").getAsInt());

        Activity shipped = openDetail("3");
        // For a shipped order, the pay button confirms receipt, and the server's `shipping_status`
        // becomes 2.
        assertEquals("确认收货", text(shipped, "tv_pay"));
        ((View) view(shipped, "tv_pay")).performClick();
        tapDialog("确定");
        TestSupport.await(shipped::isFinishing);
        assertEquals(2, order("3").get("shipping_status").getAsInt());
        // the points of every goods line, times its quantity: 5 + 2
        assertEquals(127, BaseApplication.getInstance().getUserInfo().getIntegral_amount());
    }

    /** Taps the pay button of the unpaid order and chooses the payment method from the popup. */
    static void payWith(Activity detail, int method) {
        ((View) view(detail, "tv_pay")).performClick();
        // The payment chooser is a popup window, so it is found as the last view added to the
        // window manager rather than in the activity.
        java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl)
                org.robolectric.shadow.api.Shadow.extract(detail.getWindowManager())).getViews();
        ListView methods = view(windows.get(windows.size() - 1), "hotel_price");
        // The method index is both the row and the item id that is clicked.
        methods.performItemClick(row(methods, method), method, method);
    }

    @Test
    public void alipayAndWechatPaymentsReachTheirSdksAndStayUnpaid() throws Exception {
        TestSupport.signIn(server, "1001");
        loadTheme();
        Activity detail = openDetail("1");
        // Index 0 ends with the user-cancelled message, and the order stays unpaid (status 0).
        payWith(detail, 0);
        TestSupport.await(() -> "用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order("1").get("order_status").getAsInt());

        // Index 1 first checks that WeChat is installed; `setInstalled(true)` lets the request
        // through, and `finally` resets it.
        payWith(detail, 1);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        com.tencent.mm.sdk.openapi.WXAPIFactory.setInstalled(true);
        try {
            payWith(detail, 1);
            TestSupport.await(() -> com.tencent.mm.sdk.openapi.WXAPIFactory.getLastReq() != null);
        } finally {
            com.tencent.mm.sdk.openapi.WXAPIFactory.setInstalled(false);
        }
        com.tencent.mm.sdk.modelpay.PayReq req = (com.tencent.mm.sdk.modelpay.PayReq) com.tencent.mm.sdk.openapi.WXAPIFactory.getLastReq();
        assertEquals("wx0000000000000000", req.appId);
        // The expected sign is the upper-case MD5 of the fields in alphabetical order, followed by
        // the theme's `wxpayapikey`, so `loadTheme` must have run.
        assertEquals(com.evvovio.appplatform.pay.MD5.getMessageDigest(("appid=" + req.appId + "&noncestr=" + req.nonceStr
                + "&package=Sign=WXPay&partnerid=1000000000&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + BaseApplication.getInstance().getThemeStyle().getWxpayapikey()).getBytes()).toUpperCase(), req.sign);
        // Sending the request does not pay the order; it stays at status 0.
        assertEquals(0, order("1").get("order_status").getAsInt());
    }

    @Test
    public void receivedOrderIsReviewedLineByLine() throws Exception {
        TestSupport.signIn(server, "1001");
        loadTheme();
        Activity received = openDetail("4");
        // For a received order, the pay button opens the review screen.
        assertEquals("评价", text(received, "tv_pay"));
        ((View) view(received, "tv_pay")).performClick();
        Intent intent = shadowOf(received).getNextStartedActivity();
        Activity comment = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        ListView lines = view(comment, "comment_goods_list");
        TestSupport.await(() -> lines.getAdapter() != null);
        // Row 1 is reviewed. Its body is shown by `comment_btn`, and after a successful send the
        // button reads "已评价" and is disabled.
        View line = row(lines, 1);
        ((View) view(line, "comment_btn")).performClick();
        assertEquals(View.VISIBLE, ((View) view(line, "comment_body")).getVisibility());
        ((com.evvovio.appplatform.common.view.RatingView) view(line, "raing_view")).setRaing(4);
        ((TextView) view(line, "et_goods_content")).setText("保温效果很好，推荐");
        ((View) view(line, "btn_commit_comment")).performClick();
        TestSupport.await(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已评价", ((TextView) view(line, "comment_btn")).getText().toString());
        assertFalse(((View) view(line, "comment_btn")).isEnabled());
        JsonObject review = server.data().getAsJsonObject("orders").getAsJsonArray("reviews").get(0).getAsJsonObject();
        // The review is recorded on the server under the line's rec id ("6"), with the given
        // rating, and that goods line is marked `isEvaluation` 1.
        assertEquals("6", review.get("recid").getAsString());
        assertEquals(4, review.get("rating").getAsInt());
        assertEquals(1, order("4").getAsJsonArray("goodsList").get(1).getAsJsonObject().get("isEvaluation").getAsInt());
    }

    @Test
    public void typedReviewStaysWithItsLineWhenTheListScrolls() throws Exception {
        TestSupport.signIn(server, "1001");
        loadTheme();
        com.google.gson.JsonArray goods = order("4").getAsJsonArray("goodsList");
        for (int i = 0; i < 10; i++) {
            JsonObject line = goods.get(1).getAsJsonObject().deepCopy();
            line.addProperty("recId", String.valueOf(10 + i));
            goods.add(line);
        }
        Activity received = openDetail("4");
        ((View) view(received, "tv_pay")).performClick();
        Intent intent = shadowOf(received).getNextStartedActivity();
        Activity comment = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        ListView lines = view(comment, "comment_goods_list");
        // Waits for a layout in which not all twelve lines are visible, so the list can scroll.
        TestSupport.await(() -> lines.getChildCount() > 0 && lines.getLastVisiblePosition() < 11);
        ((View) view(lines.getChildAt(0), "comment_btn")).performClick();
        ((TextView) view(lines.getChildAt(0), "et_goods_content")).setText("尺码正好，面料舒服");
        ((RatingView) view(lines.getChildAt(0), "raing_view")).setRaing(3);
        // The row height is only valid after the layout caused by the edits has run.
        TestSupport.await(() -> !lines.isLayoutRequested());
        // scrolled up past the typed line, whose row view then shows a line below
        int height = lines.getChildAt(0).getHeight() + 1;
        lines.scrollListBy(height);
        TestSupport.await(() -> lines.getFirstVisiblePosition() == 1);
        for (int i = 0; i < lines.getChildCount(); i++) {
            assertEquals("", ((TextView) view(lines.getChildAt(i), "et_goods_content")).getText().toString());
            assertEquals(5, ((RatingView) view(lines.getChildAt(i), "raing_view")).getRaing());
        }
        lines.scrollListBy(-height);
        TestSupport.await(() -> lines.getFirstVisiblePosition() == 0);
        assertEquals("尺码正好，面料舒服", ((TextView) view(lines.getChildAt(0), "et_goods_content")).getText().toString());
        assertEquals(3, ((RatingView) view(lines.getChildAt(0), "raing_view")).getRaing());
    }

    @Test
    public void refundAndReturnApplicationsShowTheirDetail() throws Exception {
        TestSupport.signIn(server, "1001");
        loadTheme();
        // Order 2 has a refund application; its detail shows the reason, state, amount and the
        // refund account.
        Activity refunded = openDetail("2");
        ((View) view(refunded, "look_refund")).performClick();
        Intent intent = shadowOf(refunded).getNextStartedActivity();
        Activity refund = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        TestSupport.await(() -> "不想要了".equals(text(refund, "apply_refund_reason")));
        assertEquals("退款详情", text(refund, "tv_title"));
        assertEquals("等待处理", text(refund, "apply_regoods_waittv"));
        assertEquals("￥39.80", text(refund, "apply_refund_money"));
        assertTrue(((View) view(refund, "refund_account_layout")).isShown());
        assertEquals("zhangsan@example.com", text(refund, "apply_refund_account"));

        Activity received = openDetail("4");
        View line = ((android.view.ViewGroup) view(received, "product_list_layout")).getChildAt(0);
        assertEquals("查看退货", ((TextView) view(line, "apply_refund")).getText().toString());
        ((View) view(line, "apply_refund")).performClick();
        intent = shadowOf(received).getNextStartedActivity();
        Activity ret = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        TestSupport.await(() -> "ZT2026001".equals(text(ret, "apply_regoods_logisticsid")));
        assertEquals("退货详情", text(ret, "tv_title"));
        assertEquals("已通过", text(ret, "apply_regoods_waittv"));
        assertEquals("尺码不合适", text(ret, "apply_regoods_reason"));
        android.view.ViewGroup returned = view(ret, "apply_goods_detail");
        assertEquals(1, returned.getChildCount());
        assertEquals("x1", ((TextView) view(returned, "goods_num")).getText().toString());
        // 59.90 comes from the returned line and is not the order's total.
        assertEquals("￥59.90", text(ret, "apply_regoods_money")); // the returned line's amount, not the order's
    }

    private static void tapPlus() {
        // The quantity dialog's stepper is found by type in the latest dialog; its third child is
        // tapped as the plus button.
        android.view.ViewGroup stepper = findStepper(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        stepper.getChildAt(2).performClick();
    }

    private static android.view.ViewGroup findStepper(View view) {
        // Depth-first search that returns the first `GrouponDetailDialogView` it finds, or null if
        // there is none.
        if (view instanceof com.evvovio.appplatform.sell.ui.GrouponDetailDialogView) {
            return (android.view.ViewGroup) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.ViewGroup found = findStepper(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's cart rows of user 1001. */
    static class CartActionsView {
        static com.google.gson.JsonArray rows(ShopServer server) {
            // The server keeps cart rows per user id; this reads the array for 1001.
            return server.data().getAsJsonObject("cart").getAsJsonArray("1001");
        }
    }
}
