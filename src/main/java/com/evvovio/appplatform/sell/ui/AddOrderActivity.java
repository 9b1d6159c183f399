/*
 * Builds a confirm-order screen from the goods list held by ShopHomeActivity, totals the goods in
 * money or in points depending on the activity_type extra, and submits the order to the server.
 * initViews binds the views and then calls initData, which adds one row per item and seeds
 * productPrice, productScore and orderPrice. Address, shipping, coupon and phone-check choices are
 * made in other screens started for a result. onActivityResult writes each choice into the shared
 * ProductDetailCondition and recomputes orderPrice through computePrice. The commit button runs
 * verify, which checks the needed choices before addOrder posts the order as JSON; onResponse then
 * opens the order detail or shows a success toast, and closes the screen.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.DefaultAddress;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.ViewHolder;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.AddOrderConditionBean;
import com.evvovio.appplatform.sell.bean.DeliveryAddress;
import com.evvovio.appplatform.sell.bean.ExpressBean;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.bean.GoodsCondition;
import com.evvovio.appplatform.sell.bean.OrderWxResultBean;
import com.evvovio.appplatform.sell.bean.ProductDetailCondition;
import com.evvovio.appplatform.sell.bean.StoreCoupon;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 添加订单 入参：ProductDetailCondition 出参 ：OrderWxResultBean
 */
public class AddOrderActivity extends BaseActivity implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {
	private Button commitOrder;
	private Button btnPhoneCheck;
	private TextView tvProductScore, couponMoney, couponName,
			expressMoney, productTotalPrice, orderTotalPrice,
			expressName, addressName, tvGoodsScore, orderTotalScore;
	private EditText etPhone, productMessage;
	private LinearLayout addressLayout, expressLayout, phoneLayout,
			goodsLayout, coupon;
	private RelativeLayout chooseAddress, chooseExpress, chooseCoupon,
			productPriceLayout, productScoreLayout;
	private ImageView select, cancel;
	private Context context;
	/**
	 * Format strings loaded from resources in initViews and filled in with String.format; they
	 * must be loaded before initData uses them.
	 */
	private String score, groupGoodPrice, sendMoney, stringCouponMoney,
			activityType;
	public static final int CHOOSE_ADDRESS = 0x01;
	/**
	 * Request code for the shipping picker; its result goes to chooseExpressed.
	 */
	public static final int CHOOSE_EXPRESS = 0x02;
	private static final String COUPON_TYPE_DISCOUNT = "3";
	/**
	 * Goods to order, taken from ShopHomeActivity. The first item's goods type decides whether the
	 * order needs a phone check or an address and shipping.
	 */
	private List<GoodDetail> details;
	private DecimalFormat format;
	/**
	 * View ids are resolved by name at runtime and compared with the clicked view's id in onClick.
	 * Several of them are static, so every instance shares them.
	 */
	private static int rIdChooseAddress = 0;
	private int rIdChooseExpress;

	private static int rIdChooseCoupon;
	private static int rIdTvTitleRight;
	private static int rIdBtnCommitOrder;
	private int rIdCancel;
	private static int rIdBtnPhoneCheck;
	private VolleyHttpClient volleyHttpClient;
	private double productPrice;
	private int productScore;
	private int goodsScore = 0;
	/**
	 * expressPrice is the shipping fee after any free-shipping reduction. couponPrice holds a rate
	 * such as 0.8 when isTypeDiscount is true, and a money amount otherwise.
	 */
	private double expressPrice = 0, couponPrice = 0;
	private String cityId, provinceId;
	/**
	 * One entry per ordered item, in goods order, telling whether that item ships free;
	 * chooseExpressed reads it.
	 */
	private final List<Boolean> freeShippingList = new ArrayList<Boolean>();
	/**
	 * These are static, so the last picked address id outlives this screen; onActivityResult sets
	 * them when an address is chosen.
	 */
	public static boolean isChange = true;
	public static String changedAddressId = "";
	private static final int FREE_SHIPPING_DISCOUNT = 10;
	// 实付金额
	private double orderPrice;

