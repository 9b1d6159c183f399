/*
 * Checks the rules the hotel flows depend on: the booking form's field checks, the Common date
 * helpers, the date selector's refusals, and the order screen when signed out and when opened on a
 * given tab. It reuses HotelTest's static helpers and its static server field, so the server
 * started before each test here is the one those helpers and the signIn calls read. Each form
 * check submits and reads the toast that results, and only one field changes between submits, so
 * each toast matches a single rule.
 */
package com.evvovio.appplatform.hotel;

import static com.evvovio.appplatform.hotel.HotelTest.day;
import static com.evvovio.appplatform.hotel.HotelTest.id;
import static com.evvovio.appplatform.hotel.HotelTest.string;
import static com.evvovio.appplatform.hotel.HotelTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvovio.appplatform.TestSupport;
import com.evvovio.appplatform.application.AppClassRefVars;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.ui.HotelDateSelectorActivity;
import com.evvovio.appplatform.hotel.ui.HotelOrderActivity;
import com.evvovio.appplatform.hotel.ui.HotelReserveActivity;
import com.evvovio.appplatform.hotel.utils.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the hotel jobs rest on: the booking form's checks, the calendar's, the order tabs'. */
@RunWith(RobolectricTestRunner.class)
public class HotelRulesTest {

    @Before
    public void startServer() throws Exception {
        // Assigns HotelTest's field rather than one of its own, so hotel() and the signIn calls
        // that read HotelTest.server see this server.
        HotelTest.server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        HotelTest.server.stop();
    }

    /**
     * Counts toasts before the click and waits for the count to rise; comparing only the latest
     * text would also pass on the previous submit's toast, since several checks in a row expect
     * the same feedback_enpty message.
     */
    private static String submit(HotelReserveActivity form) throws Exception {
        int shown = ShadowToast.shownToastCount();
        form.findViewById(id(form, "btn_commit_order")).performClick();
        TestSupport.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stay the calendar hands back. */
    private static void stay(HotelReserveActivity form, String in, String out) {
        // Clicks check_day so the form starts the calendar, then returns a result straight to the
        // form without running the calendar, passing the four-element flightdate array with the
        // chosen check-in and check-out.
        form.findViewById(id(form, "check_day")).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("flightdate", new String[] {in, out, "isBack", "0"}));
    }

    @Test
    public void bookingFormChecksEachFieldBeforeTheServerDoes() throws Exception {
        TestSupport.signIn(HotelTest.server, "1001");
        HotelReserveActivity form = HotelTest.reserveForm();
        // With nothing filled in, the first submit already reports the empty-field message.
        assertEquals(string("feedback_enpty"), submit(form));

        // Choosing popup position 1 adds one guest row to colnum; the EditText set below is the
        // row's check_in_people, while type() reaches the first view with that id.
        HotelTest.pickRooms(form, 1);
        type(form, "check_in_people", "张三");
        type(form, "check_in_vip", "张三");
        type(form, "start_time", "14");
        type(form, "end_time", "12");
        type(form, "number_people", "2");
        type(form, "phone", "13800138000");
        // Every field typed so far is filled, yet the message is still feedback_enpty, because the
        // added guest row's name is blank.
        assertEquals(string("feedback_enpty"), submit(form));
        EditText guest = ((LinearLayout) form.findViewById(id(form, "colnum"))).getChildAt(0)
                .findViewById(id(form, "check_in_people"));
        // A name of spaces only counts as empty as well.
        guest.setText("  ");
        assertEquals(string("feedback_enpty"), submit(form));
        guest.setText("李四");

        type(form, "start_time", "24");
        // An arrival hour of 24 fails the time check with feedback_time, while 14 gets past it.
        assertEquals(string("feedback_time"), submit(form));
        type(form, "start_time", "14");
        String today = Common.getToday();
        stay(form, today, today);
        // A check-out on the same day as check-in gives feedback_time_error.
        assertEquals(string("feedback_time_error"), submit(form));
        // A one-day stay passes the date check, so the ten-digit phone number is the next field
        // refused.
        stay(form, today, Common.getDate(today, 1));
        type(form, "phone", "1380013800");
        assertEquals(string("phone_error"), submit(form));
        type(form, "phone", "13800138000");
        type(form, "number_people", "5");
        // The first room type carries maxPeople "2" and two rooms are chosen; with those values 5
        // guests are refused and 4 get past this check.
        assertEquals(string("people_number_error"), submit(form));

        type(form, "number_people", "4");
        type(form, "start_time", "10");
        stay(form, today, today);
        // With the arrival hour at 10 and the same day for both dates, the refusal is this literal
        // text instead of the feedback_time_error given with hour 14.
        assertEquals("离店日期须晚于入住日期", submit(form));
    }

