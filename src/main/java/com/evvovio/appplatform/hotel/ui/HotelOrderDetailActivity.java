/*
 * Loads one hotel order from the server by the "orderId" intent extra, shows it, and lets the user
 * cancel it. onCreate sets the layout, init binds the views and the cancel dialog, and getOrder
 * then posts the id with this activity as both response and error listener. onResponse hands the
 * parsed OrderInfoResult to showOrder, which fills the text fields, the name grid and one row per
 * product line. cancelOrder posts the same id to a second endpoint with its own inline listeners,
 * and on success returns result code 20 and closes the screen.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.HotelAttrBean;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.MyGridView;
import com.evvovio.appplatform.hotel.bean.OrderInfoBean;
import com.evvovio.appplatform.hotel.bean.OrderInfoResult;
import com.evvovio.appplatform.hotel.ui.adapter.HotelConsingneeAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 酒店订单详情
 */
public class HotelOrderDetailActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener {

    /**
     * Compared against the order's integral value; zero hides the score row instead of showing a
     * product of zero.
     */
    private static final int ZERO = 0;

    private Context context;
    private VolleyHttpClient volleyHttpClient;

    private TextView orderNumber;
    private TextView orderTime;
    private TextView purchase;
    private MyGridView consigneeName;
    private TextView vipName;
    private TextView orderMoney;
    private TextView hotelName;

    private OrderInfoResult orderInfoResult;

    private LinearLayout payLayout;

    /**
     * No grouping separator and always two decimals, e.g. 5 becomes "5.00", 0.5 becomes "0.50" and
     * 1234.5 becomes "1234.50".
     */
    private DecimalFormat format = new DecimalFormat("##0.00");
    private TextView score;
    private RelativeLayout scoreLayout;
    private LinearLayout productListLayout;

