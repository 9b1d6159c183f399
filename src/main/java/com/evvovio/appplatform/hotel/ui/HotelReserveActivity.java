/*
 * Drives a hotel room booking form. init finds the views, takes the stay dates from the
 * application (or derives them from today), and reads the room name and extra-service attributes
 * from the launching intent before wiring the listeners. onClick routes each tap: the date row
 * opens a selector whose result comes back through onActivityResult into showStayDates, and the
 * room-count row opens a popup that sets numberRoomNum and adds a guest-name row for each room
 * after the first. The submit button runs the validation chain, then reserve posts the order, and
 * onResponse or onErrorResponse closes the progress indicator. attrMap, numberRoomNum, viewList
 * and the two date strings are the state these steps share.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.HotelAttrBean;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.hotel.bean.RoomResult;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelReserveActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener,
		View.OnClickListener {

	private TextView checkIn;// 入住日期
	private TextView checkOut;// 离店日期
	private TextView hotelName;// 酒店名称
	private TextView houseType;// 房型
	private LinearLayout checkDay;// 选择日期
	private EditText startTime;// 最晚到店时间
	private EditText endTime;// 最晚离店时间
	private EditText phone;// 联系手机号
	private TextView numberRoom;// 房间数量
	private EditText numberPeople;// 入住人数
	private LinearLayout roomNumber;// 选择房间数量布局
	private EditText checkInPeople;// 入住人
	private EditText checkInVip;// 联系人
	private Button addOrder;// 提交订单
	private LinearLayout addService;// 服务附加项
	private LinearLayout addMorning;// 添加早餐布局
	private LinearLayout addBed;// 添加加床布局
	private CheckBox checkBreakfast;// 添加早餐
	private CheckBox checkBedPrice;// 添加房间加床
	/**
	 * Room count kept as text: init sets it to "1", the popup replaces it, and onClick and reserve
	 * parse it with Integer.valueOf before it is sent as orderCount.
	 */
	private String numberRoomNum = "0";
	private String timeCheckIn;// 选择的入住日期
	private String timeCheckOut;// 选择的离店日期
	private CustomDialog dialog;
	private Context context;
	private LinearLayout homeLayout;
	private List<HotelAttrBean> attrList;
	/**
	 * Maps each extra-service name to whether its checkbox is ticked; init seeds every name from
	 * attrList with false, the checkbox listener updates it, and reserve reads it.
	 */
	private Map<String, Boolean> attrMap;
	private LinearLayout colnum;
	private LayoutInflater layoutinflater;
	private VolleyHttpClient volleyHttpClient;
	/**
	 * Extra guest-name rows added to colnum, in display order; entry i belongs to room i+2, and
	 * onClick and reserve index it up to the room count minus one.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Highest hour accepted for the arrival and leaving fields, so 23 passes and 24 is rejected.
	 */
	private static final int LATEST_HOUR = 23;

	/**
	 * 获取EditText的值
	 */
	private String getEditViewValue(EditText eText) {
		return eText.getText().toString();
	}

	/**
	 * 得到EditText转换成Integer的值
	 */
	private Integer getIntValue(EditText eText) {
		// Text that is not a whole number makes Integer.valueOf throw NumberFormatException, so
		// callers use this only after isNULL has ruled out blank input.
		return Integer.valueOf(getEditViewValue(eText));
	}

	/**
	 * 验证EditText的值是否是空或是空字符串
	 */
	@SuppressLint("NewApi")
	private boolean isNULL(EditText eText) {
		String value = getEditViewValue(eText);
		// The value is trimmed first, so input made only of spaces counts as empty.
		if (value == null || value.trim().isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * 创建选择房间数量的pop窗
	 */
	@SuppressWarnings("unchecked")
	public PopupWindow createWindow() {
		// Labels shown in the list; roomNum below is a parallel array whose entry at the same
		// position holds the numeric count.
		final String[] roomCountLabels = context.getResources().getStringArray(
				ResourceUtil.getStringArrayId(context, "room_type"));
		View view = LayoutInflater.from(this).inflate(
				ResourceUtil.getLayoutId(context, "hotel_price_popup_window"),
				null);

		// 创建popwindow
		final PopupWindow popup = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// This fixed width replaces the MATCH_PARENT width passed to the constructor.
		popup.setWidth(getResources().getDimensionPixelSize(
				ResourceUtil.getDimenId(context, "hotel_pop_window_width")));// 宽度
		ListView roomCountList = (ListView) view.findViewById(ResourceUtil.getId(
				context, "hotel_price"));
		// 设置标题
		TextView title = (TextView) view.findViewById(ResourceUtil.getId(
				context, "title"));
		title.setText(getString(ResourceUtil.getStringId(context,
				"please_choice_num")));

		roomCountList.setAdapter(new ArrayAdapter<String>(this, ResourceUtil
				.getLayoutId(context, "popup_window_item"), roomCountLabels));
		// 背景
		popup.setBackgroundDrawable(getResources().getDrawable(
				ResourceUtil.getDrawableId(context, "hotel_border_bg")));
		// With a background set, an outside touch dismisses the popup, and focusability lets the
		// list take the clicks.
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// 显示popWindow
		popup.showAtLocation(homeLayout, Gravity.CENTER, 0, 0);
		final String[] roomNum = getResources().getStringArray(
				ResourceUtil.getStringArrayId(context, "numberRoomNum"));
		roomCountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows from an earlier choice are removed first, so the number of rows follows the
				// new count instead of adding up.
				if (viewList.size() > 0) {
					colnum.removeAllViews();
					viewList.clear();
				}
				numberRoom.setText(roomCountLabels[position]);
				numberRoomNum = roomNum[position];
				// The first room's guest uses the fixed field, so the loop adds number minus one
				// rows: choosing "3" adds two rows, for i equal to 1 and 2.
				int number = Integer.valueOf(numberRoomNum);
				// 每多一间房增加一个入住人输入项
				for (int i = 1; i < number; i++) {
					LinearLayout layout = (LinearLayout) layoutinflater
							.inflate(
									ResourceUtil
											.getLayoutId(context,
													"activity_hotel_reserve_people_two"),
									null);
					colnum.addView(layout);
					viewList.add(layout);
				}
				popup.dismiss();
			}
		});
		return popup;
	}

	/**
	 * 选择日期返回执行这个方法
	 * 
	 * @param date
	 */
	public void showStayDates(String[] date) {
		// Index 0 holds check-in and index 1 check-out; an array with fewer than two entries
		// throws here.
		timeCheckIn = date[0];
		timeCheckOut = date[1];
		checkIn.setText(timeCheckIn);
		checkOut.setText(timeCheckOut);
	}

	/**
	 * 初始化UI和参数
	 */
	@SuppressLint("NewApi")
	public void init() {
		attrMap = new HashMap<String, Boolean>();
		homeLayout = (LinearLayout) findViewById(ResourceUtil.getId(context,
				"home_layout"));
		checkDay = (LinearLayout) findViewById(ResourceUtil.getId(context,
				"check_day"));
		hotelName = (TextView) findViewById(ResourceUtil.getId(context,
				"hotel_name"));
		houseType = (TextView) findViewById(ResourceUtil.getId(context,
				"house_type"));
		checkIn = (TextView) findViewById(ResourceUtil.getId(context,
				"check_in"));
		checkOut = (TextView) findViewById(ResourceUtil.getId(context,
				"check_out"));
		startTime = (EditText) findViewById(ResourceUtil.getId(context,
				"start_time"));
		endTime = (EditText) findViewById(ResourceUtil.getId(context, "end_time"));
		phone = (EditText) findViewById(ResourceUtil.getId(context, "phone"));
		numberPeople = (EditText) findViewById(ResourceUtil.getId(context,
				"number_people"));
		roomNumber = (LinearLayout) findViewById(ResourceUtil.getId(context,
				"room_number"));
		numberRoom = (TextView) findViewById(ResourceUtil.getId(context,
				"number_room"));
		checkInPeople = (EditText) findViewById(ResourceUtil.getId(context,
				"check_in_people"));
		checkInVip = (EditText) findViewById(ResourceUtil.getId(context,
				"check_in_vip"));
		addOrder = (Button) findViewById(ResourceUtil.getId(context,
				"btn_commit_order"));
		addService = (LinearLayout) findViewById(ResourceUtil.getId(context,
				"ll_service"));
		addMorning = (LinearLayout) findViewById(ResourceUtil.getId(context,
				"ll_morning"));
		addBed = (LinearLayout) findViewById(ResourceUtil.getId(context,
				"ll_bed"));
		checkBreakfast = (CheckBox) findViewById(ResourceUtil.getId(context,
				"checkbox_morning"));
		checkBedPrice = (CheckBox) findViewById(ResourceUtil.getId(context,
				"checkbox_bed"));
		colnum = (LinearLayout) findViewById(ResourceUtil.getId(context,
				"colnum"));
		// Stored dates are used only when both are set; otherwise both come from Common.getDate,
		// with offset 0 from today for check-in and offset 1 from that check-in for check-out.
		if (BaseApplication.getInstance().getCheckIn() != null
				&& BaseApplication.getInstance().getCheckOut() != null) {
			timeCheckIn = BaseApplication.getInstance().getCheckIn();
			timeCheckOut = BaseApplication.getInstance().getCheckOut();
		} else {
			timeCheckIn = Common.getDate(Common.getToday(), 0);
			timeCheckOut = Common.getDate(timeCheckIn, 1);
		}
		// 初始化UI
		attrList = (List<HotelAttrBean>) getIntent().getSerializableExtra(
				"attr");
		hotelName.setText(BaseApplication.getInstance().getHotelInfo().getNameCh());
		houseType.setText(getIntent().getStringExtra("roomName"));
		checkIn.setText(timeCheckIn);
		checkOut.setText(timeCheckOut);
		if (attrList != null && attrList.size() != 0) {
			addService.setVisibility(View.VISIBLE);
			for (int i = 0; i < attrList.size(); i++) {
				// Any attribute not named "morning" reveals the bed row, and every name becomes a
				// key set to false.
				if (attrList.get(i).getName().equals("morning")) {
					addMorning.setVisibility(View.VISIBLE);
				} else {
					addBed.setVisibility(View.VISIBLE);
				}
				attrMap.put(attrList.get(i).getName(), false);
			}
		}
		numberRoomNum = "1";// 默认房间数量为1
		roomNumber.setOnClickListener(this);
		addOrder.setOnClickListener(this);
		checkDay.setOnClickListener(this);
		// These keys must match attribute names from attrList, because reserve looks up attrMap by
		// those names.
		checkBreakfast.setOnCheckedChangeListener(new CheckOnCheckChangeListener("morning"));
		checkBedPrice.setOnCheckedChangeListener(new CheckOnCheckChangeListener("bed"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the selector returns no data, the current dates stay unchanged.
		if (data != null) {
			switch (requestCode) {
			// Codes 1 and 2 are handled the same way; only request code 1 is started from onClick.
			case 1:// 选择完日历返回这个方法
				String[] date = data.getStringArrayExtra("flightdate");
				if (date != null) {
					showStayDates(date);
				}
				break;
			case 2:// 选择完日历返回这个方法
				date = data.getStringArrayExtra("flightdate");
				if (date != null) {
					showStayDates(date);
				}
				break;
			default:
				break;

			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The base class handler runs first, then this method matches the view id against the
		// three rows it owns.
		super.onClick(v);
		if (v.getId() == ResourceUtil.getId(context, "btn_commit_order")) {
			// Extra guest rows are checked before the fixed fields: with 3 rooms, rows 0 and 1
			// must both be filled in.
			int extraGuests = Integer.valueOf(numberRoomNum) - 1;
			for (int i = 0; i < extraGuests; i++) {
				if (isNULL((EditText) viewList.get(i).findViewById(ResourceUtil.getId(context,
						"check_in_people")))) {
					showToast(ResourceUtil.getStringId(context, "feedback_enpty"));
					return;
				}
			}
			// 非空验证
			if (isNULL(startTime) || isNULL(endTime) || isNULL(phone)
					|| isNULL(numberPeople) || isNULL(checkInVip)
					|| isNULL(checkInPeople)) {
				showToast(ResourceUtil.getStringId(context, "feedback_enpty"));
				return;
			} else {
				// Both hours are parsed here, which is safe because the blank check above has
				// already passed.
				if (getIntValue(startTime) > LATEST_HOUR || getIntValue(endTime) > LATEST_HOUR) {
					showToast(ResourceUtil.getStringId(context, "feedback_time"));
					return;
				}

				// On a stay that ends the day it starts, arrival must come strictly before leaving:
				// 14 and 12 are rejected, and 14 and 14 too. Leaving on a later day may be earlier.
				if (timeCheckIn.equals(timeCheckOut) && getIntValue(startTime) >= getIntValue(endTime)) {
					showToast(ResourceUtil.getStringId(context, "feedback_time_error"));
					return;
				}
				// The phone format rule is delegated to Utils.isMobileNO.
				if(!Utils.isMobileNO(getEditViewValue(phone))){
					showToast(ResourceUtil.getStringId(context, "phone_error"));
					return;
				}
				//入住人数不能多于（每间限制人数乘以所选房间数）
				if(getIntValue(numberPeople) > Integer.valueOf(numberRoomNum)*Integer.valueOf(getIntent().getStringExtra("maxPeople"))){
					showToast(ResourceUtil.getStringId(context, "people_number_error"));
					return;
				}
				reserve();
			}
		} else if (v.getId() == ResourceUtil.getId(context, "check_day")) {
			// If the selector cannot be resolved to an intent with a component, the tap does
			// nothing.
			Intent intent = Utils.intentEPortal(
					this,
					"com.evvovio.appplatform.hotel.ui.HotelDateSelectorActivity");
			if (intent != null && intent.getComponent() != null) {
				intent.putExtra("showGoBack", true);
				intent.putExtra("needback", true);
				intent.putExtra("selectedDate", timeCheckIn);
				intent.putExtra("selectedDateTwo", timeCheckOut);
				// The array passes the current check-in and check-out dates at indexes 0 and 1,
				// the same positions read back in showStayDates.
				intent.putExtra("flightdate",
						new String[] { timeCheckIn, timeCheckOut, "", "0" });
				// Request code 1 is the case in onActivityResult that applies the returned dates.
				startActivityForResult(intent, 1);
			}
		} else if (v.getId() == ResourceUtil.getId(context, "room_number")) {
			// The soft keyboard is hidden so it does not cover the popup.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			createWindow();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApplication.getInstance().addActivity(this);
		this.context = this;
		layoutinflater = LayoutInflater.from(this);
		// The layout is set before the base setup and the title calls, and init runs last because
		// it looks up views in this layout.
		setContentView(ResourceUtil.getLayoutId(this,
				"activity_hotel_reserve"));
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		super.setTitleText(ResourceUtil.getStringId(context,
				"reserve_order"));
		init();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The progress indicator shown by reserve() is closed on both the error path and the
		// success path.
		super.cancelProgress();
		// A null error shows the weak-network message; otherwise Utils.error turns the status and
		// message into text.
		if (error == null) {
			showToast(ResourceUtil.getStringId(this, "weak_net"));
		} else {
			showToast(Utils.error(error.mStatus, this, error.message));
		}
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		// Two choices follow a successful booking: going home calls onTerminate on the
		// application, and going back finishes only this screen.
		Utils.creatCustomDialog(
				this,
				getString(ResourceUtil.getStringId(context,
						"dialog_title_prompt")),
				getString(ResourceUtil.getStringId(context,
						"reserve_success")),
				getString(ResourceUtil.getStringId(context,
						"back_to_homepage")),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaseApplication.getInstance().onTerminate();
					}
				}, getString(ResourceUtil.getStringId(context,
						"back_to_lastpage")),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}

	/**
	 * 发送预定房间请求
	 */
	@SuppressLint("NewApi")
	public void reserve() {
		// The progress indicator shown here is closed by onResponse or onErrorResponse.
		showProgress();
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();// 获取connection
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Hotel&a=reserve_hotel");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUserInfo().getUserid());
		params.put("productId", getIntent().getStringExtra("roomId"));
		params.put("occupyDate", timeCheckIn);
		params.put("departDate", timeCheckOut);
		params.put("orderCount", numberRoomNum);
		// Each hour is formatted into the "time" string resource, not sent as the bare number.
		params.put("reachTime", getString(
				ResourceUtil.getStringId(context, "time"),
				getEditViewValue(startTime)));
		params.put("LeaveTime", getString(
				ResourceUtil.getStringId(context, "time"),
				getEditViewValue(endTime)));
		params.put("people", getEditViewValue(numberPeople));
		// Builds a comma-separated list of the ticked service names in attrList order: with
		// morning and bed ticked it gives "morning,bed", and with none ticked it stays "".
		String attr = "";
		// 处理附加服务
		for (int i = 0; i < attrMap.size(); i++) {
			if (attr.isEmpty() && attrMap.get(attrList.get(i).getName())) {
				attr = attrList.get(i).getName();
			} else if (!attr.isEmpty()
					&& attrMap.get(attrList.get(i).getName())) {
				attr = attr + "," + attrList.get(i).getName();
			}
		}
		params.put("attr", attr);
		params.put("des", "");
		params.put("contacts", getEditViewValue(checkInVip));
		//处理入住人姓名
		String names = getEditViewValue(checkInPeople).trim();
		int peopleNum = Integer.valueOf(numberRoomNum)-1;
		for(int i = 0 ; i < peopleNum; i++){
			names = names + "," +getEditViewValue((EditText) viewList.get(i).findViewById(ResourceUtil.getId(context,
					"check_in_people"))).trim();
		}
		params.put("names", names);
		params.put("phone", getEditViewValue(phone));
		// This activity is both the success and the error listener, and the reply is parsed as
		// RoomResult.
		volleyHttpClient.post(url, RoomResult.class, null, params, this, null,
				this, false);
	}

	/**
	 * Keeps attrMap in step with one checkbox. The name given here is the key that reserve()
	 * reads.
	 */
	class CheckOnCheckChangeListener implements
			android.widget.CompoundButton.OnCheckedChangeListener {
		private final String name;

		public CheckOnCheckChangeListener(String name) {
			this.name = name;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Unticking stores false rather than removing the key, so reserve still finds an entry
			// for the name.
			attrMap.put(this.name, isChecked);
		}

	}
}
