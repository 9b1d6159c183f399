/*
 * Shows a month calendar grid from which the user picks a hotel check-in date and then a check-out
 * date, configured through Intent extras. The inner adapter keeps the displayed year and month. It
 * rebuilds its cell array through getContentLength and bindCalendar, then posts a message so the
 * handler can update the header. A tap runs onClickEvent, which validates the date and sets the
 * result. The first accepted pick switches flightArray[MODE] to "isBack" and asks for the
 * check-out date, and the next accepted pick finishes. Horizontal drags reach onScroll through the
 * GestureDetector and change the month once per gesture. setGoBack and setHolidayLabel add a
 * second label to day cells.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.hotel.utils.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class HotelDateSelectorActivity extends BaseActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener {
	/**
	 * Opaque black in ARGB form, used for day text and the header.
	 */
	private static final int BLACK = 0xff000000;
	private Context context;

	private GridView gv;

	private DateSelectorAdapter adapter;

	/**
	 * Set true by onDown and false once onScroll has moved the month, so one continuous drag
	 * changes the month only once.
	 */
	private boolean blnNewFling = true;
	/**
	 * The activity is its own gesture listener, and onTouch feeds every touch on a day cell into
	 * this detector.
	 */
	private GestureDetector mGestureDetector = new GestureDetector(this);

	/** Number of months in a year. */
	private static final int MONTHS_PER_YEAR = 12;

	/**
	 * These defaults are replaced in onCreate by the matching Intent extras.
	 */
	private boolean needDayOfWeek = false;
	private boolean isSelectPreDay = false;
	private boolean isSelectAfterDay = true;
	/**
	 * Indices into the "flightdate" array: check-in date, check-out date and a mode string that
	 * onClickEvent compares with "isBack".
	 */
	private final static int GO = 0;
	private final static int BACK = 1;
	private final static int MODE = 2;
	/**
	 * Indices into the array that getPressDay stores under tag_second: year, two-digit month, day
	 * and the full yyyy-MM-dd date.
	 */
	private final static int TAG_FIRST = 0;
	private final static int TAG_SECOND = 1;
	private final static int TAG_DATE = 3;
	private boolean isChoiceYear = true;
	/**
	 * Parses the yyyy-MM-dd strings compared in setGoBack and used as holiday keys in
	 * setHolidayLabel.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Current check-in and check-out strings. setGoBack highlights cells against them, and
	 * selectDatePicker overwrites both when a new check-in date is chosen.
	 */
	private String goDate;
	private String backDate;
	private String[] flightArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.setContentView(ResourceUtil.getLayoutId(context,
				"activity_date_selector"));
		super.onCreate(savedInstanceState);
		super.setTitleText(ResourceUtil.getStringId(context, "select_day"));
		super.setLeftButton();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		new GregorianCalendar();
		// The "flightdate" extra must be present with at least three entries, or these reads and
		// later MODE lookups throw.
		goDate = getIntent().getStringArrayExtra("flightdate")[GO];
		backDate = getIntent().getStringArrayExtra("flightdate")[BACK];
		flightArray = getIntent().getStringArrayExtra("flightdate");
		needDayOfWeek = getIntent().getBooleanExtra("dayofweek", false);
		isSelectPreDay = getIntent().getBooleanExtra("isSelectPreDay", false);
		isSelectAfterDay = getIntent().getBooleanExtra(
				"isSelectAfterDay", true);
		// The adapter builds its first grid only when this selected-date string is non-empty.
		// Otherwise data stays null and getCount returns 0 until changeDateCurrent or a month
		// change fills it.
		adapter = new DateSelectorAdapter(
				this,
				Common.objectToString(getIntent().getStringExtra(
						"selectedDate")));
		gv = (GridView) this.findViewById(ResourceUtil.getId(context,
				"ds_gv_calendar"));
		// A transparent selector keeps the GridView's press highlight from covering the cell
		// background colours set in getView.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setAdapter(adapter);

		RelativeLayout rl_lastMonth = (RelativeLayout) this.findViewById(ResourceUtil.getId(context,
				"ds_ll_lastmonth"));
		RelativeLayout rl_nextMonth = (RelativeLayout) this.findViewById(ResourceUtil.getId(context,
				"ds_ll_nextmonth"));
		// When false, the month arrows are hidden and onScroll also ignores drags, so the grid
		// stays on one month.
		isChoiceYear = getIntent().getBooleanExtra("isChoiceYear", true);
		if (isChoiceYear) {
			rl_lastMonth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// monthChanged only rebuilds the adapter's array, so notifyDataSetChanged is
					// needed to redraw the grid.
					adapter.monthChanged(-1);
					adapter.notifyDataSetChanged();
				}
			});
			rl_nextMonth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.monthChanged(1);
					adapter.notifyDataSetChanged();
				}
			});
		} else {
			rl_lastMonth.setVisibility(View.GONE);
			rl_nextMonth.setVisibility(View.GONE);
		}

		// Runs after the adapter exists. An optional "date" extra moves the grid to that date's
		// month, overriding the month chosen from selectedDate.
		changeDateCurrent();

		// The first pick is the check-in date. onClickEvent later prompts for the check-out date.
		showToast(ResourceUtil.getStringId(context, "hotel_godate"));
	}

	private void changeDateCurrent() {
		try {
			// A wrong extra type throws ClassCastException, which is printed, and the grid keeps
			// its current month.
			Date date = (Date) getIntent().getSerializableExtra("date");
			if (date != null) {
				adapter.goDate(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only messages with what 0 are handled. bindCalendar sends them with a
			// "year-month-day" string whose month is already 1-based, and the header shows year
			// and month with their localized suffixes.
			if (msg.what == 0) {
				String[] result = String.valueOf(msg.obj).split("-");
				if (result.length == 3) {
					TextView yearMonthTextView = (TextView) HotelDateSelectorActivity.this
							.findViewById(ResourceUtil.getId(context,
									"ds_tv_yearmonth"));
					yearMonthTextView.setText(result[0]
							+ getString(ResourceUtil.getStringId(context,
									"hotel_year")) + result[1]
							+ getString(ResourceUtil.getStringId(context,
									"hotel_month")));
					yearMonthTextView.setTextColor(BLACK);
				}
			}
		}
	};

	class DateSelectorAdapter extends BaseAdapter {

		/**
		 * Adapter for the GridView. It owns the displayed month and the cell strings and handles
		 * taps on day cells.
		 */
		private Resources r;
		private Context context = null;
		/**
		 * content is filled by bindCalendar and copied into data, which getView and getCount read.
		 * Each entry is "year-month-day" with a 0-based month.
		 */
		private String[] content;
		private String[] data;

		/**
		 * Today's date, taken once when the adapter is built. The month is 0-based.
		 */
		private int currentday = 0;
		private int currentmonth = 0;
		private int currentyear = 0;
		private boolean isFinish = true;

		/**
		 * The displayed month, 0 to 11. monthChanged keeps it in that range by moving the year.
		 */
		private int month = 0;

		/**
		 * Date to highlight, parsed from the selectedDate string, with a 0-based month.
		 */
		private int selectedDay = 0;
		private int selectedMonth = 0;
		private int selectedYear = 0;

		private int year = 0;

		public DateSelectorAdapter(Context aContext, String selectedDate) {
			this.context = aContext;
			this.r = this.context.getResources();

			GregorianCalendar calendar = new GregorianCalendar();
			calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

			this.year = calendar.get(Calendar.YEAR);
			this.month = calendar.get(Calendar.MONTH);

			this.currentyear = this.year;
			this.currentmonth = this.month;
			this.currentday = calendar.get(Calendar.DAY_OF_MONTH);

			// Parsing takes characters 0-4, 5-7 and 8-10 of a yyyy-MM-dd string. Any failure is
			// printed and leaves data unset.
			if (!"".equals(selectedDate)) {
				try {
					this.content = new String[getContentLength()];

					this.selectedYear = Integer.parseInt(Common.getDatePart(
							selectedDate, 0, 4));
					this.selectedMonth = Integer.parseInt(Common.getDatePart(
							selectedDate, 5, 7)) - 1;
					this.selectedDay = Integer.parseInt(Common.getDatePart(
							selectedDate, 8, 10));

					// This is the month offset from today to the selected date. For example, from
					// today's month index 10 to month index 1 of next year: 1*12 + (1-10) = 3, and
					// monthChanged(3) yields month 1 of the next year.
					monthChanged((selectedYear - currentyear)
							* MONTHS_PER_YEAR
							+ (selectedMonth - currentmonth));
					bindCalendar();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		private void bindCalendar() {
			// DAY_OF_WEEK is 1 for Sunday, so stepping back DAY_OF_WEEK-1 days starts the grid on
			// the Sunday of the first week. A month beginning on Wednesday (4) steps back 3 days.
			GregorianCalendar theCal = new GregorianCalendar(year, month, 1);
			theCal.add(Calendar.DAY_OF_MONTH,
					(theCal.get(Calendar.DAY_OF_WEEK) - 1) * -1);
			int week = 0;
			if (!((theCal.get(Calendar.YEAR) <= year && (theCal
					.get(Calendar.YEAR) != year || theCal.get(Calendar.MONTH) <= month))))
				week = theCal.get(Calendar.DAY_OF_WEEK);
			// Fills every cell with consecutive dates from that Sunday, so leading and trailing
			// cells hold dates from the neighbouring months.
			for (int m = 0; m < content.length; ++m) {
				if (week == 1 || week > 7) {
					content[m] = theCal.get(Calendar.YEAR) + "-"
							+ theCal.get(Calendar.MONTH) + "-"
							+ theCal.get(Calendar.DAY_OF_MONTH);
					theCal.add(Calendar.DAY_OF_MONTH, 1);
				} else {
					content[m] = theCal.get(Calendar.YEAR) + "-"
							+ theCal.get(Calendar.MONTH) + "-"
							+ theCal.get(Calendar.DAY_OF_MONTH);
					theCal.add(Calendar.DAY_OF_MONTH, 1);
				}
				++week;
			}
			// getView reads data, not content. The copy is what the adapter serves.
			data = new String[content.length];
			System.arraycopy(content, 0, data, 0, content.length);
			// The header message carries the displayed month converted to 1-based, plus today's
			// day.
			handler.obtainMessage(0, year + "-" + (month + 1) + "-"
					+ currentday).sendToTarget();
		}

		private int getContentLength() {
			// 本月的天数
			GregorianCalendar theCal = new GregorianCalendar(year, month, 1);
			int end_DayOfMonth = theCal
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			// 本月的第一天的星期
			int start_DayOfWeek = theCal.get(Calendar.DAY_OF_WEEK);
			// 本月最后一天的星期
			theCal.set(Calendar.DAY_OF_MONTH, end_DayOfMonth);
			int end_DayOfWeek = theCal.get(Calendar.DAY_OF_WEEK);

			// Adds the leading days before the 1st and the trailing days after the last day to
			// fill full weeks, so the total is always a multiple of 7. A 30-day month starting
			// Wednesday (4) and ending Thursday (5) gives 3 + 30 + 2 = 35 cells.
			end_DayOfWeek = 7 - end_DayOfWeek;
			start_DayOfWeek -= 1;
			return end_DayOfWeek + end_DayOfMonth + start_DayOfWeek;
		}

		/**
		 * Returns the text before the first newline, or the whole value when there is none.
		 */
		private String getSelectedDay(String value) {
			if (value.indexOf("\n") != -1) {
				return value.substring(0, value.indexOf("\n"));
			} else {
				return value;
			}
		}

		/**
		 * Reached only from cells of the displayed month, whose tag_second array getPressDay set
		 * during getView. Checks run in order, and each failing check returns without setting a
		 * result.
		 */
		private void onClickEvent(View v, AdapterView<?> parent) {
			TextView day_tv = (TextView) v;
			Intent intent = new Intent();
			String[] second = (String[]) day_tv.getTag(ResourceUtil.getId(context,
					"tag_second"));

			// Past dates are ignored silently unless selecting earlier days is allowed.
			if (!isSelectPreDay
					&& Common.checkDateIsSmallerThan(second[TAG_DATE],
							Common.getToday(), false)) {
				return;
			}

			// Dates later than Common.getTodayHalfYearLater() are refused with a toast.
			if (!isSelectPreDay
					&& Common.checkDateIsSmallerThan(
							Common.getTodayHalfYearLater(), second[TAG_DATE],
							false)) {
				showToast(ResourceUtil.getStringId(context, "select_in_half"));
				return;
			}

			// For the check-out pick, dates later than the limit that Common.getDateAfterMonth
			// derives from the check-in date are refused with a toast.
			if (flightArray[MODE].equals("isBack")
					&& !isSelectPreDay
					&& Common
							.checkDateIsSmallerThan(
									Common.getDateAfterMonth(goDate, 1, 5),
									second[TAG_DATE], false)) {
				showToast(ResourceUtil
						.getStringId(context, "order_in_month"));
				return;
			}
			if (!isSelectAfterDay
					&& !isSelectPreDay
					&& Common.checkDateIsSmallerThan(second[TAG_DATE],
							Common.getToday(), true)) {
				return;
			}
			// Adds a weekday label from Common.getDayOfWeek, passing the year, the 1-based month
			// string and the day.
			if (needDayOfWeek) {
				intent.putExtra(
						"result",
						second[TAG_DATE]
								+ " "
								+ getString(ResourceUtil.getStringId(context, "weakday"))
								+ Common.getDayOfWeek(
										Integer.parseInt(second[TAG_FIRST]),
										Integer.parseInt(second[TAG_SECOND]),
										Integer.valueOf(second[2])));
			} else {
				intent.putExtra("result", second[TAG_DATE]);
			}

			// In check-in/check-out mode, selectDatePicker returns null when it showed an error.
			// No result is set, and isFinish stops the flow from advancing.
			if (getIntent().getBooleanExtra("showGoBack", false)) {

				intent = selectDatePicker(intent, second[TAG_DATE], v, parent);
				if (intent != null) {
					setResult(Activity.RESULT_OK, intent);
					isFinish = true;
				} else {
					isFinish = false;
				}
			} else {
				setResult(Activity.RESULT_OK, intent);
				isFinish = true;
			}
			// The first accepted pick switches the mode to "isBack" and stays open for the
			// check-out date. A pick made in "isBack" mode closes the activity with the result
			// already set.
			if (isFinish) {
				if (!flightArray[MODE].equals("isBack")) {
					flightArray[MODE] = "isBack";
					showToast(ResourceUtil.getStringId(context, "hotel_backdate"));
					return;
				} else if (flightArray[MODE].equals("isBack")) {
					finish();
				}
			}

		}

		private Intent selectDatePicker(final Intent intent,
				String departureDate, final View v, AdapterView<?> parent) {
			// Common.selectFlightDate returns either null, which keeps the intent as it is, or an
			// array whose third entry holds an error message when non-empty.
			String[] flightDate = Common.selectFlightDate(
					HotelDateSelectorActivity.this, flightArray, departureDate);
			if (flightDate != null) {
				if(!"".equals(flightDate[2])){
					showToast(flightDate[2]);
					return null;	
				}else if(flightArray[MODE].equals("isBack")||flightArray[GO].equals(departureDate)){
					if(flightArray[MODE].equals("isBack")){
						intent.putExtra("flightdate", flightDate);
					}
					((View) v.getTag(ResourceUtil.getId(context,"tag_third")))
					.setBackgroundColor(r.getColor(ResourceUtil.getColorId(context,
							"blue_7db7f7")));
					return intent;
				}else{
					// A different check-in date resets both check-in and check-out to it.
					// notifyDataSetChanged then lets setGoBack relabel every cell.
					flightArray[GO] = flightDate[GO];
					flightArray[BACK] = flightDate[GO];
					intent.putExtra("flightdate", flightDate);
					((View) v.getTag(ResourceUtil.getId(context,
							"tag_third")))
							.setBackgroundColor(r.getColor(ResourceUtil.getColorId(context,
									"blue_7db7f7")));
					goDate = flightDate[GO];
					backDate = flightDate[GO];
					adapter.notifyDataSetChanged();
					return intent;
				}
			}else{
				return intent;
			}
		}


		@Override
		public int getCount() {
			if (data != null)
				return data.length;
			return 0;
		}

		@Override
		public Object getItem(int pos) {
			if (data != null) {
				return data[pos];
			}
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Builds year, zero-padded month, day and "yyyy-MM-dd" from the displayed month and the
		 * cell's tag_first day number. Month index 2 with day 5 gives "03", "5" and a date ending
		 * "-03-05". The array is stored under tag_second for onClickEvent.
		 */
		public String[] getPressDay(TextView textView) {
			String day = getSelectedDay(textView.getTag(
					ResourceUtil.getId(context, "tag_first")).toString());
			String string_month = String.valueOf(month + 1),
			string_year = String.valueOf(year);
			if (string_month.length() != 2) {
				string_month = "0" + string_month;
			}
			String[] result = new String[] {
					string_year,
					string_month,
					day,
					string_year + "-"
							+ string_month
							+ "-"
							+ (day.length() != 2 ? "0" + day : day) };
			textView.setTag(
					ResourceUtil.getId(context, "tag_second"),
					result);
			return result;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated every time, so the label that setGoBackText adds to one cell
			// never appears on a recycled cell for another date.
			convertView = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "common_dategrid_item"), null);
			LinearLayout ll_day = (LinearLayout) convertView
					.findViewById(ResourceUtil.getId(context, "cgi_ll_day"));
			TextView day_tv = (TextView) convertView
					.findViewById(ResourceUtil.getId(context, "cgi_tv"));

			day_tv.setOnTouchListener(HotelDateSelectorActivity.this);
			day_tv.setLongClickable(true);
			day_tv.setTextSize(15.0f);
			day_tv.getPaint().setFakeBoldText(true);
			String[] value = data[position].split("-");

			// Cells from the previous or next month are blanked, greyed and made non-clickable,
			// and they get no click listener.
			if (value.length == 3) {
				int year_item = Integer.parseInt(value[0]);
				int month_item = Integer.parseInt(value[1]);
				convertView.setOnTouchListener(HotelDateSelectorActivity.this);
				convertView.setLongClickable(true);
				day_tv
						.setTextColor(BLACK);
				int day_item = Integer.parseInt(value[2]);
				if ((year_item < year)
						|| (year_item == year && month_item < month)) {
					day_tv.setText("  ");
					day_tv.setClickable(false);
					convertView.setBackgroundColor(r
							.getColor(ResourceUtil.getColorId(context,
									"gray_eeeeee")));
				} else if ((year_item > year)
						|| (year_item == year && month_item > month)) {
					convertView.setBackgroundColor(r
							.getColor(ResourceUtil.getColorId(context,
									"gray_eeeeee")));
					day_tv.setText("  ");
					day_tv.setClickable(false);
				} else {
					// Today's cell shows the localized "today" text instead of its number, and it
					// is highlighted when it is also the selected date.
					if (year_item == currentyear
							&& month_item == currentmonth && day_item == currentday) {
						day_tv.setText(getString(ResourceUtil.getStringId(context, "today")));
						day_tv
								.setTextColor(BLACK);
						day_tv.setTag(ResourceUtil.getId(context,
								"tag_first"), day_item);
						if (year_item == selectedYear
								&& month_item == selectedMonth
								&& day_item == selectedDay) {
							convertView
									.setBackgroundColor(r
											.getColor(ResourceUtil.getColorId(context,
													"epay_calendar_selected")));
						}
					} else if (year_item == selectedYear
							&& month_item == selectedMonth
							&& day_item == selectedDay) {
						convertView.setBackgroundColor(r
								.getColor(ResourceUtil.getColorId(context,
										"epay_calendar_selected")));
						day_tv.setText(String.valueOf(day_item));
						day_tv.setTag(ResourceUtil.getId(context,
								"tag_first"), day_item);
						day_tv.setTextColor(BLACK);
					} else {
						convertView.setBackgroundColor(r
								.getColor(ResourceUtil.getColorId(context,
										"gray_eeeeee")));
						day_tv
								.setTextColor(r.getColor(ResourceUtil.getColorId(context,
										"black")));
						day_tv.setText(String.valueOf(day_item));
						day_tv.setTag(ResourceUtil.getId(context,
								"tag_first"), day_item);
					}
					// The 1st of the month shows the month name from Common.intToCnString and the
					// month suffix instead of its number.
					if (day_item == 1) {
						day_tv.setText(Common.intToCnString(month_item + 1)
								+ getString(ResourceUtil.getStringId(context, "hotel_month")));
						day_tv
								.setTextColor(r.getColor(ResourceUtil.getColorId(context,
										"black")));
					}
					// Both the day text and the whole cell route taps to onClickEvent, so a tap
					// anywhere in the cell selects the day.
					day_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onClickEvent(v, gv);
						}
					});
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							TextView day_tv = (TextView) v
									.findViewById(ResourceUtil.getId(context, "cgi_tv"));
							onClickEvent(day_tv, gv);
						}
					});
					// selectDatePicker reads this tag to recolour the whole cell after a pick.
					day_tv.setTag(ResourceUtil.getId(context,
							"tag_third"), convertView);

					// getPressDay must run before both calls, because they and onClickEvent need
					// the yyyy-MM-dd date it produces.
					String[] second = getPressDay(day_tv);
					setHolidayLabel(second[TAG_DATE], ll_day, context);
					// Past dates get grey text, and onClickEvent ignores taps on them unless
					// earlier days are allowed.
					if (Common.checkDateIsSmallerThan(second[TAG_DATE],
							Common.getToday(), false)) {
						day_tv
								.setTextColor(r.getColor(ResourceUtil.getColorId(context,
										"gray_999999")));
					}
					if (getIntent().getBooleanExtra("showGoBack", false)) {
						setGoBack(second[TAG_DATE], context, ll_day,
								getIntent().getBooleanExtra("needback", false));
					}
				}
			}
			return convertView;
		}

		public void goDate(Date date) {
			// Date.getYear() counts from 1900
			this.year = date.getYear() + 1900;
			this.month = date.getMonth();
			// Uses the same rebuild sequence as monthChanged: resize content for the new month,
			// then refill it.
			this.content = new String[getContentLength()];
			bindCalendar();
		}

		public void goToday() {
			// Same rebuild as goDate, but the year and month come from Common.
			this.year = Common.getCurrentYear();
			this.month = Common.getCurrentMonth();
			this.content = new String[getContentLength()];
			bindCalendar();
		}

		/**
		 * Moves the displayed month by any signed amount and carries the overflow into the year.
		 * From month 0, amount -13 becomes -1 (year-1) and then 11 (year-2). From month 11, amount
		 * 14 becomes 25, then 13 (year+1), then 1 (year+2). Callers must call notifyDataSetChanged
		 * afterwards.
		 */
		public final void monthChanged(int amount) {
			int newMonth = month + amount;
			if (newMonth < 0) {
				if (newMonth <= -MONTHS_PER_YEAR) {
					while (newMonth < 0) {
						newMonth = newMonth + MONTHS_PER_YEAR;
						this.month = newMonth;
						this.year--;
					}
				} else {
					newMonth += MONTHS_PER_YEAR;
					this.month = newMonth;
					this.year--;
				}
			} else {

				if (newMonth >= MONTHS_PER_YEAR) {
					while (newMonth >= MONTHS_PER_YEAR) {
						newMonth = newMonth - MONTHS_PER_YEAR;
						this.month = newMonth;
						this.year++;
					}
				} else {
					this.month = newMonth;
				}
			}
			this.content = new String[getContentLength()];
			bindCalendar();
		}
	}

	/**
	 * Returning false lets a plain tap fall through to the cell click listeners, while the flag
	 * reset arms onScroll for the new gesture.
	 */
	public boolean onDown(MotionEvent e) {
		blnNewFling = true;
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Dragging left (start x greater than current x) shows the next month, and dragging right
	 * shows the previous one. Returning true consumes the move so no click fires.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		if (isChoiceYear && blnNewFling) {
			if (e1.getX() - e2.getX() > 0) {
				adapter.monthChanged(1);
				adapter.notifyDataSetChanged();
				blnNewFling = false;
				return true;
			} else if (e1.getX() - e2.getX() < 0) {
				adapter.monthChanged(-1);
				adapter.notifyDataSetChanged();
				blnNewFling = false;
				return true;
			}

		}
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Returns whether the detector consumed the event, so taps still reach the cell's click
	 * listeners.
	 */
	public boolean onTouch(View arg0, MotionEvent ev) {
		return mGestureDetector.onTouchEvent(ev);

	}

	void setAnimation() {

	}

	@SuppressLint("NewApi")
	void setGoBack(String stringDate, Context context, LinearLayout ll_day,
			boolean needback) {
		// Reads the array from the Intent again. Index 3 is read, so in this mode the extra needs
		// at least four entries.
		String[] flights = getIntent().getStringArrayExtra("flightdate");
		String backday = flights[3];
		String isBackHotel = flights[2];

		// The check-in cell is labelled "enter_hotel", the check-out cell "out_hotel", and dates
		// strictly between them get a dash line, all on a blue background. The comparisons use
		// parsed milliseconds.
		if (stringDate.equals(goDate)) {
			setGoBackText(context, getString(ResourceUtil.getStringId(context, "enter_hotel")), ll_day,
					getResources().getColor(ResourceUtil.getColorId(context,
							"blue_7db7f7")));
		} 
		if (stringDate.equals(backDate)) {
			setGoBackText(context, getString(ResourceUtil.getStringId(context, "out_hotel")), ll_day,
					getResources().getColor(ResourceUtil.getColorId(context,
							"blue_7db7f7")));
		}
		try {
			// If goDate or backDate is not in yyyy-MM-dd form, the ParseException is printed and
			// the in-between marking is skipped.
			if (sdf.parse(stringDate).getTime() > sdf.parse(goDate).getTime()
					&& sdf.parse(backDate).getTime() > sdf.parse(stringDate).getTime()) {
				setGoBackText(context, "———", ll_day,
						getResources().getColor(ResourceUtil.getColorId(context,
								"blue_7db7f7")));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	void setGoBackText(Context context, String text, LinearLayout ll_day,
			int color) {
		// The label is the second child of the day layout. When a holiday label already exists,
		// only its text is replaced and the colours stay as they were.
		if (ll_day.getChildCount() > 1) {
			TextView tv_goback = (TextView) ll_day.getChildAt(1);
			tv_goback.setText(text);
			return;
		}
		TextView tv_goback = new TextView(context);
		tv_goback.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv_goback.setTextSize(12.0f);
		tv_goback.setText(text);
		// Assumes the day layout's parent is the cell view and its first child is the day
		// TextView.
		View parent = (View) ll_day.getParent();
		TextView day = (TextView) ll_day.getChildAt(0);
		// A non-zero colour paints the cell and shows white text. Colour 0, used for holiday
		// labels, gives blue label text and black day text.
		if (color != 0) {
			tv_goback.setTextColor(Color.WHITE);
			parent.setBackgroundColor(color);
			day.setTextColor(Color.WHITE);
		} else {
			tv_goback.setTextColor(getResources().getColor(
					ResourceUtil.getColorId(context, "blue")));
			day.setTextColor(BLACK);
		}
		ll_day.addView(tv_goback);
	}

	void setHolidayLabel(String stringDate, LinearLayout ll_day, Context context) {
		try {
			// The holiday key is the date's midnight in milliseconds in the default time zone, as
			// a string. Preferences store a JSON object under "calendar" that maps these keys to
			// label text.
			long key = sdf.parse(stringDate).getTime();
			String value = SharedPreferencesUtils.getInstance(context).getValueByKey("calendar", "");
			JSONObject json = new JSONObject(value);
			if (json != null) {
				// A missing key or unreadable JSON throws, and the empty catch ignores it, so the
				// cell simply gets no holiday label.
				if (json.getString(String.valueOf(key)) != null)
					setGoBackText(context, json.getString(String.valueOf(key)),
							ll_day, 0);
			}
		} catch (Exception e) {
		}
	}

}