    /**
     * 取消订单
     */
    public void cancelOrder() {
        // The response is parsed as OrderInfoResult but never read; only success or failure
        // matters here, and failure shows a generic error toast rather than the status-based
        // message used in onErrorResponse.
        showProgress();
        String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=unorder");
        Log.d("URL", url);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", getIntent().getStringExtra("orderId"));
        volleyHttpClient.post(url, OrderInfoResult.class, null, params, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object response) {
                cancelProgress();
                showToast(ResourceUtil.getStringId(context, "operating_success"));
                Intent intent = new Intent();
                // The calling activity receives result code 20 with an empty intent only on a
                // successful cancel; on error the screen stays open.
                setResult(20, intent);
                HotelOrderDetailActivity.this.finish();
            }
        }, null, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgress();
                showToast(ResourceUtil.getStringId(context, "operating_error"));
            }
        }, false);
    }

    /**
     * Handles errors from getOrder only. The progress indicator is dismissed first, then a null
     * error shows the weak network text, otherwise Utils.error builds the text from the error's
     * status and message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        if (error == null) {
            showToast(ResourceUtil.getStringId(this, "weak_net"));
        } else {
            showToast(Utils.error(error.mStatus, this, error.message));
        }
    }

    @Override
    public void onResponse(Object response) {
        cancelProgress();
        // The cast assumes the client parsed the body into OrderInfoResult, as requested in
        // getOrder(); a null info object is skipped inside showOrder.
        orderInfoResult = (OrderInfoResult) response;
        // Reached only through getOrder, because cancelOrder passes its own listener.
        showOrder(orderInfoResult.getInfo());
    }

    public void showOrder(OrderInfoBean orderInfoBean) {
        if (null != orderInfoBean) {
            // Status 0 makes the pay area visible; any other status leaves it as the layout
            // defines it.
            if (orderInfoBean.getStatus() == 0) {
                payLayout.setVisibility(View.VISIBLE);
            }
            orderNumber.setText(orderInfoBean.getOrderId());
            hotelName.setText(orderInfoBean.getEntityName());
            orderTime.setText(orderInfoBean.getCreatetime());
            HotelConsingneeAdapter hotelConsingneeAdapter = new HotelConsingneeAdapter(this, orderInfoBean.getNames());
            consigneeName.setAdapter(hotelConsingneeAdapter);
            vipName.setText(orderInfoBean.getName());
            orderMoney.setText(orderInfoBean.getDealPrice());
            // The shown score is integral times order count, e.g. an integral of 10 and 3 ordered
            // rooms show 30.
            if (Integer.valueOf(orderInfoBean.getIntegral()) == ZERO) {
                scoreLayout.setVisibility(View.GONE);
            } else {
                score.setText(String.valueOf(Integer.valueOf(orderInfoBean.getIntegral()) * Integer.valueOf(orderInfoBean.getOrdercount())));
            }

            // First row is the room itself: house name, user price through the group_good_price
            // format string, and "x" plus the order count. It is inflated with no parent and then
            // added to productListLayout.
            View roomRow = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(context, "order_good_item"), null);
            TextView productName = (TextView) roomRow.findViewById(ResourceUtil.getId(context, "tv_product_name"));
            TextView productPrice = (TextView) roomRow.findViewById(ResourceUtil.getId(context, "tv_good_price"));
            TextView productNumber = (TextView) roomRow.findViewById(ResourceUtil.getId(context, "tv_product_number"));
            productName.setText(orderInfoBean.getHousename());
            productPrice.setText(String.format(getString(ResourceUtil.getStringId(context, "group_good_price")), format.format(orderInfoBean.getUserPrice())));
            productNumber.setText("x" + orderInfoBean.getOrdercount());
            // Rows are appended and never cleared, so each call to showOrder adds another set
            // of rows under the existing ones.
            productListLayout.addView(roomRow);
            // Each extra service gets its own row built the same way; a null or empty list adds no
            // rows.
            List<HotelAttrBean> serverBeans = orderInfoBean.getServerlist();
            if (null != serverBeans && !serverBeans.isEmpty()) {
                for (int i = 0; i < serverBeans.size(); i++) {
                    HotelAttrBean attrBean = serverBeans.get(i);
                    View extraRow = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(context, "order_good_item"), null);
                    TextView extraName = (TextView) extraRow.findViewById(ResourceUtil.getId(context, "tv_product_name"));
                    TextView extraPrice = (TextView) extraRow.findViewById(ResourceUtil.getId(context, "tv_good_price"));
                    TextView extraNumber = (TextView) extraRow.findViewById(ResourceUtil.getId(context, "tv_product_number"));
                    // Only the names "morning" and "bed" get a label; any other name leaves the
                    // label as the row layout sets it, while price and count are still filled in.
                    if (attrBean.getName().equals("morning")) {
                        extraName.setText(getString(ResourceUtil.getStringId(context, "hotel_add_monring")));
                    }
                    if (attrBean.getName().equals("bed")) {
                        extraName.setText(getString(ResourceUtil.getStringId(context, "hotel_add_bed")));
                    }
                    // Extra rows repeat the room count, not a per-service quantity.
                    extraNumber.setText("x" + orderInfoBean.getOrdercount());
                    // Reads the same list element as attrBean, so the price matches the label in
                    // this row.
                    extraPrice.setText(String.format(getString(ResourceUtil.getStringId(context, "group_good_price")), format.format(orderInfoBean.getServerlist().get(i).getValue())));
                    productListLayout.addView(extraRow);
                }
            }
        }
    }

    /**
     * Needs volleyHttpClient, which init sets, so it must run after init.
     */
    public void getOrder() {
        showProgress();
        String url = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=orderinfo");
        Log.d("URL", url);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", getIntent().getStringExtra("orderId"));
        volleyHttpClient.post(url, OrderInfoResult.class, null, params, this, null, this, false);
    }

    /**
     * Every view is looked up by resource name through ResourceUtil with the stored context. It
     * must run after the content view is set, or findViewById has nothing to search.
     */
    public void init() {
        super.setLeftButton();
        super.setTitleText(ResourceUtil.getStringId(context, "order_detail"));
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        scoreLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "product_score"));
        score = (TextView) findViewById(ResourceUtil.getId(context, "tv_product_score"));
        productListLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "product_list_layout"));
        orderNumber = (TextView) findViewById(ResourceUtil.getId(context, "tv_order_number"));
        orderTime = (TextView) findViewById(ResourceUtil.getId(context, "tv_order_time"));
        purchase = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay"));
        consigneeName = (MyGridView) findViewById(ResourceUtil.getId(context, "gridView"));
        vipName = (TextView) findViewById(ResourceUtil.getId(context, "tv_order_vip"));
        orderMoney = (TextView) findViewById(ResourceUtil.getId(context, "tv_product_price"));
        hotelName = (TextView) findViewById(ResourceUtil.getId(context, "tv_hotel"));
        payLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_pay"));
        purchase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clicking the pay area's button opens a confirm dialog; the cancel button's
                // handler is empty, and only the confirm button sends the cancel request.
                Utils.creatCustomDialog(HotelOrderDetailActivity.this, getString(ResourceUtil.getStringId(context, "order_cancel_title"))
                        , getString(ResourceUtil.getStringId(context, "order_cancel_text")), getString(ResourceUtil
                        .getStringId(context, "version_update_cancel")), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        }, getString(ResourceUtil.getStringId(context, "version_update_confirm")), new DialogInterface
                        .OnClickListener
                        () {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The request goes out only after confirmation, so a single tap never
                        // cancels an order.
                        cancelOrder();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds this screen to the application's activity register before anything else runs.
        BaseApplication.getInstance().addActivity(HotelOrderDetailActivity.this);
        // Kept as a field because the resource lookups in init(), showOrder() and the anonymous
        // listeners all resolve ids through this context.
        context = HotelOrderDetailActivity.this;
        // The layout is set before super.onCreate, and init then runs before getOrder so the views
        // and client are ready when the response arrives.
        super.setContentView(ResourceUtil.getLayoutId(this, "activity_hotel_order"));
        super.onCreate(savedInstanceState);
        init();
        getOrder();
    }
}
