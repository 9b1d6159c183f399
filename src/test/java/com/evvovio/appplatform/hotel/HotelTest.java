/*
 * Runs each hotel flow in Robolectric against a ShopServer started before each test: the room
 * list, the introduction, pull-to-refresh, booking, the date selector, the order tabs, the order
 * detail and the map. The static helpers open screens the way the app does, from a category
 * intent, a book button or the user centre link, and pass each recorded intent into the next
 * buildActivity, so data moves between screens only through intents. Tests set up their cases by
 * editing the server's JSON through data() and hotel() before the next request. HotelRulesTest
 * reuses these helpers and assigns the static server field itself.
 */
package com.evvovio.appplatform.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.TestSupport;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.hotel.ui.HotelDateSelectorActivity;
import com.evvovio.appplatform.hotel.ui.HotelIntroductionActivity;
import com.evvovio.appplatform.hotel.ui.HotelMapActivity;
import com.evvovio.appplatform.hotel.ui.HotelOrderActivity;
import com.evvovio.appplatform.hotel.ui.HotelOrderDetailActivity;
import com.evvovio.appplatform.hotel.ui.HotelReserveActivity;
import com.evvovio.appplatform.hotel.ui.HotelSimpleRoomListActivity;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.framework.cachefoundation.cache.DatabaseHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.ShopServer;