	private final AddOrderConditionBean orderBean = new AddOrderConditionBean();
	/**
	 * Request detail filled in step by step: the address at init or on picking, shipping in
	 * chooseExpressed, the coupon on picking, and the remaining fields in addOrder.
	 */
	private final ProductDetailCondition condition = new ProductDetailCondition();
	/**
	 * One entry per ordered item, sent with the detail as the order's goods list.
	 */
	private final List<GoodsCondition> goodsConditions = new ArrayList<GoodsCondition>();

	private DeliveryAddress address;

	private String mobilePhone;

	private boolean isTypeDiscount = false;
	private UserInfo userInfo;

	/**
	 * True once the phone number counts as verified; verify requires it for virtual goods.
	 */
	private boolean isVerifyTrue = false;
	private static final String PRICE_FORMAT = "0.00";

	/**
	 * 选择快递
	 */
	private void chooseExpressed(final ExpressBean bean) {
		// Shows the chosen carrier and records its id. The fee starts at 0 and each branch below
		// overwrites it, so with an empty freeShippingList no branch runs, the fee stays 0 and the
		// shown totals are unchanged.
		expressName.setText(bean.getName());
		condition.setShippingid(String.valueOf(bean.getSendtype_id()));
		condition.setShippingfee(String.valueOf((0)));
		if (activityType.equals("common")
				|| activityType.equals("integralMall")) {
			// If any item is free-shipping, the fee is reduced by FREE_SHIPPING_DISCOUNT. A price of 15
			// becomes 5, and a price of 10 or less becomes 0. The full price is charged only when
			// the last item is reached with no free-shipping item found.
			for (int i = 0; i < freeShippingList.size(); i++) {
				if (freeShippingList.get(i)) {
					if (bean.getPrice() > FREE_SHIPPING_DISCOUNT) {
						condition.setShippingfee(String.valueOf((bean
								.getPrice() - FREE_SHIPPING_DISCOUNT)));
						expressMoney.setText(String.format(sendMoney, format
								.format(bean.getPrice() - FREE_SHIPPING_DISCOUNT)));
						expressPrice = bean.getPrice() - FREE_SHIPPING_DISCOUNT;
						// computePrice must run after expressPrice is set so that the total
						// includes the new fee.
						computePrice();
						orderTotalPrice.setText(String.format(groupGoodPrice,
								format.format(orderPrice)));
						break;
					} else {
						condition.setShippingfee(String.valueOf(0.00));
						expressMoney.setText(String.format(sendMoney,
								format.format(0.00)));
						expressPrice = 0.00;
						computePrice();
						orderTotalPrice.setText(String.format(groupGoodPrice,
								format.format(orderPrice)));
						break;
					}
				} else if (i == freeShippingList.size() - 1) {
					condition.setShippingfee(String.valueOf((bean.getPrice())));
					expressMoney.setText(String.format(sendMoney,
							format.format(bean.getPrice())));
					expressPrice = bean.getPrice();
					computePrice();
					orderTotalPrice.setText(String.format(groupGoodPrice,
							format.format(orderPrice)));
				}
			}
		} else {
			// Other activity types never get the free-shipping reduction and are charged the full
			// carrier price.
			condition.setShippingfee(String.valueOf((bean.getPrice())));
			expressMoney.setText(String.format(sendMoney,
					format.format(bean.getPrice())));
			expressPrice = bean.getPrice();
			computePrice();
			orderTotalPrice.setText(String.format(groupGoodPrice,
					format.format(orderPrice)));
		}

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// With grouping off, 1234.5 prints as 1234.50 with no thousands separator. The same
		// formatter also rounds the item prices sent to the server.
		format = new DecimalFormat("##0.00");
		format.setGroupingUsed(false);
		details = ShopHomeActivity.getGoodsItems();
		activityType = getIntent().getStringExtra("activity_type");
		// Everything below needs the signed-in user; when userInfo is null, only the formatter,
		// goods list and activity type get set.
		if (userInfo != null) {
			DefaultAddress defAddress = userInfo.getDefaultAddress();
			if (defAddress != null) {
				// A default address pre-selects the address id, province id and city id only when
				// its detail text is non-empty; the shipping picker needs those ids.
				if (!defAddress.getAddressdetail().equals("")) {
					addressName.setText(defAddress.getAddressdetail());
					condition.setAddressid(String.valueOf(defAddress
							.getAddress_id()));
					cityId = defAddress.getCityid();
					provinceId = defAddress.getProviceid();
				}
			}
			// Points-mall orders cannot use coupons, so the coupon row is hidden and the commit
			// label changes.
			if (activityType.equals("integralMall")) {
				coupon = (LinearLayout) $(ResourceUtil.getId(context, "coupon"));
				coupon.setVisibility(View.GONE);
				commitOrder.setText(ResourceUtil.getStringId(context, "now_pay"));
			}
			if (!details.isEmpty()) {
				for (int i = 0; i < details.size(); i++) {
					// Each item yields one request entry (goods id, spec, quantity, unit price)
					// and one inflated row added to goodsLayout.
					GoodsCondition goodsCondition = new GoodsCondition();
					GoodDetail detail = details.get(i);
					goodsCondition.setGoodsid(detail.getGoodsId());
					goodsCondition.setSpecid(detail.getSpacId());
					goodsCondition.setGoodsnumber(String.valueOf(detail.getBuyNum()));
					View view = LayoutInflater.from(this).inflate(
							ResourceUtil.getLayoutId(context, "order_good_item"), null);
					mHolder = new ViewHolder(view);
					TextView tvProductName = (TextView) $(ResourceUtil.getId(context, "tv_product_name"));
					TextView tvProductPrice = (TextView) $(ResourceUtil.getId(context, "tv_good_price"));
					TextView tvProductNumber = (TextView) $(ResourceUtil.getId(context, "tv_product_number"));
					tvProductName.setText(detail.getGoodsname());
					tvProductNumber.setText(String.format(
							getString(ResourceUtil.getStringId(context, "buy_num")),
							detail.getBuyNum()));
					// Points granted by the order are giveIntegral times quantity; for example, 5
					// points × 3 units adds 15.
					goodsScore = goodsScore + detail.getGiveIntegral()
							* detail.getBuyNum();
					// The unit price depends on the activity type: points for the points mall,
					// shop price for common sales, activity price otherwise. Totals add price ×
					// quantity; for example, 12.50 × 2 adds 25.00.
					if (activityType.equals("integralMall")) {
						tvProductPrice.setText(String.format(score,
								detail.getScore()));
						productScore = productScore + detail.getScore()
								* detail.getBuyNum();
						goodsCondition.setGoodsprice(detail.getScore());
					} else if (activityType.equals("common")) {
						tvProductPrice.setText(String
								.format(groupGoodPrice, format
										.format(detail.getShopprice())));
						productPrice = productPrice + detail.getShopprice()
								* detail.getBuyNum();
						// The unit price sent is rounded through the formatter and parsed back;
						// for example, 9.999 becomes 10.00.
						goodsCondition.setGoodsprice(Double.valueOf(format
								.format(detail.getShopprice())));
					} else {
						tvProductPrice
								.setText(String.format(
										groupGoodPrice,
										format.format(detail.getActivity_price())));
						productPrice = productPrice
								+ detail.getActivity_price()
								* detail.getBuyNum();
						goodsCondition.setGoodsprice(Double.valueOf(format
								.format(detail.getActivity_price())));
					}
					// Kept index-aligned with goodsConditions for the free-shipping check in
					// chooseExpressed.
					freeShippingList.add(detail.isFreeShipping());
					goodsConditions.add(goodsCondition);
					goodsLayout.addView(view);
				}
			}
			// Before any shipping or coupon is chosen, the amount due equals the goods total.
			orderPrice = productPrice;
			String addScore = getString(ResourceUtil.getStringId(context, "add_score"));
			// Points-mall orders show points totals and a money total of 0.00. Other orders hide
			// the points rows and show money totals.
			if (activityType.equals("integralMall")) {
				productPriceLayout.setVisibility(View.GONE);
				tvProductScore.setText(String.format(score, productScore));
				orderTotalScore.setText(String.format(score, productScore));
				tvGoodsScore.setText(String.format(addScore, goodsScore));
				productTotalPrice
						.setText(String.format(groupGoodPrice, PRICE_FORMAT));
				orderTotalPrice
						.setText(String.format(groupGoodPrice, PRICE_FORMAT));
			} else {
				productScoreLayout.setVisibility(View.GONE);
				tvProductScore.setVisibility(View.GONE);
				tvGoodsScore.setText(String.format(addScore, goodsScore));
				productTotalPrice.setText(String.format(groupGoodPrice,
						format.format(productPrice)));
				orderTotalPrice.setText(String.format(groupGoodPrice,
						format.format(orderPrice)));
			}
			couponMoney.setText(String.format(stringCouponMoney,
					format.format(0.00)));
			expressMoney.setText(String.format(sendMoney, format.format(0.00)));

			// Only the first item's goods type is checked. Type 1 uses a verified phone number
			// instead of an address and shipping.
			if (1 == details.get(0).getGoodtype()) {
				addressLayout.setVisibility(View.GONE);
				expressLayout.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.VISIBLE);
				// When Utils.isEmpty returns true for the stored number, that number is treated as
				// already verified and the field and check button are locked. Otherwise the user
				// must verify through the check button.
				if (Utils.isEmpty(userInfo.getMobilephone())) {
					mobilePhone = userInfo.getMobilephone();
					etPhone.setText(mobilePhone);
					isVerifyTrue = true;
					btnPhoneCheck.setVisibility(View.GONE);
					etPhone.setClickable(false);
					btnPhoneCheck.setClickable(false);
					etPhone.setEnabled(false);
					etPhone.setFocusable(false);
					etPhone.setFocusableInTouchMode(false);
				} else {
					isVerifyTrue = false;
					btnPhoneCheck.setClickable(true);
					etPhone.setClickable(true);
					etPhone.setEnabled(true);
				}
			} else {
				// Other goods need no phone check; verify looks for an address and shipping
				// instead.
				isVerifyTrue = false;
				addressLayout.setVisibility(View.VISIBLE);
				expressLayout.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		volleyHttpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
		super.setLeftButton();
		super.setTitleText(ResourceUtil.getStringId(context, "confirm_order"));
		tvProductScore = (TextView) $(ResourceUtil.getId(context, "tv_good_score"));
		tvGoodsScore = (TextView) $(ResourceUtil.getId(context, "tv_goods_score"));
		orderTotalScore = (TextView) $(ResourceUtil.getId(context, "order_total_score"));
		// Resolved ids are kept so that onClick can match the clicked view.
		rIdBtnCommitOrder = ResourceUtil.getId(context, "btn_commit_order");
		commitOrder = (Button) $(rIdBtnCommitOrder);// 提交订单
		expressMoney = (TextView) $(ResourceUtil.getId(context, "tv_send_money"));
		productMessage = (EditText) $(ResourceUtil.getId(context, "et_message"));
		couponMoney = (TextView) $(ResourceUtil.getId(context, "tv_coupon_money"));
		couponName = (TextView) $(ResourceUtil.getId(context, "tv_coupon_name"));
		expressName = (TextView) $(ResourceUtil.getId(context, "tv_express"));
		addressName = (TextView) $(ResourceUtil.getId(context, "tv_address"));
		select = (ImageView) $(ResourceUtil.getId(context, "select"));
		rIdCancel = ResourceUtil.getId(context, "cancel");
		cancel = (ImageView) $(rIdCancel);
		productPriceLayout = (RelativeLayout) $(ResourceUtil.getId(
				context, "product_price_layout"));
		productScoreLayout = (RelativeLayout) $(ResourceUtil.getId(
				context, "product_score_layout"));
		// The cancel icon clears the chosen coupon; see the rIdCancel branch in onClick.
		cancel.setOnClickListener(this);
		// 选择收货地址
		rIdChooseAddress = ResourceUtil.getId(context, "choose_address");
		chooseAddress = (RelativeLayout) $(rIdChooseAddress);
		chooseAddress.setOnClickListener(this);
		// 选择快递
		rIdChooseExpress = ResourceUtil.getId(context, "choose_express");
		chooseExpress = (RelativeLayout) $(rIdChooseExpress);
		chooseExpress.setOnClickListener(this);
		// 选择优惠券
		rIdChooseCoupon = ResourceUtil.getId(context, "choose_coupon");
		chooseCoupon = (RelativeLayout) $(rIdChooseCoupon);
		chooseCoupon.setOnClickListener(this);
		commitOrder.setOnClickListener(this);
		productTotalPrice = (TextView) $(ResourceUtil.getId(
				context, "product_total_price"));
		orderTotalPrice = (TextView) $(ResourceUtil.getId(
				context, "order_total_price"));
		goodsLayout = (LinearLayout) $(ResourceUtil.getId(
				context, "product_list_layout"));
		// 手机号码验证
		etPhone = (EditText) $(ResourceUtil.getId(context, "et_phone"));
		rIdBtnPhoneCheck = ResourceUtil.getId(context, "btn_phone_check");
		btnPhoneCheck = (Button) $(rIdBtnPhoneCheck);
		btnPhoneCheck.setOnClickListener(this);
		// Only the id is stored here. A click carrying this id runs verify without submitting.
		rIdTvTitleRight = ResourceUtil.getId(context, "tv_title_right");
		groupGoodPrice = getString(ResourceUtil.getStringId(
				context, "group_good_price"));
		sendMoney = getString(ResourceUtil.getStringId(context, "send_money"));
		score = getString(ResourceUtil.getStringId(context, "score"));
		stringCouponMoney = getString(ResourceUtil.getStringId(
				context, "coupon_money"));
		addressLayout = (LinearLayout) $(ResourceUtil.getId(
				context, "address_layout"));
		expressLayout = (LinearLayout) $(ResourceUtil.getId(
				context, "express_layout"));
		phoneLayout = (LinearLayout) $(ResourceUtil.getId(context, "phone_layout"));
		// userInfo must be read before initData runs, because initData skips all its filling when
		// it is null.
		userInfo = BaseApplication.getInstance().getUserInfo();

		productMessage
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returns true only for an Enter key event, reporting it handled; other
						// editor actions get default handling.
						return event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
					}

				});

		initData();
	}

	/**
	 * 添加订单
	 */
	public void addOrder() {
		// Progress stays on until onResponse or onErrorResponse cancels it.
		showProgress();
		condition.setToken(BaseApplication.getInstance().getmToken());
		condition.setUserid(userInfo.getUserid());
		condition.setPostscript(productMessage.getText().toString().trim());
		// The amounts come from fields kept current by initData and computePrice; orderamount
		// already includes shipping and any coupon.
		condition.setGoodsamount(productPrice);
		condition.setIntegral(String.valueOf(productScore));
		condition.setOrderamount(orderPrice);
		condition.setMobilephone(mobilePhone);
		// Non-common orders carry the activity type as the extension code and the actId extra as
		// its id.
		if (!activityType.equals("common")) {
			condition.setExtensioncode(activityType);
			condition.setExtensionid(getIntent().getStringExtra("actId"));
		}
		orderBean.setDetail(condition);
		orderBean.setGoods(goodsConditions);
		// The whole order goes as one JSON string in the params form field. This activity receives
		// the response, cache and error callbacks.
		String orderJson = com.evvovio.appplatform.sell.utils.Utils.createOrderBeanToJson(orderBean);
		Log.d("Json", orderJson);
		String url = com.evvovio.appplatform.sell.utils.Utils
				.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_addOrderV3");
		Map<String, String> params = new HashMap<String, String>();
		params.put("params", orderJson);
		volleyHttpClient.post(url, OrderWxResultBean.class, null, params, this,
				this, this, false);
	}

	/**
	 * 计算实付金额 分成两种
	 */
	public void computePrice() {
		// A discount coupon scales only the goods total, for example 100 × 0.8 + 10 shipping = 90.
		// A money coupon is subtracted, for example 100 + 10 − 20 = 90.
		if (isTypeDiscount) {
			orderPrice = productPrice * couponPrice + expressPrice;
		} else {
			orderPrice = productPrice + expressPrice - couponPrice;
		}
		// Totals under one cent become 0; this includes negative results such as 5 + 0 − 20 = −15.
		if (orderPrice < 0.01) {
			orderPrice = 0;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is ignored, so earlier choices stay in place. Request codes are
		// CHOOSE_EXPRESS for shipping, 1001 for coupons, 1002 for addresses and 1111 for the phone
		// check.
		if (data != null) {
			switch (requestCode) {
			case CHOOSE_EXPRESS:
				ExpressBean bean = (ExpressBean) data
						.getSerializableExtra("express");
				chooseExpressed(bean);
				break;
			case 1001:
				StoreCoupon storeCoupon = (StoreCoupon) data
						.getSerializableExtra("readusebean");
				condition.setCouponid(storeCoupon.getId());
				if (storeCoupon.getTitle() != null) {
					couponName.setText(storeCoupon.getTitle());
				}
				// When both title and code are present, the coupon code is shown because it is set
				// last.
				if (storeCoupon.getCouponSn() != null) {
					couponName.setText(storeCoupon.getCouponSn());
				}
				// Discount coupons store a tenths rate; for example, amount 8 becomes 0.8, which
				// is 80% of the goods total. Other coupons store the amount itself.
				if (storeCoupon.getCouponType().equals(COUPON_TYPE_DISCOUNT)) {
					couponMoney.setText(storeCoupon.getAmount()
							+ getString(ResourceUtil.getStringId(context, "discount")));
					couponPrice = storeCoupon.getAmount() / 10.0;
					isTypeDiscount = true;
					computePrice();
				} else {
					couponMoney.setText(String.format(stringCouponMoney,
							storeCoupon.getAmount()));
					isTypeDiscount = false;
					couponPrice = storeCoupon.getAmount();
					computePrice();
				}
				// computePrice already clamps to 0, so the else branch shows 0.00.
				if (orderPrice > 0) {
					orderTotalPrice.setText(String.format(groupGoodPrice,
							format.format(orderPrice)));
				} else {
					orderTotalPrice.setText(String.format(groupGoodPrice,
							format.format(0)));
				}
				// Swaps the select icon for the cancel icon so that the coupon can be removed.
				select.setVisibility(View.GONE);
				cancel.setVisibility(View.VISIBLE);
				break;
			case 1002:
				address = (DeliveryAddress) data.getSerializableExtra("readusebean");
				// A null district is printed as empty text instead of null.
				String district = address.getDistrict() == null ? "" : address.getDistrict();
				addressName.setText(address.getProvince() + " "
						+ address.getCity() + " " + district + " "
						+ address.getAddress());
				// The picked address replaces any default one, and the province and city ids are
				// updated for the next shipping pick.
				condition.setAddressid(address.getAddress_id());
				isChange = false;
				changedAddressId = address.getAddress_id();
				cityId = address.getCityId();
				provinceId = address.getProvinceId();
				break;
			case 1111:
				// The check screen reports success in isVerify; a missing extra counts as failure.
				isVerifyTrue = data.getBooleanExtra("isVerify", false);
				if (isVerifyTrue) {
					// On success, the typed number is saved to the app-wide user info and the
					// phone field is locked. On failure, the field stays editable and the check
					// button is shown.
					BaseApplication.getInstance().getUserInfo()
							.setMobilephone(etPhone.getText().toString().trim());
					btnPhoneCheck.setClickable(false);
					etPhone.setClickable(false);
					etPhone.setEnabled(false);
					etPhone.setFocusable(false);
					etPhone.setFocusableInTouchMode(false);
					btnPhoneCheck.setVisibility(View.GONE);
				} else {
					btnPhoneCheck.setClickable(true);
					etPhone.setClickable(true);
					btnPhoneCheck.setVisibility(View.VISIBLE);
					etPhone.setEnabled(true);
					etPhone.setFocusable(true);
					etPhone.setFocusableInTouchMode(true);
				}
				break;
			}
		}
	}

	@Override
	public void onCacheResponse(Object response) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == rIdChooseAddress) {
			// Address picking opens the common list in mode 13, and the result comes back under
			// request code 1002.
			Intent intent = com.evvovio.appplatform.sell.utils.Utils.intentEPortal(context,
					"com.evvovio.appplatform.sell.ui.SellCommonListActivity");
			if (intent != null && intent.getComponent() != null) {
				intent.putExtra("common_listview_type", 13);
				intent.putExtra(
						"parentname",
						getString(ResourceUtil.getStringId(context, "center_address")));
				intent.putExtra("common_ispersonal", true);
				startActivityForResult(intent, 1002);
			}
		} else if (v.getId() == rIdChooseExpress) {
			// 选择快递
			if (com.evvovio.appplatform.sell.utils.Utils.isEmpty(provinceId)
					&& com.evvovio.appplatform.sell.utils.Utils.isEmpty(cityId)) {
				// The shipping picker opens only when the sell Utils.isEmpty check returns true
				// for both the province id and the city id. Otherwise a toast asks for an address.
				// Both ids are passed on as extras.
				Intent intent = com.evvovio.appplatform.sell.utils.Utils
						.intentEPortal(
								context,
								"com.evvovio.appplatform.sell.ui.ChooseExpressActivity");
				if (intent != null && intent.getComponent() != null) {
					intent.putExtra("proviceid", provinceId);
					intent.putExtra("cityid", cityId);
					startActivityForResult(intent, CHOOSE_EXPRESS);
				}
			} else {
				showToast(ResourceUtil.getStringId(context, "select_address"));
			}

		} else if (v.getId() == rIdBtnPhoneCheck) {
			mobilePhone = etPhone.getText().toString().trim();
			// The trimmed number goes to the check screen only when Utils.isEmpty returns true for
			// it and it passes isMobileNO; each failed test shows its own toast.
			if (Utils.isEmpty(mobilePhone)) {
				if (Utils.isMobileNO(mobilePhone)) {
					Intent intent = com.evvovio.appplatform.sell.utils.Utils
							.intentEPortal(
									context,
									"com.evvovio.appplatform.sell.ui.VerifyActivity");
					intent.putExtra("phoneNum", mobilePhone);
					startActivityForResult(intent, 1111);
				} else {
					showToast(ResourceUtil.getStringId(context, "phone_mode"));
				}
			} else {
				showToast(ResourceUtil.getStringId(context, "phone_hint"));
			}
		} else if (v.getId() == rIdChooseCoupon) {
			// Coupon picking opens the common list in mode 14 and passes the current amount due,
			// which already includes shipping and any coupon applied, as good_price.
			Intent intent = com.evvovio.appplatform.sell.utils.Utils.intentEPortal(context,
					"com.evvovio.appplatform.sell.ui.SellCommonListActivity");
			if (intent != null && intent.getComponent() != null) {
				intent.putExtra("common_listview_type", 14);
				intent.putExtra("parentname", getString(ResourceUtil.getStringId(context, "please_select_getcoupon")));
				intent.putExtra("common_ispersonal", true);
				intent.putExtra("common_isbuy", true);
				intent.putExtra("good_price", orderPrice);
				startActivityForResult(intent, 1001);
			}
		} else if (v.getId() == rIdTvTitleRight) {
			// The title's right button only validates; only the commit button submits.
			verify(false);
		} else if (v.getId() == rIdBtnCommitOrder) {
			verify(true);
		} else if (v.getId() == rIdCancel) {
			// Removing the coupon clears the coupon id, the rate or amount, and the discount flag.
			// The total is then recomputed from goods and shipping alone.
			isTypeDiscount = false;
			condition.setCouponid("");
			couponName.setText(ResourceUtil.getStringId(context, "use_coupons"));
			couponMoney.setText(String.format(stringCouponMoney, format.format(0.00)));
			couponPrice = 0;
			computePrice();
			orderTotalPrice.setText(String.format(groupGoodPrice,
					format.format(orderPrice)));
			select.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate. context is assigned before initViews because
		// every resource lookup there uses it.
		super.setContentView(ResourceUtil.getLayoutId(this, "activity_add_order"));
		super.onCreate(savedInstanceState);
		this.context = AddOrderActivity.this;
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the goods list shared with ShopHomeActivity once this screen is finished; a
		// screen recreated after a configuration change still needs it.
		if (isFinishing()) {
			ShopHomeActivity.removeGoods();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Progress is cancelled first. A null error gets the generic weak-network message;
		// otherwise the message is built from the status code and the server text.
		super.cancelProgress();
		if (error == null) {
			showToast(ResourceUtil.getStringId(context, "weak_net"));
		} else {
			showToast(com.evvovio.appplatform.sell.utils.Utils.error(error.mStatus, this, error.message));
		}
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		OrderWxResultBean orderResultBean = (OrderWxResultBean) response;
		Intent intent;
		// Any successful order flags the cart for refresh.
		BaseApplication.getInstance().setRefreshCart(true);
		int integral_amount = userInfo.getIntegral_amount();
		// Orders not from the points mall always open the order detail screen with order_type 0.
		if (!orderResultBean.getDetail().getExtension_code()
				.equals("integralMall")) {
			intent = com.evvovio.appplatform.sell.utils.Utils.intentEPortal(context,
					"com.evvovio.appplatform.sell.ui.OrderDetailActivity");
			if (intent != null && intent.getComponent() != null) {
				intent.putExtra("detailOrder", orderResultBean);
				intent.putExtra("orderId", orderResultBean.getDetail().getOrder_id());
				intent.putExtra("activity_type", activityType);
				intent.putExtra("order_type", 0);
				startActivity(intent);
			}
		} else {
			// Points-mall orders deduct the points spent from the local balance; for example, 500
			// − 120 leaves 380. If money is still owed, the detail screen opens; otherwise only a
			// success toast shows.
			userInfo.setIntegral_amount(integral_amount
					- orderResultBean.getDetail().getIntegral());
			if (orderResultBean.getDetail().getOrder_amount() > 0.00) {
				intent = com.evvovio.appplatform.sell.utils.Utils
						.intentEPortal(
								context,
								"com.evvovio.appplatform.sell.ui.OrderDetailActivity");
				if (intent != null && intent.getComponent() != null) {
					intent.putExtra("detailOrder", orderResultBean);
					intent.putExtra("orderId", orderResultBean.getDetail().getOrder_id());
					intent.putExtra("activity_type", activityType);
					intent.putExtra("order_type", 0);
					startActivity(intent);
				}
			} else {
				showToast(ResourceUtil.getStringId(context, "buy_success"));
			}
		}
		// The screen closes in every success case, which also clears the shared goods list in
		// onDestroy.
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void verify(boolean orderVerify) {
		// Virtual goods (first item type 1) need a verified phone. Other goods need an address id
		// and a shipping id, and only chooseExpressed sets the shipping id.
		if (1 == details.get(0).getGoodtype()) {
			// 若是虚拟商品
			if (!isVerifyTrue) {
				showToast(ResourceUtil.getStringId(context, "verify_please"));
				return;
			}
		} else {
			// 非虚拟商品
			if (TextUtils.isEmpty(condition.getAddressid())) {
				showToast(ResourceUtil.getStringId(context, "please_select_address"));
				return;
			}

			if (TextUtils.isEmpty(condition.getShippingid())) {
				showToast(ResourceUtil.getStringId(context, "please_select_express"));
				return;
			}
		}
		// With orderVerify false, the checks run and show their toasts but nothing is sent.
		if (orderVerify) {
			addOrder();
		}
	}
}
