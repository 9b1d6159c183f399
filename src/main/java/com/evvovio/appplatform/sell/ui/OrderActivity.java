/*
 * Shows the signed-in user's orders. onCreate shows the login panel when there is no user,
 * otherwise posts mall_getOrderList with the user id and token. onResponse stores the list in
 * orders and sets an inline adapter, or shows the empty layout; onErrorResponse shows an error
 * layout instead. A tap opens the detail screen for a result, and onActivityResult reloads, so the
 * adapter and item clicks both read the orders field that each response replaces.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppClassRefVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.OrderDetail;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.framework.vo.BaseResponse;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's orders (signed out: the login button); a tap opens the order's detail, and
 * the list reloads when the detail reports a change (cancelled: 100; paid or received: 20).
 */
public class OrderActivity extends BaseActivity implements Response.Listener<OrderActivity.OrderList>,
        Response.ErrorListener, AdapterView.OnItemClickListener {

    /** The answer of mall_getOrderList. */
    public static class OrderList extends BaseResponse {
        /**
         * No setter exists; onResponse reads the field directly, as the enclosing class may do
         * with a nested class's private member.
         */
        private List<OrderDetail> orderList;
    }

    private ListView listView;
    private FrameLayout unexpected;
    private List<OrderDetail> orders;
    /**
     * Two decimals with at least one digit before the point: 3.5 shows as 3.50, 0.256 as 0.26.
     */
    private final DecimalFormat format = new DecimalFormat("##0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(ResourceUtil.getLayoutId(this, "activity_order"));
        super.onCreate(savedInstanceState);
        setLeftButton();
        setTitleText(ResourceUtil.getStringId(this, "order_list"));
        listView = $(ResourceUtil.getId(this, "listview"));
        unexpected = $(ResourceUtil.getId(this, "empty_result"));
        listView.setOnItemClickListener(this);
        // Without a signed-in user no request is made, since getOrders reads the user's id; the
        // list is hidden and the login panel shown.
        if (BaseApplication.getInstance().getUserInfo() == null) {
            listView.setVisibility(View.GONE);
            $(ResourceUtil.getId(this, "mystore_none_relative")).setVisibility(View.VISIBLE);
            $(ResourceUtil.getId(this, "mystore_login_btn")).setOnClickListener(this);
            return;
        }
        getOrders();
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; only the login button is handled here.
        super.onClick(v);
        if (v.getId() == ResourceUtil.getId(this, "mystore_login_btn")) {
            showToast(ResourceUtil.getStringId(this, "fisrt_logon"));
            Intent intent = Utils.intentEPortal(this, AppClassRefVars.COMMON_USERLOGIN);
            // Starts only when the intent has a component set, otherwise the toast is all that
            // shows.
            if (intent.getComponent() != null) {
                startActivity(intent);
            }
        }
    }

    private void getOrders() {
        // The progress shows until onResponse or onErrorResponse cancels it.
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        // Needs a signed-in user; onCreate checks this before the first call.
        map.put("user_id", BaseApplication.getInstance().getUserInfo().getUserid());
        map.put("token", BaseApplication.getInstance().getmToken());
        // This activity is passed as both the success and the error listener, and the answer is
        // parsed into OrderList.
        BaseApplication.getInstance().getVolleyHttpClient().post(
                Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getOrderList"),
                OrderList.class, null, map, this, null, this, false);
    }

    @Override
    public void onResponse(OrderList response) {
        cancelProgress();
        // Replacing the field keeps the adapter and onItemClick on the latest list.
        orders = response.orderList;
        // Null and empty both hide the list and show the empty layout.
        if (orders == null || orders.isEmpty()) {
            listView.setVisibility(View.GONE);
            initUnexpectedLayout(unexpected, ResourceUtil.getDrawableId(this, "empty_content"),
                    getString(ResourceUtil.getStringId(this, "order_empty")));
            return;
        }
        // Hides any earlier empty or error layout before the list shows again.
        unexpected.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // A new adapter is set on each response instead of refreshing the old one.
        listView.setAdapter(new BaseAdapter() {
            public int getCount() {
                return orders.size();
            }

            public OrderDetail getItem(int position) {
                return orders.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused; the built-in two-line layout is inflated only when
                // none is given.
                if (convertView == null) {
                    convertView = LayoutInflater.from(OrderActivity.this).inflate(
                            android.R.layout.simple_list_item_2, parent, false);
                }
                // Line two fills the price format with the formatted amount, then the order time:
                // 12.5 fills it with 12.50.
                OrderDetail order = getItem(position);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(order.getOrder_sn());
                ((TextView) convertView.findViewById(android.R.id.text2)).setText(String.format(
                        getString(ResourceUtil.getStringId(OrderActivity.this, "group_good_price")),
                        format.format(order.getOrder_amount())) + "  " + order.getAdd_time());
                return convertView;
            }
        });
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        listView.setVisibility(View.GONE);
        // The error's status picks both the image and the message shown.
        initUnexpectedLayout(unexpected, Utils.errorImg(error.mStatus), Utils.error(error.mStatus, this, error.message));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // The order id goes as the extra "orderId"; request code 1 is not checked when the result
        // comes back.
        intent.putExtra("orderId", orders.get(position).getOrder_id());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as RESULT_CANCELED after a back press, keeps the current
        // list.
        if (resultCode == 100 || resultCode == 20) {
            getOrders();
        }
    }
}