    @Test
    public void dateRules() {
        // The third argument decides whether equal dates count: false refuses them, true accepts
        // them.
        assertTrue(Common.checkDateIsSmallerThan("2026-12-01", "2026-12-02", false));
        assertFalse(Common.checkDateIsSmallerThan("2026-12-02", "2026-12-02", false));
        assertTrue(Common.checkDateIsSmallerThan("2026-12-02", "2026-12-02", true));
        // Adding one day to the last day of the year rolls both month and year.
        assertEquals("2027-01-01", Common.getDate("2026-12-31", 1));
        // Adds one month and then five days: 31 January plus one month lands on 28 February in
        // 2026, and five more days give 5 March.
        assertEquals("2026-03-05", Common.getDateAfterMonth("2026-01-31", 1, 5));
        assertEquals(Common.getDateAfterMonth(Common.getToday(), 6, 0), Common.getTodayHalfYearLater());
        // The month argument is 1-based: 12 December 2026 is a Saturday.
        assertEquals("六", Common.getDayOfWeek(2026, 12, 12));
        assertEquals("十二", Common.intToCnString(12));
        // Ten comes out as a single character, with no leading "one".
        assertEquals("十", Common.intToCnString(10));

        // The activity is built but not set up; it only supplies the Context argument
        // selectFlightDate takes.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With an empty third element the pick is a check-in, so the chosen day becomes both
        // check-in and check-out in the result.
        String[] flights = {"2026-12-20", "2026-12-21", "", "0"};
        assertArrayEquals(new String[] {"2026-12-24", "2026-12-24", "", "0"},
                Common.selectFlightDate(activity, flights, "2026-12-24"));
        // With "isBack" in the third element the pick is a check-out: 23 December replaces only
        // the check-out, and the third element goes back to empty.
        flights[2] = "isBack";
        assertArrayEquals(new String[] {"2026-12-20", "2026-12-23", "", "0"},
                Common.selectFlightDate(activity, flights, "2026-12-23"));
        // Picking the check-in day itself as check-out puts the back_dg_arrive message in the
        // third element.
        assertEquals(string("back_dg_arrive"), Common.selectFlightDate(activity, flights, "2026-12-20")[2]);
    }

    @Test
    public void calendarIgnoresPastDaysAndRefusesFarDatesAndLongStays() throws Exception {
        TestSupport.signIn(HotelTest.server, "1001");
        HotelReserveActivity form = HotelTest.reserveForm();
        form.findViewById(id(form, "check_day")).performClick();
        // The calendar is built from the very intent the form's check_day click started, so it
        // gets the form's extras.
        HotelDateSelectorActivity calendar = Robolectric.buildActivity(HotelDateSelectorActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        String today = Common.getToday();
        int shown = ShadowToast.shownToastCount();
        day(calendar, Common.getDate(today, -1)).performClick();
        // A past day shows no toast at all; the unchanged toast count proves the click was ignored
        // rather than refused.
        assertEquals(shown, ShadowToast.shownToastCount());

        day(calendar, Common.getDateAfterMonth(today, 7, 0)).performClick();
        // Seven months ahead is past the six-month limit that getTodayHalfYearLater gives, so the
        // pick is refused with select_in_half.
        assertEquals(string("select_in_half"), ShadowToast.getTextOfLatestToast());
        String in = Common.getDate(today, 1);
        day(calendar, in).performClick();
        // Check-in is tomorrow; a check-out one month and six days later is refused as too long
        // with order_in_month.
        day(calendar, Common.getDateAfterMonth(in, 1, 6)).performClick();
        assertEquals(string("order_in_month"), ShadowToast.getTextOfLatestToast());
        day(calendar, in).performClick();
        // Picking the check-in day again as check-out is refused too, and the calendar stays open.
        assertEquals(string("back_dg_arrive"), ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());
    }

    @Test
    public void orderTabsNeedASignedInUserAndStartOnTheTabAsked() throws Exception {
        // Built before any sign-in, so the screen opens with no remembered user.
        Intent intent = Utils.intentEPortal(RuntimeEnvironment.getApplication(), AppClassRefVars.HOTEL_ORDER);
        HotelOrderActivity signedOut = Robolectric.buildActivity(HotelOrderActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, signedOut.findViewById(id(signedOut, "mystore_none_relative")).getVisibility());
        assertEquals(View.GONE, signedOut.findViewById(id(signedOut, "order_layout")).getVisibility());

        TestSupport.signIn(HotelTest.server, "1001");
        // The same intent is reused after signing in; currindex carries the view id of the
        // other_order tab as the tab to start on.
        intent.putExtra("currindex", id(signedOut, "other_order"));
        HotelOrderActivity orders = HotelTest.hotelOrders(intent).get();
        ListView others = HotelTest.shownOrders(orders);
        // The other tab lists two orders, and the first row's cancel control is hidden.
        assertEquals(2, others.getAdapter().getCount());
        assertEquals(View.GONE, others.getAdapter().getView(0, null, others)
                .findViewById(id(orders, "tv_cancle_book")).getVisibility());
    }
}
