/*
 * Lets the user pick a shipping method for the goods being bought and hands the choice back to the
 * caller. On create it posts the goods list from ShopHomeActivity's static accessor, together with
 * the province and city ids from the launching intent. onResponse shows the returned methods
 * through ExpressAdapter, and tapping an item finishes with result code 2 and the chosen
 * ExpressBean under "express".
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.ViewHolder;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.ExpressBean;
import com.evvovio.appplatform.sell.bean.ExpressResultBean;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseExpressActivity extends BaseActivity implements  Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener{
	
	private ListView listView;
	private VolleyHttpClient volleyHttpClient;
	/**
	 * Filled in onResponse; the adapter and the click handler both read this same list, so
	 * positions line up.
	 */
	private List<ExpressBean> list;
	private ExpressAdapter adapter;
	private List<GoodDetail> details;
	
	private void initViews() {
		super.setLeftButton();
		super.setTitleText(ResourceUtil.getStringId(this, "select_express"));
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		listView = (ListView) $(ResourceUtil.getId(this, "listview"));
		getSendMethod();
	}
	
	/**
	 * 邮寄方式
	 */
	public void getSendMethod(){
		showProgress();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getGoodsSendTypeV2");
		Map<String, String> requestParam = new HashMap<String, String>();
		requestParam.put("token", BaseApplication.getInstance().getmToken());
		requestParam.put("proviceid", getIntent().getStringExtra("proviceid"));
		requestParam.put("cityid", getIntent().getStringExtra("cityid"));
		// The goods come from ShopHomeActivity rather than from the intent, so that list has to be
		// available before this screen opens.
		details = ShopHomeActivity.getGoodsItems();
		int size = details.size();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		StringBuffer goodsJson = new StringBuffer();
		// Builds the goodinfo JSON array by hand and quotes both id and quantity as strings; two
		// items give [{"goodid":"7","goodnum":"2"},{"goodid":"9","goodnum":"1"}].
		for (int i = 0; i < size; i++) {
			goodsJson.append("{");
			goodsJson.append("\"goodid\":\""
					+ Utils.setValueEmpty( details.get(i).getGoodsId())+"\",");
			goodsJson.append("\"goodnum\":\""
					+ Utils.setValueEmpty( details.get(i).getBuyNum())+"\"");
			goodsJson.append("},");
		}
		// Drops the comma after the last object before the array is closed.
		String info = goodsJson.substring(0, goodsJson.length()-1);
		sb.append(info+"]");
		requestParam.put("goodinfo", sb.toString());
		volleyHttpClient.post(url, ExpressResultBean.class, null, requestParam,
				this, this, this, true);
	}

	@Override
	public void onCacheResponse(Object response) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(ResourceUtil.getLayoutId(this, "activity_choose_express"));
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		if (error == null) {
			showToast(ResourceUtil.getStringId(this, "weak_net"));
		} else {
			// Unlike the detail screen, errors here only show a toast, with the message derived
			// from the error status.
			showToast(Utils.error(error.mStatus,ChooseExpressActivity.this, error.message));
		}
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		ExpressResultBean result = (ExpressResultBean) response;
		list = result.getSendTypeList();
		adapter = new ExpressAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The ExpressBean travels as an extra, so the caller reads it under "express" once
				// it sees result code 2.
				intent.putExtra("express", list.get(position));
				setResult(2, intent);
				finish();
			}
		});
		
	}
	
	/**
	 * Renders each shipping method as its name and its price formatted to two decimals.
	 */
	class ExpressAdapter extends BaseAdapter {

		private final Context context;
		private final List<ExpressBean> list;
		private DecimalFormat format;

		/**
		 * 构造函数
		 */
		public ExpressAdapter(Context context, List<ExpressBean> list) {
			this.context = context;
			this.list = list;
			format = new DecimalFormat("##0.00");
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ExpressBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ExpressBean entity = getItem(position);
			// A fresh row is inflated on every call; convertView is not reused.
			convertView = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "express_item_layout"), null);
			mHolder = new ViewHolder(convertView);
			TextView expressName = (TextView) $(ResourceUtil.getId(context, "tv_express_name"));
			TextView expressPrice = (TextView) $(ResourceUtil.getId(context, "tv_express_price"));
			expressName.setText(entity.getName());
			// The price resource serves as a format string whose placeholder gets the two-decimal
			// price, e.g. 8 shows as "8.00".
			expressPrice.setText(getString(ResourceUtil.getStringId(context, "group_good_price"),
					format.format(entity.getPrice()) ));
			return convertView;
		}
	}

}
