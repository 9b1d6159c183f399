/*
 * Shows a hotel's rooms as list rows, each with image, name, member and web prices, area, floor,
 * bed width, breakfast, points and a booking button. Rows reuse a ViewHolder kept in the view tag
 * and are filled from the adapter's list by position. refreshData swaps that list and redraws. The
 * booking button opens the login screen when the application holds no user. Otherwise it starts
 * the reservation screen with details of the room at the same position in the application's shared
 * room info.
 */
package com.evvovio.appplatform.hotel.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.RoomInfo;
import com.evvovio.appplatform.common.bean.RoomList;
import com.evvovio.appplatform.common.ui.AlertActivity;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class SimpleRoomListAdapter  extends BaseListAdapter<RoomList> {

	/**
	 * Read directly with size and get, so it must be non-null whenever the list view asks for
	 * rows.
	 */
	private List<RoomList> list;
	private final ImageLoader imageLoader;
	private final Context context;
	
	public SimpleRoomListAdapter(Context context, List<RoomList> list) {
		this.context = context;
		this.list = list;
		imageLoader = BaseApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Child views are looked up once per inflated layout and kept in its tag. Reused rows read
		// the holder back instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(ResourceUtil.getLayoutId(context ,"activity_hotel_simple_room_list"), null);
			holder.roomImg = (ImageView) layout
					.findViewById(ResourceUtil.getId(context , "hotel_room_picture"));
			holder.roomBed = (TextView) layout
					.findViewById(ResourceUtil.getId(context, "hotel_room_bed"));
			holder.roomPriceMem = (TextView) layout
					.findViewById(ResourceUtil.getId(context, "hotel_room_price_member"));
			holder.roomPrice = (TextView) layout
					.findViewById(ResourceUtil.getId(context, "hotel_room_price"));
			holder.roomArea = (TextView) layout
					.findViewById(ResourceUtil.getId(context, "hotel_room_area"));
			holder.roomFloor = (TextView) layout
					.findViewById(ResourceUtil.getId(context, "hotel_room_floor"));
			holder.bedWidth = (TextView) layout
					.findViewById(ResourceUtil.getId(context, "hotel_room_bed_width"));
			holder.breakfast = (TextView) layout
					.findViewById(ResourceUtil.getId(context, "hotel_room_breakfast"));
			holder.book = (Button) layout
					.findViewById(ResourceUtil.getId(context, "hotel_room_book"));
			holder.hotelScore = (TextView) layout
					.findViewById(ResourceUtil.getId(context, "hotel_room_score"));
			holder.hotelScoreImg = (ImageView) layout
					.findViewById(ResourceUtil.getId(context, "hotel_room_score_img"));
			convertView = layout;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RoomList item = list.get(position);
		imageLoader.displayImage(Utils.appendUrl(item.getImg()), holder.roomImg);
		holder.roomBed.setText(item.getName());
		// Each text uses a string resource as a String.format template filled with one item value.
		// For a template holding %s and an area of 30, the row shows 30 in its place.
		holder.roomPriceMem.setText(String.format(context.getString(ResourceUtil.getStringId(context, "room_price_mem")), item.getUserPrice()));
		holder.roomPrice.setText(String.format(context.getString(ResourceUtil.getStringId(context, "room_price")),item.getWebPrice()));
		holder.roomArea.setText(String.format(context.getString(ResourceUtil.getStringId(context, "room_area")), item.getArea()));
		holder.roomFloor.setText(String.format(context.getString(ResourceUtil.getStringId(context, "room_floor")), item.getFloor()));
		holder.bedWidth.setText(String.format(context.getString(ResourceUtil.getStringId(context, "bed_width1")), item.getBedsize()));
		// This compares strings, so only the exact text 0 hides the points icon and value, while a
		// null or 00 integral shows them. Both branches set visibility because rows are reused.
		if ("0".equals(item.getIntegral())) {
			holder.hotelScoreImg.setVisibility(View.GONE);
			holder.hotelScore.setVisibility(View.GONE);
		}else {
			holder.hotelScore.setText(item.getIntegral());
			holder.hotelScoreImg.setVisibility(View.VISIBLE);
			holder.hotelScore.setVisibility(View.VISIBLE);
		}
		holder.breakfast.setText(String.format(context.getString(ResourceUtil.getStringId(context, "break_fast")), item.getBreakfast()));
		// A room count of 0 greys the button and shows the hotel_alone_rome text. Clickable is set
		// to false last, so a listener left from an earlier bind of this reused row does not fire.
		if (item.getRoom() == 0) {
			holder.book.setBackgroundResource(ResourceUtil.getColorId(context, "gray_A0A0A0"));
			holder.book.setText(context.getString(ResourceUtil.getStringId(context, "hotel_alone_rome")));
			holder.book.setClickable(false);
		} else {
			// Setting a listener also marks the view clickable, so this row ends clickable either
			// way.
			holder.book.setClickable(true);
			holder.book.setBackgroundResource(ResourceUtil.getColorId(context, "service_normal"));
			holder.book.setText(context.getString(ResourceUtil.getStringId(context, "reserve")));
			// 预定按钮
			holder.book.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// No stored user info leads to a toast asking for login. The login screen
					// starts only when intentEPortal returns an intent with a component.
					if(BaseApplication.getInstance().getUserInfo() == null){
						((AlertActivity)context).showToast(context.getString(
								ResourceUtil.getStringId(context, "fisrt_logon")));
						Intent intent = Utils.intentEPortal(context, "com.evvovio.appplatform.common.ui.UserLogin");
						if(intent != null 
								&& intent.getComponent()!= null){
							context.startActivity(intent);
						}
					}else{
						Intent intent = Utils.intentEPortal(context, "com.evvovio.appplatform.hotel.ui.HotelReserveActivity");
						// The room sent on is looked up by position in the application's shared
						// RoomInfo list, not in this adapter's list, so both lists must be in the
						// same order. Tapping row 2 sends roomList.get(2). Any failed null or
						// empty check ends the click without feedback.
						RoomInfo roomInfo = BaseApplication.getInstance().getRoomInfo();
						if (roomInfo != null) {
							List<RoomList> roomList = roomInfo.getList();
							if (roomList != null && !roomList.isEmpty()) {
								RoomList room = roomList.get(position);
								if(intent != null && intent.getComponent()!=null){
									if(room != null){
										intent.putExtra("roomName", room.getName());
										intent.putExtra("roomId", room.getId());
										// The attr list is cast to Serializable so it can travel
										// as an intent extra. The cast fails if the list is not
										// Serializable.
										intent.putExtra("attr", (Serializable)room.getAttr());
										// The reservation screen receives the room's name, id,
										// attr list and maxPeople as intent extras.
										intent.putExtra("maxPeople", room.getMaxPeople());
										context.startActivity(intent);
									}
								}
							}
						}
					}
				}
			});
		}
		
		return convertView;
	}
	
	@Override
	public void refreshData(List<RoomList> roomList){
		this.list =roomList;
		notifyDataSetChanged();
	}
	
	/**
	 * Holds one row's child views between binds, so getView skips repeated lookups.
	 */
	class ViewHolder {
		private ImageView roomImg;
		private TextView roomBed;
		private TextView roomPriceMem;
		private TextView roomPrice;
		private TextView roomArea;
		private TextView roomFloor;
		private TextView bedWidth;
		private TextView breakfast;
		private Button book;
		private TextView hotelScore;
		private ImageView hotelScoreImg;
	}

}
