/*
 * Shows the details of a refund or return-goods application for one order, passed in the launching
 * intent under "order". initViews binds every view and then picks the mode from the order's
 * shipping status. Status 0 shows the read-only refund section and posts a refund-detail request;
 * statuses 2 and 4 show the return-goods section and post a return-goods request. Both requests
 * call back into this activity, and requestType, set just before posting, tells onResponse which
 * response class to cast to and which section to fill. Both fill paths end in setRegoodsStatus,
 * which sets the shared status icon and text.
 */
package com.evvovio.appplatform.sell.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.ViewHolder;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.ApplyDetail;
import com.evvovio.appplatform.sell.bean.ApplyGoodInfo;
import com.evvovio.appplatform.sell.bean.ApplyOrderGoodDetail;
import com.evvovio.appplatform.sell.bean.OrderDetail;
import com.evvovio.appplatform.sell.bean.RefundDetailRespone;
import com.evvovio.appplatform.sell.bean.ReturnGoodsDetailRespone;
import com.evvovio.appplatform.sell.bean.VirtualExpensing;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyDetailActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<Object>,
		Response.CacheListener<Object>, Response.ErrorListener {

	/**
	 * Read from the launching intent in initViews; it supplies the order id sent in both requests,
	 * the shipping status that selects the mode, and the virtual delivery list.
	 */
	private OrderDetail order;
	/*
	 * 
	 * 退款申请layout
	 */
	private LinearLayout applyLayout;
	private LinearLayout applyRefundLayout;
	private TextView refundMoney, refundAccount;
	private LinearLayout refundAccountLayout;
	private EditText refundReason;
	// ----------------退货申请layout;
	private LinearLayout applyRegoodsLayout;
	private LinearLayout applyGoodsLayout; // 商品layout
	private LinearLayout refundGoodsDetail; // 退款商品layout
	private ImageView regoodsWaitIv;
	private TextView regoodsWaitTv;
	private LinearLayout regoodsLayout;
	private TextView regoodsMoney;
	private TextView regoodsAccount;
	private TextView regoodsLogisticsId;
	private TextView regoodsLogisticsCompany;
	private EditText regoodsReason;
	// -------------------订单的商品信息
	private TextView orderNO, applyName, applyPhone, applyTime;
	private LinearLayout applyNameLayout;

	private ScrollView rootLayout;
	/**
	 * Renders amounts with two decimals and at least one integer digit, e.g. 5 becomes "5.00" and
	 * 1234.5 becomes "1234.50"; every price on this screen goes through it.
	 */
	private DecimalFormat format = new DecimalFormat("##0.00");

	private ImageLoader imageLoader;
	private VolleyHttpClient volleyHttpClient;
	private Context context;
	private TextView refundAccountTV;
	private TextView regoodsAccountTV;
	/**
	 * Virtual delivery entries of the order; when there are any, the logistics title and block and
	 * the return-goods account block are hidden.
	 */
	private List<VirtualExpensing> virtuallist;
	private LinearLayout logisterLayout;
	private TextView logisterTittleTV;
	private LinearLayout regoodsAccountLayout;

	protected FrameLayout unexpected;
	/**
	 * Which request is in flight, REFUND or RETURN_GOODS; onResponse casts the untyped response
	 * according to it, so it has to be set before the post goes out.
	 */
	private int requestType;
	private static final int REFUND = 1;
	private static final int RETURN_GOODS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first so that the view lookups in initViews can find their views.
		super.setContentView(ResourceUtil.getLayoutId(this, "activity_refund_detail"));
		super.onCreate(savedInstanceState);
		context = this;
		initViews();
	}

	/**
	 * 获取退货申请详情
	 */
	private void getGoodsApplyDetail() {
		// Shows the progress indicator that onResponse or onErrorResponse later cancels; this
		// activity is passed as the success, cache and error listener.
		showProgress();
		requestType = RETURN_GOODS;
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=getGoodApplyDetail");
		Map<String, String> requestParam = new HashMap<String, String>();
		requestParam.put("token", BaseApplication.getInstance().getmToken());
		requestParam.put("orderid", order.getOrder_id());
		volleyHttpClient.post(url, ReturnGoodsDetailRespone.class, null,
				requestParam, this, this, this, false);
	}

	/**
	 * 获取退款申请详情
	 */
	private void getOrderApplyDetail() {
		// Same request shape as the return-goods call, but a different endpoint and
		// RefundDetailRespone as the expected response class.
		showProgress();
		requestType = REFUND;
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=getOrderApplyDetail");
		Map<String, String> requestParam = new HashMap<String, String>();
		requestParam.put("token", BaseApplication.getInstance().getmToken());
		requestParam.put("orderid", order.getOrder_id());
		volleyHttpClient.post(url, RefundDetailRespone.class, null,
				requestParam, this, this, this, false);
	}

	@SuppressLint("NewApi")
	private void initViews() {
		super.setLeftButton();
		int titleText;
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		imageLoader = BaseApplication.getInstance().getImageLoader();
		rootLayout = (ScrollView) $(ResourceUtil.getId(context, "root_layout"));
		orderNO = (TextView) $(ResourceUtil.getId(context, "apply_regoods_id"));
		applyNameLayout = (LinearLayout) $(ResourceUtil.getId(context, "apply_name_layout"));
		applyName = (TextView) $(ResourceUtil.getId(context, "apply_regoods_name"));
		applyPhone = (TextView) $(ResourceUtil.getId(context, "apply_regoods_phone"));
		applyTime = (TextView) $(ResourceUtil.getId(context, "apply_regoods_time"));
		applyLayout = (LinearLayout) $(ResourceUtil.getId(context, "apply_layout"));
		// ----------退款；
		applyRefundLayout = (LinearLayout) $(ResourceUtil.getId(context, "apply_refund_layout"));
		refundMoney = (TextView) $(ResourceUtil.getId(context, "apply_refund_money"));
		refundAccount = (TextView) $(ResourceUtil.getId(context, "apply_refund_account"));
		refundAccountTV = (TextView) $(ResourceUtil.getId(context, "refund_account_tv"));
		refundAccountLayout = (LinearLayout) $(ResourceUtil.getId(context, "refund_account_layout"));
		refundReason = (EditText) $(ResourceUtil.getId(context, "apply_refund_reason"));
		regoodsLayout = (LinearLayout) $(ResourceUtil.getId(context, "apply_regoods_statelayout"));
		refundGoodsDetail = (LinearLayout) $(ResourceUtil.getId(context, "refund_goods_detail"));
		regoodsWaitIv = (ImageView) $(ResourceUtil.getId(context, "apply_regoods_waitiv"));
		regoodsWaitTv = (TextView) $(ResourceUtil.getId(context, "apply_regoods_waittv"));
		applyGoodsLayout = (LinearLayout) $(ResourceUtil.getId(context, "apply_goods_detail"));
		unexpected = (FrameLayout) $(ResourceUtil.getId(context, "empty_result"));
		// -----退货；
		applyRegoodsLayout = (LinearLayout) $(ResourceUtil.getId(context, "apply_regoods_layout"));
		regoodsMoney = (TextView) $(ResourceUtil.getId(context, "apply_regoods_money"));
		regoodsAccount = (TextView) $(ResourceUtil.getId(context, "apply_regoods_account"));
		regoodsAccountTV = (TextView) $(ResourceUtil.getId(context, "regoods_account_tv"));
		regoodsAccountLayout = (LinearLayout) $(ResourceUtil.getId(context,
				"regoods_account_layout"));
		// Hidden from the start; no later step in this class sets it visible again.
		regoodsAccountLayout.setVisibility(View.GONE);
		regoodsLogisticsId = (TextView) $(ResourceUtil.getId(context, "apply_regoods_logisticsid"));
		regoodsLogisticsCompany = (TextView) $(ResourceUtil.getId(context, "apply_regoods_logisticscompany"));
		regoodsReason = (EditText) $(ResourceUtil.getId(context, "apply_regoods_reason"));
		logisterTittleTV = (TextView) $(ResourceUtil.getId(context, "logister_tittle_tv"));
		logisterLayout = (LinearLayout) $(ResourceUtil.getId(context, "logister_tittle_layout"));

		// 订单信息布局隐藏；
		applyLayout.setVisibility(View.GONE);

		// Expected to be a serializable OrderDetail extra; every later step reads the order id,
		// shipping status or virtual list from it.
		order = (OrderDetail) getIntent().getSerializableExtra("order");
		/*
		 * 获取虚拟发货单列表
		 */
		virtuallist = order.getVirtuallist();
		/*
		 * 商品物流显示布局
		 */
		if (virtuallist != null && !virtuallist.isEmpty()) {
			// A non-empty virtual list hides the logistics title and block; a null or empty list
			// shows them.
			logisterLayout.setVisibility(View.GONE);
			logisterTittleTV.setVisibility(View.GONE);
		} else {
			logisterLayout.setVisibility(View.VISIBLE);
			logisterTittleTV.setVisibility(View.VISIBLE);
		}

		// Selects the mode: 0 is a refund, and 2 and 4 are return-goods cases handled the same
		// way. Any other value sets no title, changes no section, sends no request and shows no
		// progress.
		int shipping_status = order.getShipping_status();
		if (shipping_status == 0) {
			titleText = ResourceUtil.getStringId(context, "refund_title");
			super.setTitleText(titleText);
			applyRefundLayout.setVisibility(View.VISIBLE);
			applyRegoodsLayout.setVisibility(View.GONE);

			// These inputs are disabled and given a transparent background so that they read as
			// plain display text.
			refundAccount.setEnabled(false);
			refundAccount.setBackgroundColor(Color.TRANSPARENT);
			refundReason.setEnabled(false);
			refundReason.setBackgroundColor(Color.TRANSPARENT);
			requestType = REFUND;
			getOrderApplyDetail();

		} else if (shipping_status == 2) {
			titleText = ResourceUtil.getStringId(context, "regoods_title");
			super.setTitleText(titleText);
			applyRefundLayout.setVisibility(View.GONE);
			applyRegoodsLayout.setVisibility(View.VISIBLE);
			regoodsLayout.setVisibility(View.VISIBLE);

			regoodsAccount.setEnabled(false);
			regoodsAccount.setBackgroundColor(Color.TRANSPARENT);
			regoodsReason.setEnabled(false);
			regoodsReason.setBackgroundColor(Color.TRANSPARENT);

			regoodsLogisticsId.setEnabled(false);
			regoodsLogisticsId.setBackgroundColor(Color.TRANSPARENT);
			regoodsLogisticsCompany.setEnabled(false);
			regoodsLogisticsCompany.setBackgroundColor(Color.TRANSPARENT);
			requestType = RETURN_GOODS;
			getGoodsApplyDetail();

		} else if (shipping_status == 4) {
			titleText = ResourceUtil.getStringId(context, "regoods_title");
			super.setTitleText(titleText);
			applyRefundLayout.setVisibility(View.GONE);
			applyRegoodsLayout.setVisibility(View.VISIBLE);
			regoodsLayout.setVisibility(View.VISIBLE);

			regoodsAccount.setEnabled(false);
			regoodsAccount.setBackgroundColor(Color.TRANSPARENT);
			regoodsReason.setEnabled(false);
			regoodsReason.setBackgroundColor(Color.TRANSPARENT);

			regoodsLogisticsId.setEnabled(false);
			regoodsLogisticsId.setBackgroundColor(Color.TRANSPARENT);
			regoodsLogisticsCompany.setEnabled(false);
			regoodsLogisticsCompany.setBackgroundColor(Color.TRANSPARENT);
			requestType = RETURN_GOODS;
			getGoodsApplyDetail();
		}
	}

	/**
	 * 填充退款detail
	 */
	private void showRefundDetail(List<ApplyGoodInfo> goodsList) {
		// Inflates one row per goods item into refundGoodsDetail; a null or empty list adds
		// nothing, and rows are appended to whatever the container already holds.
		if (goodsList != null && !goodsList.isEmpty()) {
			for (int i = 0; i < goodsList.size(); i++) {
				ApplyGoodInfo goodInfo = goodsList.get(i);
				View detailItem = LayoutInflater.from(ApplyDetailActivity.this)
						.inflate(ResourceUtil.getLayoutId(context, "apply_detail_orderitem"), null);
				mHolder = new ViewHolder(detailItem);
				ImageView goodImg = (ImageView) $(ResourceUtil.getId(context, "goods_img"));
				TextView goodName = (TextView) $(ResourceUtil.getId(context, "goods_name"));
				TextView goodspec = (TextView) $(ResourceUtil.getId(context, "goods_spec"));
				TextView goodPrice = (TextView) $(ResourceUtil.getId(context, "goods_price"));
				TextView goodNum = (TextView) $(ResourceUtil.getId(context, "goods_num"));
				imageLoader.displayImage(goodInfo.getGoodImg(), goodImg);
				goodName.setText(goodInfo.getGoodName());// 名字；
				goodNum.setText("x" + goodInfo.getGoodNumber());// 数量；
				goodspec.setText(goodInfo.getSpceName());// 规格；
				// The price string resource is used as a format with one placeholder, filled with
				// the two-decimal price; for example, 19.9 gives "19.90".
				goodPrice.setText(String.format(
						getString(ResourceUtil.getStringId(context, "group_good_price")),
						format.format(goodInfo.getGoodPrice())));// 价格；
				refundGoodsDetail.addView(detailItem);
			}
		}
	}

	/**
	 * 填充退货detail
	 */
	@SuppressLint("NewApi")
	private void showReturnGoodsDetail(List<ApplyGoodInfo> goodsList) {

		// The recId and goodId extras of the launching intent pick the rows to show; only items
		// matching both values are displayed.
		String recId = getIntent().getStringExtra("recId");
		String applyGoodsId = getIntent().getStringExtra("goodId");
		if (goodsList == null || goodsList.size() == 0) {
		} else {
			for (int i = 0; i < goodsList.size(); i++) {
				ApplyGoodInfo goodInfo = goodsList.get(i);
				if (applyGoodsId.equals(goodInfo.getGoodId())
						&& recId.equals(goodInfo.getRecId())) {
					View detailItem = LayoutInflater.from(
							ApplyDetailActivity.this).inflate(
							ResourceUtil.getLayoutId(context, "apply_detail_orderitem"), null);
					mHolder = new ViewHolder(detailItem);
					ImageView goodImg = (ImageView) $(ResourceUtil.getId(context, "goods_img"));
					TextView goodName = (TextView) $(ResourceUtil.getId(context, "goods_name"));
					TextView goodspec = (TextView) $(ResourceUtil.getId(context, "goods_spec"));
					TextView goodPrice = (TextView) $(ResourceUtil.getId(context, "goods_price"));
					TextView goodNum = (TextView) $(ResourceUtil.getId(context, "goods_num"));
					imageLoader.displayImage(goodInfo.getGoodImg(), goodImg);
					goodName.setText(goodInfo.getGoodName());// 名字；
					goodNum.setText("x" + goodInfo.getGoodNumber());// 数量；
					goodspec.setText(goodInfo.getSpceName());// 规格；
					goodPrice.setText(String.format(
							getString(ResourceUtil.getStringId(context, "group_good_price")),
							format.format(goodInfo.getGoodPrice())));// 价格；
					// The return amount is quantity times unit price, e.g. 3 x 19.9 = 59.7, shown
					// as "59.70" in the price format. When several items match, this amount and
					// the logistics, reason and status fields end up holding the last match.
					double returnMoney = goodInfo.getGoodNumber() * goodInfo.getGoodPrice();
					regoodsMoney.setText(String.format(
							getString(ResourceUtil.getStringId(context, "group_good_price")),
							format.format(returnMoney)));

					regoodsLogisticsId.setText(goodInfo.getExpressnumber());
					regoodsLogisticsCompany.setText(goodInfo.getExpressname());
					regoodsReason.setText(goodInfo.getReason());
					// The return path takes its status from each matching goods item, while the
					// refund path uses the application-level state.
					setRegoodsStatus(goodInfo.getApplyStatus());

					applyGoodsLayout.addView(detailItem);
				}
			}

		}
		// Same rule as the logistics block in initViews: a non-empty virtual list hides the
		// return-goods account title and block.
		if (virtuallist != null && !virtuallist.isEmpty()) {
			regoodsAccountTV.setVisibility(View.GONE);
			regoodsAccountLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCacheResponse(Object response) {

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Hides the whole detail content. A null error only shows the weak-network toast;
		// otherwise the empty-result frame gets an image and a message chosen from the error
		// status.
		cancelProgress();
		rootLayout.setVisibility(View.GONE);
		if (error == null) {
			showToast(ResourceUtil.getStringId(context, "weak_net"));
		} else {
			super.initUnexpectedLayout(
					unexpected,
					Utils.errorImg(error.mStatus),
					Utils.error(error.mStatus, ApplyDetailActivity.this,
							error.message));
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onResponse(Object response) {
		cancelProgress();
		// Reveals the content that a previous error may have hidden.
		rootLayout.setVisibility(View.VISIBLE);
		// Every value other than REFUND is treated as a return-goods response.
		if (requestType == REFUND) {
			RefundDetailRespone refundDetailRespone = (RefundDetailRespone) response;
			ApplyDetail applydetail = refundDetailRespone.getApplydetail();
			ApplyOrderGoodDetail ordergooddetail = refundDetailRespone
					.getOrderdetail();
			if (ordergooddetail != null) {
				orderNO.setText(ordergooddetail.getOrder_sn());
				String consignee = ordergooddetail.getConsignee();
				if (Utils.isEmpty(consignee)) {
					applyNameLayout.setVisibility(View.VISIBLE);
					applyName.setText(consignee);
				} else {
					applyNameLayout.setVisibility(View.GONE);
				}
				applyPhone.setText(ordergooddetail.getMobile());
				// goods_amount arrives as a string and is parsed before formatting, e.g. "120"
				// shows as "￥120.00".
				refundMoney.setText("￥"
						+ format.format(Double.parseDouble(ordergooddetail
								.getGoods_amount())));
				applyTime.setText(ordergooddetail.getAdd_time());
				// 填充商品信息；
				showRefundDetail(ordergooddetail.getGoodsList());
			}
			// 填充退款信息；
			String alipayAccount = applydetail.getAlipayAcount();
			// The refund account title and block show only for a non-empty account.
			if (alipayAccount != null && !alipayAccount.isEmpty()) {
				// The return-goods account views are hidden here as well, so only the refund
				// account block is showing.
				regoodsAccountTV.setVisibility(View.GONE);
				regoodsAccountLayout.setVisibility(View.GONE);
				refundAccountTV.setVisibility(View.VISIBLE);
				refundAccountLayout.setVisibility(View.VISIBLE);
				refundAccount.setText(alipayAccount);
			} else {
				refundAccountTV.setVisibility(View.GONE);
				refundAccountLayout.setVisibility(View.GONE);
			}
			refundReason.setText(applydetail.getReason());
			setRegoodsStatus(applydetail.getState());
		}
		// 填充退货信息
		else {
			// The return-goods account block stays hidden on this path, whatever the virtual list
			// holds.
			regoodsAccountTV.setVisibility(View.GONE);
			regoodsAccountLayout.setVisibility(View.GONE);
			ReturnGoodsDetailRespone returnGoodsDetailRespone = (ReturnGoodsDetailRespone) response;
			// A null response fills nothing, so the views keep their layout defaults.
			if (returnGoodsDetailRespone != null) {
				ApplyOrderGoodDetail applyGoodDetail = returnGoodsDetailRespone
						.getOrdergooddetail();
				orderNO.setText(applyGoodDetail.getOrder_sn());
				String consignee = applyGoodDetail.getConsignee();
				if (Utils.isEmpty(consignee)) {
					applyNameLayout.setVisibility(View.VISIBLE);
					applyName.setText(consignee);
				} else {
					applyNameLayout.setVisibility(View.GONE);
				}
				applyPhone.setText(applyGoodDetail.getMobile());
				applyTime.setText(applyGoodDetail.getAdd_time());
				showReturnGoodsDetail(applyGoodDetail.getGoodsList());
			}

		}

	}

	/**
	 * 退款申请状态 wait_check (待审核)processing； rerurn_no_pass（未通过）rejected
	 * rerurn_pass （通过）agreed rerurn_no_pay （已退款） refund
	 */
	public void setRegoodsStatus(String applyStatus) {
		// Maps each of the four known status codes to a drawable name and a string name, which are
		// then resolved by name through ResourceUtil.
		String text = null;
		String resIcon = null;
		if ("processing".equals(applyStatus)) {
			resIcon = "wait_check";
			text = "order_wait_deal";
		} else if ("rejected".equals(applyStatus)) {
			resIcon = "rerurn_no_pass";
			text = "order_nopass";
		} else if ("agreed".equals(applyStatus)) {
			resIcon = "rerurn_pass";
			text = "order_pass";
		} else if ("refund".equals(applyStatus)) {
			resIcon = "rerurn_no_pay";
			text = "order_payed";
		}
		regoodsWaitIv.setImageResource(ResourceUtil.getDrawableId(context, resIcon));
		regoodsWaitTv.setText(getString(ResourceUtil.getStringId(context, text)));
	}

}