/** The hotel jobs, each from its start on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

    /**
     * Package-private and static so HotelRulesTest can assign it and the static helpers such as
     * hotel() can read it.
     */
    static ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static int id(Context context, String name) {
        return ResourceUtil.getId(context, name);
    }

    static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(id(activity, id))).getText().toString();
    }

    /**
     * Reads the string through the application context, so tests can compare toast texts without
     * an activity.
     */
    static String string(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getString(ResourceUtil.getStringId(app, name));
    }

    /** The screen a home-page category of that module opens. */
    static Intent module(String module) {
        // The id "5" and this name go into the Category, and AppConfig.intentCategory picks the
        // screen for the module; the hotel page later shows this same name as its title.
        Category category = new Category();
        category.setModule(module);
        category.setId("5");
        category.setCateName("外滩江景酒店");
        return AppConfig.intentCategory(category, RuntimeEnvironment.getApplication());
    }

    /** The hotel page, opened from the home page, once its rooms are listed. */
    static HotelSimpleRoomListActivity hotelPage() throws Exception {
        HotelSimpleRoomListActivity page = Robolectric.buildActivity(HotelSimpleRoomListActivity.class,
                module("hotel")).setup().get();
        final ListView list = page.findViewById(id(page, "common_listview"));
        // Waits for exactly three rooms, the count in the server's default data; a test that
        // changes the rooms first builds the page itself instead of calling this.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return page;
    }

    /** The hotel of the stub server's state that the home page's category opens. */
    static JsonObject hotel() {
        // The first hotel in the server's hotel data, returned as the live object, so tests that
        // edit it change what the next request returns.
        return server.data().getAsJsonObject("hotel").getAsJsonArray("hotels").get(0).getAsJsonObject();
    }

    /** Pulls the page's list down from its top, as a finger does. */
    static void pullDown(HotelSimpleRoomListActivity page) {
        View pull = page.findViewById(id(page, "common_list_pull_refresh_view"));
        long now = SystemClock.uptimeMillis();
        // Down at y 100, a move to y 400, then up: a 300 px downward drag; all three events share
        // one timestamp.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    static View room(HotelSimpleRoomListActivity page, int position) {
        ListView list = page.findViewById(id(page, "common_listview"));
        // A null convertView makes the adapter build a new row instead of reusing one on screen,
        // so it works even before the list has laid out any rows.
        return list.getAdapter().getView(position, null, list);
    }

    /** The hotel's introduction, opened from its page. */
    static HotelIntroductionActivity introduction() throws Exception {
        HotelSimpleRoomListActivity page = hotelPage();
        // Tapping linearLayout1 on the hotel page starts the introduction; its recorded intent
        // opens the introduction with the page's extras.
        page.findViewById(id(page, "linearLayout1")).performClick();
        return Robolectric.buildActivity(HotelIntroductionActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /** The booking form of the first room, opened by its book button. */
    static HotelReserveActivity reserveForm() throws Exception {
        HotelSimpleRoomListActivity page = hotelPage();
        // The row's hotel_room_book click starts the booking form; that intent carries the room's
        // extras such as roomId and maxPeople.
        room(page, 0).findViewById(id(page, "hotel_room_book")).performClick();
        return Robolectric.buildActivity(HotelReserveActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
    }

    static void type(Activity activity, String id, String value) {
        ((EditText) activity.findViewById(id(activity, id))).setText(value);
    }

    /** Picks the room count at that position of the form's popup. */
    static void pickRooms(HotelReserveActivity form, int position) {
        form.findViewById(id(form, "room_number")).performClick();
        // The room_number click shows a PopupWindow, which Robolectric records on the
        // application's shadow as the latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(id(form, "hotel_price"));
        // Passes the row view built for that position, so the click handler gets a real view, not
        // null.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A fresh cell of the calendar's day, moving to its month first. */
    static View day(HotelDateSelectorActivity calendar, String date) {
        String shown = text(calendar, "ds_tv_yearmonth");
        // Months from the shown header to the date: the header's year is its first four characters
        // and its month runs from index 5 up to the last character; for date 2027-02-10 under a
        // header of year 2026, month 12, (2027 − 2026) × 12 + 2 − 12 = 2 next-month clicks.
        int months = (Integer.parseInt(date.substring(0, 4)) - Integer.parseInt(shown.substring(0, 4))) * 12
                + Integer.parseInt(date.substring(5, 7)) - Integer.parseInt(shown.substring(5, shown.length() - 1));
        // Steps one month at a time toward zero, idling the looper after each click so the grid
        // shows the new month before the next step.
        for (; months != 0; months += months > 0 ? -1 : 1) {
            calendar.findViewById(id(calendar, months > 0 ? "ds_ll_nextmonth" : "ds_ll_lastmonth")).performClick();
            ShadowLooper.idleMainLooper();
        }
        GridView grid = calendar.findViewById(id(calendar, "ds_gv_calendar"));
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            View cell = grid.getAdapter().getView(position, null, grid);
            // Blank cells have no tag_second array, hence the null check; element 3 holds the
            // cell's date in the same form as the date argument.
            String[] tag = (String[]) cell.findViewById(id(calendar, "cgi_tv")).getTag(id(calendar, "tag_second"));
            if (tag != null && tag[3].equals(date)) {
                return cell;
            }
        }
        // Reached when no cell of the shown month carries the date.
        throw new AssertionError("no cell for " + date);
    }

    static void clickDialogButton(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Resolves the button id through the dialog's own context and clicks it on the most recent
        // dialog.
        dialog.findViewById(id(dialog.getContext(), button)).performClick();
    }

    static ListView shownOrders(HotelOrderActivity orders) {
        // order_type holds one child per tab and only the current tab is visible, so the first
        // visible child's list is the one on screen.
        ViewGroup tabs = orders.findViewById(id(orders, "order_type"));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                return tabs.getChildAt(i).findViewById(id(orders, "fragment_listview"));
            }
        }
        throw new AssertionError("no tab shown");
    }

    static ActivityController<HotelOrderActivity> hotelOrders(Intent intent) throws Exception {
        ActivityController<HotelOrderActivity> controller = Robolectric.buildActivity(HotelOrderActivity.class, intent).setup();
        // A null adapter throws NullPointerException, which await takes as not yet; no visible tab
        // throws AssertionError, which await does not catch, so the test fails at once.
        TestSupport.await(() -> shownOrders(controller.get()).getAdapter().getCount() > 0);
        return controller;
    }

    /** The hotel orders, opened from the user centre's menu. */
    static ActivityController<HotelOrderActivity> hotelOrders() throws Exception {
        Activity userCentre = Robolectric.buildActivity(Activity.class).setup().get();
        // AppConfig.link with the order_hotel key starts the order screen from a plain activity;
        // that recorded intent then opens the real screen.
        AppConfig.link(userCentre, "order_hotel", "酒店");
        return hotelOrders(shadowOf(userCentre).getNextStartedActivity());
    }

    @Test
    public void hotelPageListsRoomsAndBookingOpensTheForm() throws Exception {
        TestSupport.signIn(server, "1001");
        HotelSimpleRoomListActivity page = hotelPage();
        assertEquals("外滩江景酒店", text(page, "tv_title"));
        assertEquals(2, ((android.support.v4.view.ViewPager) page.findViewById(id(page, "list_banner_viewpager")))
                .getAdapter().getCount());
        // The third room shows the hotel_alone_rome text on its book control instead of the usual
        // booking label.
        View suite = room(page, 2);
        assertEquals(string("hotel_alone_rome"), ((TextView) suite.findViewById(id(page, "hotel_room_book"))).getText());

        View first = room(page, 0);
        assertEquals("会员价：￥588", ((TextView) first.findViewById(id(page, "hotel_room_price_member"))).getText());
        first.findViewById(id(page, "hotel_room_book")).performClick();
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(HotelReserveActivity.class.getName(), form.getComponent().getClassName());
        // The form's intent carries roomId and maxPeople as strings.
        assertEquals("51", form.getStringExtra("roomId"));
        assertEquals("2", form.getStringExtra("maxPeople"));
    }

    @Test
    public void introductionShowsAddressAndDescription() throws Exception {
        HotelIntroductionActivity intro = introduction();
        // The view named hotel_name shows the hotel's address.
        assertEquals("上海市黄浦区中山东一路 18 号", text(intro, "hotel_name"));
        assertTrue(text(intro, "hotel_des").contains("全天候前台服务"));

        // a hotel without a position says so when its map row is tapped
        hotel().addProperty("lat", "");
        intro = introduction();
        intro.findViewById(id(intro, "linearLayout1")).performClick();
        assertEquals(string("not_hotel_position"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingDownRefreshesTheRooms() throws Exception {
        // Keeps the removed rooms so they can go back later; the empty array makes the page show
        // its empty layout.
        JsonElement rooms = hotel().remove("rooms");
        hotel().add("rooms", new JsonArray());
        HotelSimpleRoomListActivity page = Robolectric.buildActivity(HotelSimpleRoomListActivity.class,
                module("hotel")).setup().get();
        View empty = page.findViewById(id(page, "home_unexpected_layout_two"));
        TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);

        // Puts the rooms back before pulling, so the refresh gets the full list of three.
        hotel().add("rooms", rooms);
        pullDown(page);
        ListView list = page.findViewById(id(page, "common_listview"));
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        // a pull that fails keeps the rooms listed, and the next pull still refreshes them
        new DatabaseHelper(page).clearDatabaseCache(); // the more menu's "clear cache"
        // With the cache cleared and the server stopped, the next pull has nothing to load from.
        server.stop();
        int shown = ShadowToast.shownToastCount();
        pullDown(page);
        // A new toast marks the failed pull.
        TestSupport.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(View.VISIBLE, page.findViewById(id(page, "common_list_pull_refresh_view")).getVisibility());
        // The failed pull leaves the pull view visible and the three rooms listed.
        assertEquals(3, list.getAdapter().getCount());
        server = TestSupport.startServer();
        // The new server's first hotel loses its third room, so the next successful pull must
        // bring the count down to two.
        hotel().getAsJsonArray("rooms").remove(2);
        pullDown(page);
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void bookingTwoRoomsWithBreakfastCreatesAnUnpaidOrder() throws Exception {
        TestSupport.signIn(server, "1001");
        HotelReserveActivity form = reserveForm();
        // Popup position 1 makes the order two rooms, which adds one guest row for the second
        // guest's name.
        pickRooms(form, 1);
        LinearLayout guests = form.findViewById(id(form, "colnum"));
        assertEquals(1, guests.getChildCount());
        ((EditText) guests.getChildAt(0).findViewById(id(form, "check_in_people"))).setText("李四");
        type(form, "check_in_people", "张三");
        type(form, "start_time", "18");
        type(form, "end_time", "12");
        type(form, "number_people", "3");
        type(form, "check_in_vip", "张三");
        type(form, "phone", "13800138000");
        ((CheckBox) form.findViewById(id(form, "checkbox_morning"))).setChecked(true);
        form.findViewById(id(form, "btn_commit_order")).performClick();
        // The booking is done once a CustomDialog is showing.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());

        JsonArray orders = server.data().getAsJsonObject("hotel").getAsJsonArray("orders");
        // The order just placed is the last one in the server's hotel orders.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // No stay was picked, so the order runs from today to tomorrow.
        assertEquals(Common.getToday(), order.get("occupyDate").getAsString());
        assertEquals(Common.getDate(Common.getToday(), 1), order.get("departDate").getAsString());
        assertEquals(2, order.get("orderCount").getAsInt());
        // The main guest field comes first in names, then the added row's guest.
        assertEquals("[\"张三\",\"李四\"]", order.get("names").toString());
        assertEquals("[\"morning\"]", order.get("attr").toString());
        // An arrival hour of 18 is sent as 18:00.
        assertEquals("18:00", order.get("reachTime").getAsString());
        clickDialogButton("positiveButton");
        // The dialog's positive button finishes the booking form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void calendarPicksCheckInThenCheckOutForTheForm() throws Exception {
        TestSupport.signIn(server, "1001");
        HotelReserveActivity form = reserveForm();
        form.findViewById(id(form, "check_day")).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        HotelDateSelectorActivity calendar = Robolectric.buildActivity(HotelDateSelectorActivity.class, pick).setup().get();
        // Check-in two days ahead and check-out three days after it, both inside the limits
        // checked in HotelRulesTest.
        String in = Common.getDate(Common.getToday(), 2);
        String out = Common.getDate(in, 3);

        day(calendar, in).performClick();
        // The first pick sets check-in, and a hotel_backdate toast asks for the check-out.
        assertEquals(string("hotel_backdate"), ShadowToast.getTextOfLatestToast());
        LinearLayout label = day(calendar, in).findViewById(id(calendar, "cgi_ll_day"));
        // A new cell for the check-in day shows the day number without a leading zero, so "05"
        // becomes "5", with the out_hotel text as its second label.
        assertEquals(String.valueOf(Integer.parseInt(in.substring(8))), ((TextView) label.getChildAt(0)).getText());
        assertEquals(string("out_hotel"), ((TextView) label.getChildAt(1)).getText());

        day(calendar, out).performClick();
        // The second pick ends the calendar.
        assertTrue(calendar.isFinishing());
        // Robolectric does not deliver the result by itself, so the calendar's result intent is
        // passed to the form by hand.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        assertEquals(in, text(form, "check_in"));
        assertEquals(out, text(form, "check_out"));
    }

    @Test
    public void hotelOrdersListByTabAndCancelFromTheList() throws Exception {
        TestSupport.signIn(server, "1001");
        HotelOrderActivity orders = hotelOrders().get();
        // The first tab shown lists two unpaid orders.
        ListView unpaid = shownOrders(orders);
        assertEquals(2, unpaid.getAdapter().getCount());
        View row = unpaid.getAdapter().getView(1, null, unpaid);
        assertEquals("外滩江景酒店", ((TextView) row.findViewById(id(orders, "tv_order_id"))).getText());
        assertEquals("1272.00", ((TextView) row.findViewById(id(orders, "tv_order_pirce"))).getText());

        // Cancelling from the row asks first, with version_update_cancel as the negative button's
        // text.
        row.findViewById(id(orders, "tv_cancle_book")).performClick();
        assertEquals(string("version_update_cancel"), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(id(orders, "negativeButton"))).getText());
        clickDialogButton("positiveButton");
        // After confirming, the server drops the order and the list shrinks to one row.
        TestSupport.await(() -> unpaid.getAdapter().getCount() == 1);
        assertEquals(string("operating_success"), ShadowToast.getTextOfLatestToast());

        unpaid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(HotelOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The remaining row opens the detail screen for order 9002.
        assertEquals("9002", detail.getStringExtra("orderId"));

        orders.findViewById(id(orders, "other_order")).performClick();
        // Tapping other_order makes a different list visible, holding three rows.
        TestSupport.await(() -> shownOrders(orders) != unpaid && shownOrders(orders).getAdapter().getCount() == 3);
    }

    @Test
    public void orderDetailShowsTheOrderAndCancelRebuildsTheList() throws Exception {
        TestSupport.signIn(server, "1001");
        ActivityController<HotelOrderActivity> list = hotelOrders();
        HotelOrderActivity orders = list.get();
        // Row 1 opens the detail of order 9001.
        shownOrders(orders).performItemClick(null, 1, 1);
        Intent open = shadowOf(orders).getNextStartedActivity();
        HotelOrderDetailActivity detail = Robolectric.buildActivity(HotelOrderDetailActivity.class, open).setup().get();
        TestSupport.await(() -> text(detail, "tv_order_number").equals("9001"));
        assertEquals("外滩江景酒店", text(detail, "tv_hotel"));
        assertEquals("1272.00", text(detail, "tv_product_price"));
        assertEquals("50", text(detail, "tv_product_score"));
        assertEquals(2, ((ViewGroup) detail.findViewById(id(detail, "product_list_layout"))).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(id(detail, "ll_pay")).getVisibility());

        detail.findViewById(id(detail, "tv_pay")).performClick();
        clickDialogButton("positiveButton");
        TestSupport.await(detail::isFinishing);
        // After paying and confirming, the detail screen finishes with result code 20.
        assertEquals(20, shadowOf(detail).getResultCode());

        // Hands the detail's result back to the order screen, then pause and resume make it
        // reload.
        shadowOf(orders).receiveResult(open, 20, shadowOf(detail).getResultIntent());
        list.pause().resume();
        TestSupport.await(() -> shownOrders(orders).getAdapter().getCount() == 1);
        // After the reload there is one unpaid order and order_type holds one child.
        assertEquals(1, ((ViewGroup) orders.findViewById(id(orders, "order_type"))).getChildCount());
    }

    @Test
    public void mapMarksTheHotelAndATapShowsItsPopup() throws Exception {
        hotelPage();
        HotelMapActivity map = Robolectric.buildActivity(HotelMapActivity.class, module("hotelmap")).setup().get();
        View mapView = map.findViewById(id(map, "bmapsView"));
        long now = SystemClock.uptimeMillis();
        // The tap falls 8 px above the centre of the map view; the popup check below shows the
        // hotel's marker is hit there.
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f - 8;
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

        // A tap on the marker shows a PopupWindow, which Robolectric records as the application's
        // latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("外滩江景酒店", ((TextView) popup.getContentView().findViewById(id(map, "name"))).getText());
    }
}
