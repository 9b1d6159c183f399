/*
 * Binds hotel order groups to list rows. Each row shows the name, deal price, creation time, a
 * house image and a points total, and has a cancel action. Rows reuse a ViewHolder kept in the
 * view tag. refreshData swaps the list and redraws, and the cancel dialog passes the row's order
 * id back to the hosting activity.
 */
package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.ListOrderInfoGroup;
import com.evvovio.appplatform.hotel.ui.HotelOrderActivity;

import java.text.NumberFormat;
import java.util.List;

public class HotelOrderAdapter extends BaseListAdapter<ListOrderInfoGroup>{
	
	private final Context context;
	private final NumberFormat format = NumberFormat.getInstance();
	private final ImageLoader imageLoader;
	/**
	 * Replaced whole by refreshData. A null list makes getCount return 0 and getItem return null.
	 */
	private List<ListOrderInfoGroup> orderList;
	
	public HotelOrderAdapter(Context context, List<ListOrderInfoGroup> orders){
		this.context = context;
		this.orderList = orders;
		format.setGroupingUsed(false);
		// Taken from the application singleton, so image loading shares one loader with the rest
		// of the app.
		imageLoader = BaseApplication.getInstance().getImageLoader();
	}
	
	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public ListOrderInfoGroup getItem(int position) {
		return orderList == null ? null : orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		final ListOrderInfoGroup item = getItem(position);
		// Child views are looked up only when a row is first inflated and are kept in its tag.
		// Reused rows read the holder back from the tag.
		if(converView == null){
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"hotel_order_detail_item"),null);
			holder.orderName = (TextView) converView.findViewById(ResourceUtil.getId(context,"tv_order_id"));
			holder.orderMoney = (TextView) converView.findViewById(ResourceUtil.getId(context,"tv_order_pirce"));
			holder.orderScroe= (TextView) converView.findViewById(ResourceUtil.getId(context,"tv_order_scroe"));
			holder.orderScroeText= (TextView) converView.findViewById(ResourceUtil.getId(context,"tv_order_scroe_text"));
			holder.orderTime= (TextView) converView.findViewById(ResourceUtil.getId(context,"tv_order_time"));
			holder.orderImage=(ImageView) converView.findViewById(ResourceUtil.getId(context,"iv_good_image"));
			holder.ordercancle=(TextView) converView.findViewById(ResourceUtil.getId(context,"tv_cancle_book"));
			converView.setTag(holder);
		}else{
			holder = (ViewHolder) converView.getTag();
		}
		holder.orderName.setText(item.getNameCh());
		holder.orderMoney.setText(item.getDealPrice());
		// Integral and ordercount are parsed with Integer.valueOf, so a non-numeric value throws
		// NumberFormatException. Zero hides the points label and value. Otherwise the shown total
		// is integral times count: integral 5 and count 3 show 15. Both branches set visibility
		// because a reused row may come from either state.
		if(Integer.valueOf(item.getIntegral())==0){
			holder.orderScroeText.setVisibility(View.GONE);
			holder.orderScroe.setVisibility(View.GONE);
		}else{
			holder.orderScroe.setText(String.valueOf(Integer.valueOf(item.getIntegral())*Integer.valueOf(item.getOrdercount())));
			holder.orderScroeText.setVisibility(View.VISIBLE);
			holder.orderScroe.setVisibility(View.VISIBLE);
		}
		holder.orderTime.setText(item.getCreatetime());
		imageLoader.displayImage(Utils.appendUrl(item.getHouseImg()),holder.orderImage);
		// A new listener is set on each bind, so a reused row acts on the item bound to it now,
		// captured as final above.
		holder.ordercancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.creatCustomDialog(context,
						context.getString(ResourceUtil.getStringId(context,"order_cancel_title")),
						context.getString(ResourceUtil.getStringId(context,"order_cancel_text")),
						context.getString(ResourceUtil.getStringId(context,"version_update_cancel")),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						},context.getString(ResourceUtil.getStringId(context,"version_update_confirm")),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								((HotelOrderActivity)context).cancelOrder(item.getId());
							}
						});
			}
		});
		// Visibility is set first from the trade status text and then from the numeric status. The
		// status check runs second, so its result is what the row shows.
		if (item.getTradeStatus().equals("未付款")) {
			holder.ordercancle.setVisibility(View.VISIBLE);
		}else {
			holder.ordercancle.setVisibility(View.GONE);
		}
		if (item.getStatus()==0) {
			holder.ordercancle.setVisibility(View.VISIBLE);
		}else{
			holder.ordercancle.setVisibility(View.GONE);
		}
		return converView;
	}
	
	@Override
	public void refreshData(List<ListOrderInfoGroup> orderList) {
		this.orderList = orderList;
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		private TextView orderName;
		private TextView orderMoney;
		private TextView orderScroe;
		private TextView orderScroeText;
		private TextView orderTime;
		private ImageView orderImage;
		private TextView ordercancle;
	}
}
