/*
 * Shows one shop order fetched from the server by the id in the launching intent. It draws the
 * order's status text, buttons, goods rows and virtual-goods codes. It also drives the actions the
 * status allows: paying with balance, Alipay or WeChat, cancelling, confirming receipt, and
 * opening the after-sales, logistics and review screens. Every request goes through one
 * volleyHttpClient with this activity as listener, and the shared requestType field tells
 * onResponse and onErrorResponse which kind of reply arrived. Each detail or verification reply
 * replaces order, goodsList and the amounts, clears the row containers and redraws through
 * showOrder. onCreate sets the payment flags and Keys before initViews starts the first request.
 */
package com.evvovio.appplatform.sell.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.AccountBalance;
import com.evvovio.appplatform.common.bean.AccountBalanceResult;
import com.evvovio.appplatform.common.bean.GoodSpac;
import com.evvovio.appplatform.common.bean.GoodsItem;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.ViewHolder;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.pay.Keys;
import com.evvovio.appplatform.pay.MD5;
import com.evvovio.appplatform.pay.Result;
import com.evvovio.appplatform.pay.Rsa;
import com.evvovio.appplatform.sell.bean.OrderDetail;
import com.evvovio.appplatform.sell.bean.OrderWxDetail;
import com.evvovio.appplatform.sell.bean.OrderWxResultBean;
import com.evvovio.appplatform.sell.bean.VirtualExpensing;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: OrderDetailActivity
 * @Description: 订单详情页面(待付款 待收货)
 */
public class OrderDetailActivity extends BaseActivity implements Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener {
    /**
     * 订单详情
     */
    private static final int ORDER_DETAIL = 1;
    /**
     * 确认收货
     */
    private static final int CONFIRM_RECEIPT = 3;
    /**
     * 支付成功，调用服务端方法
     */
    private static final int PAY_SUCCESS = 2;
    /**
     * 取消订单
     */
    private static final int ORDER_CANCEL = 5;
    /**
     * 订单验货（支付宝）
     */
    private static final int CONFIRM_VERIFICATION = 4;
    /**
     * 订单验货（微信）
     */
    private static final int CONFIRM_VERIFICATION_WX = 6;
    /**
     * 获取用户的余额
     */
    private static final int GET_BALANCE = 7;
    /**
     * 判断一级导航栏传过来的订单状态
     */
    private int tradeStatus;
    /**
     * 为true时点击按钮进入评价页面
     */
    private boolean needReview;
    /**
     * 判断当前的请求状态
     */
    private int requestType;
    /**
     * 直接获得当前订单的ID（返回时使用）
     */
    public static String ordedId;
    /**
     * 返回时是否需要刷新订单详情
     */
    public static boolean isRetrun = false;
    /**
     * 收货人电话
     */
    private TextView phoneNumber;
    /**
     * 按钮申请退货
     */
    private Button applyBtn;
    /**
     * 当前的订单ID
     */
    private String orderId;
    /**
     * 快 递
     */
    private TextView orderName;
    /**
     * 物流
     */
    private Button logistics;
    /**
     * 订单状态
     */
    private TextView orderSuccess;
    /**
     * 订单金额
     */
    private TextView orderMoney;
    /**
     * 收货人姓名
     */
    private TextView consigneeName;
    /**
     * 详细地址
     */
    private TextView detailAddress;
    /**
     * 订单编号
     */
    private TextView orderNumber;
    /**
     * 订单时间
     */
    private TextView orderTime;
    /**
     * 去支付
     */
    private Button purchase;
    /**
     * 产品总价
     */
    private TextView productPrice;
    /**
     * 运费
     */
    private TextView expressPrice;
    /**
     * 优惠券
     */
    private TextView couponPrice;
    /**
     * 积分商城中积分
     */
    private TextView scorePrice;
    /**
     * 图片下载器
     */
    private ImageLoader imageLoader;
    /**
     * 记载undexpect的布局
     */
    protected FrameLayout unexpected;
    /**
     * 防止屏幕闪烁，以及提高空间复用，将display布局
     */
    private RelativeLayout rootLayout;
    /**
     * 产品总积分
     */
    private TextView productScore;
    /**
     * 积分商城积分布局
     */
    private RelativeLayout scorePriceLayout;
    /**
     * 产品总积分布局
     */
    private RelativeLayout productScoreLayout;
    /**
     * 普通产品价格布局
     */
    private RelativeLayout productPriceLayout;
    /**
     * 支付按钮控制器
     */
    private LinearLayout payLayout;
    /**
     * 订单详情请求返回的数据
     */
    private OrderWxResultBean resultBean;
    /**
     * 订单中的商品列表
     */
    private List<GoodsItem> goodsList;
    /**
     * 申请售后中的商品布局
     */
    private LinearLayout goodsLayout;
    /**
     * 选择退货或者退款
     */
    private static final int TUIKUAN = 0;
    private static final int TUIHUO = 0;
    /**
     * 订单配送方式布局
     */
    private LinearLayout orderExpressLayout;
    /**
     * 配送方式
     */
    private TextView orderGetMode;
    /**
     * 余额布局
     */
    private RelativeLayout balanceLayout;
    /**
     * 余额
     */
    private TextView balanceMoney;
    /**
     * 余额支付金额
     */
    private EditText balancePayEditText;
    /**
     * 余额线
     */
    private View balanceLine;
    /**
     * 虚拟商品布局
     */
    private LinearLayout virtualLayout;
    /**
     * 虚拟商品列表
     */
    private LinearLayout virtualListLayout;
    /**
     * 查看退货
     */
    private Button lookRefund;
    /**
     * 选择支付类型
     */
    private PopupWindow popupWindow;
    /**
     * 订单
     */
    private OrderDetail order;
    /**
     * WeChat prepay data from the latest CONFIRM_VERIFICATION_WX reply. genPayReq and sendPayReq
     * read the app id, merchant id, prepay id and nonce from it, so it stays null until that reply
     * has been handled.
     */
    private OrderWxDetail wxorder;
    /**
     * 缓存当前的Context对象
     */
    private Context context;
    /**
     * 判断当前是否是积分商场：integralMall为积分商城
     */
    private String activityType;
    /**
     * 余额
     */
    private double balance;
    /**
     * 余额支付的金额
     */
    private double payByBalance;
    /**
     * 确认收货也，添加积分，标志着收的是哪个积分
     */
    private int orderScore;
    /**
     * 订单金额
     */
    private double orderAmount;
    /**
     * 当前的主题系要
     */
    private ThemeStyle themeStyle;
    /**
     * 是否使用货到付款
     */
    private int ispaycod;
    /**
     * 不使用货到付款
     */
    private static final int ISPAYCOD_NO = 0;
    /**
     * 使用货到付款
     */
    private static final int ISPAYCOD_YES = 1;
    /**
     * 请求网络的类
     */
    private VolleyHttpClient volleyHttpClient;

    Button paybtn;
    String pkgname;
    String price;

    /**
     * 初始化数据
     */
    private void initViews() {
        // Reads orderId and tradeStatus from the intent; tradeStatus defaults to 0, which
        // showOrder later replaces with the server status. It then binds every view by resource
        // name and wires the pay button. The detail request is started last, because its reply
        // fills the views bound here.
        setLeftButton();
        super.setTitleText(ResourceUtil.getStringId(context, "order_detail"));
        BaseApplication.getInstance().setRefreshIntegral(true);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        tradeStatus = intent.getIntExtra("tradeStatus", 0);
        imageLoader = BaseApplication.getInstance().getImageLoader();
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();

        productScore = (TextView) $(ResourceUtil.getId(context, "tv_product_score"));
        rootLayout = (RelativeLayout) $(ResourceUtil.getId(context, "root_layout"));
        goodsLayout = (LinearLayout) $(ResourceUtil.getId(context, "product_list_layout"));
        virtualLayout = (LinearLayout) $(ResourceUtil.getId(context, "order_virtual_layout"));
        virtualListLayout = (LinearLayout) $(ResourceUtil.getId(context, "virtual_list_layout"));
        orderSuccess = (TextView) $(ResourceUtil.getId(context, "tv_order_success"));
        orderNumber = (TextView) $(ResourceUtil.getId(context, "tv_order_number"));
        orderName = (TextView) $(ResourceUtil.getId(context, "tv_kuai_name"));
        orderTime = (TextView) $(ResourceUtil.getId(context, "tv_order_time"));
        orderMoney = (TextView) $(ResourceUtil.getId(context, "tv_order_money"));
        consigneeName = (TextView) $(ResourceUtil.getId(context, "tv_consignee_name"));
        detailAddress = (TextView) $(ResourceUtil.getId(context, "tv_detail_address"));
        phoneNumber = (TextView) $(ResourceUtil.getId(context, "tv_phone_number"));
        logistics = (Button) $(ResourceUtil.getId(context, "tv_logistics"));
        purchase = (Button) $(ResourceUtil.getId(context, "tv_pay"));
        applyBtn = (Button) $(ResourceUtil.getId(context, "btn_apply_refund"));
        lookRefund = (Button) $(ResourceUtil.getId(context, "look_refund"));
        productPrice = (TextView) $(ResourceUtil.getId(context, "tv_product_price"));
        expressPrice = (TextView) $(ResourceUtil.getId(context, "tv_express_price"));
        couponPrice = (TextView) $(ResourceUtil.getId(context, "tv_coupon_price"));
        scorePrice = (TextView) $(ResourceUtil.getId(context, "tv_score_price"));
        productScoreLayout = (RelativeLayout) $(ResourceUtil.getId(context, "product_score"));
        scorePriceLayout = (RelativeLayout) $(ResourceUtil.getId(context, "score_price"));
        productPriceLayout = (RelativeLayout) $(ResourceUtil.getId(context, "product_price_layout"));
        payLayout = (LinearLayout) $(ResourceUtil.getId(context, "ll_pay"));
        unexpected = (FrameLayout) $(ResourceUtil.getId(context, "empty_result"));
        orderExpressLayout = (LinearLayout) $(ResourceUtil.getId(context, "order_express_layout"));
        orderGetMode = (TextView) $(ResourceUtil.getId(context, "order_get_mode"));
        balanceLayout = (RelativeLayout) $(ResourceUtil.getId(context, "balance_layout"));
        balanceMoney = (TextView) $(ResourceUtil.getId(context, "balance_money"));
        balancePayEditText = (EditText) $(ResourceUtil.getId(context, "balance_pay_edit"));
        balanceLine = $(ResourceUtil.getId(context, "balance_line"));
        // Nothing else in this class changes ispaycod, so both verification requests always send
        // "0" for the cash-on-delivery flag.
        this.ispaycod = ISPAYCOD_NO; // 不使用货到付款
        purchase.setOnClickListener(purchaseListener);
        // Sets requestType to ORDER_DETAIL. Its reply triggers showOrder and, for an unpaid order,
        // the balance lookup.
        getOrderDetailInfo();
    }

    /**
     * 添加商品
     *
     * @param orderStatus
     * @param shipping_status
     * @param show
     */
    private void showGoodsList(int orderStatus, int shipping_status, boolean show) {
        // Resets orderScore and rebuilds it as the sum of integration × quantity over all goods.
        // For example, two units worth 10 points each plus one worth 5 gives 25, which
        // CONFIRM_RECEIPT later adds to the user's points. Each row is inflated, filled and
        // appended to goodsLayout, so callers must clear goodsLayout first or the rows appear
        // twice.
        this.orderScore = 0;
        for (int j = 0; j < goodsList.size(); j++) {
            final GoodsItem goodsItem = goodsList.get(j);
            View view = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(context, "apply_detail_orderitem"), null);
            mHolder = new ViewHolder(view);
            ImageView goods_img = (ImageView) $(ResourceUtil.getId(context, "goods_img"));
            TextView goods_name = (TextView) $(ResourceUtil.getId(context, "goods_name"));
            TextView goods_price = (TextView) $(ResourceUtil.getId(context, "goods_price"));
            TextView goods_num = (TextView) $(ResourceUtil.getId(context, "goods_num"));
            TextView goods_spec = (TextView) $(ResourceUtil.getId(context, "goods_spec"));
            Button apply_refund = (Button) $(ResourceUtil.getId(context, "apply_refund"));

            goods_name.setText(goodsItem.getName());
            GoodSpac goodSpac = goodsItem.getSpecs();
            // Non-null, non-empty spec parts 1 to 4 are joined with no separator, so "Red" and
            // "XL" give "RedXL". When the item has no spec object, its spec name is used instead.
            StringBuffer specStr = new StringBuffer();
            if (goodSpac != null) {
                if (goodSpac.getSpec_1() != null && !goodSpac.getSpec_1().isEmpty()) {
                    specStr.append(goodSpac.getSpec_1());
                }
                if (goodSpac.getSpec_2() != null && !goodSpac.getSpec_2().isEmpty()) {
                    specStr.append(goodSpac.getSpec_2());
                }
                if (goodSpac.getSpec_3() != null && !goodSpac.getSpec_3().isEmpty()) {
                    specStr.append(goodSpac.getSpec_3());
                }
                if (goodSpac.getSpec_4() != null && !goodSpac.getSpec_4().isEmpty()) {
                    specStr.append((goodSpac.getSpec_4()));
                }
            } else {
                specStr.append(goodsItem.getSpecName());
            }
            // The spec text is set only when Utils.isEmpty returns true for the built string;
            // otherwise the spec view is hidden for this row.
            if (Utils.isEmpty(specStr.toString())) {
                goods_spec.setText(specStr.toString());
            } else {
                goods_spec.setVisibility(View.GONE);
            }
            this.orderScore += goodsItem.getIntegration() * goodsItem.getGoodsNum();
            imageLoader.displayImage(goodsItem.getImgUrl(), goods_img);
            goods_num.setText("x" + goodsItem.getGoodsNum());
            // Fills the price text and decides this row's after-sales button from the order
            // status, shipping status and show flag passed down from showOrder.
            setApplyButton(goods_price, apply_refund, goodsItem, orderStatus, shipping_status, show);
            // Opens the product page with this item. The activity_type extra is "integralMall"
            // only for points-mall orders and "common" for every other type. The page is started
            // only when Utils.intentEPortal returns an intent with a resolved component.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = "common";
                    if (activityType.equals("integralMall"))
                        type = "integralMall";

                    Intent intent = Utils.intentEPortal(context, "com.evvovio.appplatform.sell.ui.ProductDetailActivity");
                    if (intent != null && intent.getComponent() != null) {
                        Bundle b = new Bundle();
                        b.putSerializable("productbean", goodsItem);
                        intent.putExtra("activity_type", type);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            });

            //申请售后
            apply_refund.setOnClickListener(new View.OnClickListener() {
                // Opens the after-sales page with the whole order plus this row's goods id and rec
                // id. Unlike the row click, it only checks the intent for null, not its component.
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    Intent intent = Utils.intentEPortal(context, "com.evvovio.appplatform.sell.ui.ApplyDetailActivity");
                    if (intent != null) {
                        Bundle b = new Bundle();
                        b.putSerializable("order", order);
                        intent.putExtra("goodId", goodsItem.getId());
                        intent.putExtra("recId", goodsItem.getRecId());
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            });
            goodsLayout.addView(view);
        }
    }

    /**
     * 添加虚拟商品
     *
     * @param virtuallist
     */
    private void showGoodsVirtual(List<VirtualExpensing> virtuallist) {

        // Appends one row per virtual item to virtualListLayout, with its SN code and a label for
        // status 0 to 3. Any other status leaves the label as inflated. Callers clear
        // virtualListLayout first so rows are not repeated.
        for (int i = 0; i < virtuallist.size(); i++) {
            View view = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(context, "view_order_goods_virtual"), null);
            mHolder = new ViewHolder(view);
            TextView order_sncode_tv = (TextView) $(ResourceUtil.getId(context, "order_sncode_tv"));
            TextView order_virtual_statu = (TextView) $(ResourceUtil.getId(context, "order_virtual_statu"));

            VirtualExpensing virtualBean = virtuallist.get(i);
            order_sncode_tv.setText("SN" + "码：" + virtualBean.getVirtualsn());
            if (virtualBean.getVirtualstatus() == 0) {
                order_virtual_statu.setText("未消费"); //虚拟商品状态[ 0未消费，1已消费，2退货中，3已失效]
            } else if (1 == virtualBean.getVirtualstatus()) {
                order_virtual_statu.setText("已消费");
            } else if (2 == virtualBean.getVirtualstatus()) {
                order_virtual_statu.setText("退货中");
            } else if (3 == virtualBean.getVirtualstatus()) {
                order_virtual_statu.setText("已失效");
            }
            virtualListLayout.addView(view);
        }
    }


    /**
     * Dereferences getCurrentFocus() directly, so a view must hold focus when this runs.
     */
    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * @param orderStatus   订单的状态
     * @param shippingStatus
     * @param show          是否显示“售后按钮”
     */
    @SuppressLint("NewApi")
    private void setApplyButton(TextView goods_price, Button apply_refund, GoodsItem productbean, int orderStatus, int shippingStatus, boolean show) {
        // For points-mall orders the price is shown as points, cast to int, so 120.9 shows 120.
        // Every other type gets the two-decimal money string; the empty-type and other-type
        // branches produce the same text.
        if (activityType.equals("integralMall")) {
            goods_price.setText(String.format(getString(ResourceUtil.getStringId(this, "score")), (int) productbean.getNowPrice()));
        } else if (activityType.isEmpty()) {
            goods_price.setText(String.format(getString(ResourceUtil.getStringId(this, "group_good_price")), format.format(productbean.getNowPrice())));
        } else {
            goods_price.setText(String.format(getString(ResourceUtil.getStringId(this, "group_good_price")), format.format(productbean.getNowPrice())));
        }
        int tuiHuo = productbean.getTuiHuo();
        // When show is false neither after-sales control is touched, so both keep the visibility
        // they already had.
        if (show) {
            switch (orderStatus) {
                // Status 1 with shipping status 2 hides the row button for points-mall orders. For
                // other types it shows look_regoods unless the item's tuiHuo equals TUIHUO. Any
                // other shipping status always hides the row button, and shows the page-level
                // lookRefund only when tuiKuan differs from TUIKUAN and shipping status is not 1.
                case 1:
                    if (shippingStatus == 2) {
                        if (activityType.equals("integralMall")) {
                            apply_refund.setVisibility(View.GONE);
                        } else if (activityType.isEmpty()) {
                            if (tuiHuo == TUIHUO) {
                                apply_refund.setVisibility(View.GONE);
                            } else {
                                apply_refund.setText(getString(ResourceUtil.getStringId(this, "look_regoods")));
                                apply_refund.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (tuiHuo == TUIHUO) {
                                apply_refund.setVisibility(View.GONE);
                            } else {
                                apply_refund.setText(getString(ResourceUtil.getStringId(this, "look_regoods")));
                                apply_refund.setVisibility(View.VISIBLE);
                            }
                        }
                    } else { //退款
                        if (order.getTuiKuan() == TUIKUAN) {
                            lookRefund.setVisibility(View.GONE);
                        } else {
                            if (shippingStatus == 1) {
                                lookRefund.setVisibility(View.GONE);
                            } else {//退款
                                lookRefund.setVisibility(View.VISIBLE);
                            }
                        }
                        apply_refund.setVisibility(View.GONE);
                    }
                    break;
                // Status 6 shows lookRefund for items whose tuiHuo differs from TUIHUO and always
                // hides the row button. Statuses 7 and 4 apply the same tuiHuo rule to the row
                // button. Status 5 always shows it with the order_paied text.
                case 6:
                    if (tuiHuo != TUIHUO) {
                        lookRefund.setVisibility(View.VISIBLE);
                    }
                    apply_refund.setVisibility(View.GONE);
                    break;
                case 7:
                    if (tuiHuo == TUIHUO) {
                        apply_refund.setVisibility(View.GONE);
                    } else {
                        apply_refund.setText(getString(ResourceUtil.getStringId(this, "look_regoods")));
                        apply_refund.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    apply_refund.setText(getString(ResourceUtil.getStringId(this, "order_paied")));
                    apply_refund.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    if (tuiHuo == TUIHUO) {
                        apply_refund.setVisibility(View.GONE);
                    } else {
                        apply_refund.setText(getString(ResourceUtil.getStringId(this, "look_regoods")));
                        apply_refund.setVisibility(View.VISIBLE);
                    }
                    break;
                // Status 0, 2, 3 and any unlisted code hide the row button.
                default:
                    apply_refund.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据订单的状态显示对应按钮显示的内容
     *
     * @param orderStatus
     * @param shippingStatus
     * @return 售后按钮是否显示
     */
    private boolean setButtonPropertyByState(int orderStatus, int shippingStatus) {
        // Sets the status text, the pay bar and the page-level apply button for the order status.
        // It returns true for statuses 0, 1, 4 and 6, the ones for which setApplyButton later
        // adjusts per-row controls; 2, 3 and any other code return false.
        boolean show = false;
        switch (orderStatus) {
            //未付款
            case 0:
                show = true;
                payLayout.setVisibility(View.VISIBLE);
                orderSuccess.setText(getString(ResourceUtil.getStringId(this, "order_status_nopay")));
                // For an unpaid order applyBtn becomes the cancel button, and ApplyListener,
                // holding status 0, opens the cancel dialog.
                applyBtn.setText(getString(ResourceUtil.getStringId(this, "order_cancel_title")));
                applyBtn.setVisibility(View.VISIBLE);
                break;
            //确认
            case 1:
                payLayout.setVisibility(View.VISIBLE);
                show = true;
                if (shippingStatus == 2) {
                    orderSuccess.setText(getString(ResourceUtil.getStringId(this, "order_status_haved")));
                    applyBtn.setText(getString(ResourceUtil.getStringId(this, "apply_regoods")));
                    // goodsList must already hold the current reply's goods. onResponse assigns it
                    // before calling showOrder, which calls this method.
                    if (com.evvovio.appplatform.sell.utils.Utils.exist(goodsList)) {// 订单中的退货
                        applyBtn.setVisibility(View.GONE);
                    } else {
                        applyBtn.setVisibility(View.VISIBLE);
                    }

                } else if (shippingStatus == 1) {
                    orderSuccess.setText(getString(ResourceUtil.getStringId(this, "order_state")));
                    applyBtn.setVisibility(View.GONE);
                } else {
                    orderSuccess.setText(getString(ResourceUtil.getStringId(this, "order_no_goods")));
                    // For other shipping statuses, an order with virtual items never offers the
                    // refund button. Otherwise the button is offered only while the order's
                    // tuiKuan equals TUIKUAN.
                    if (order.getVirtuallist() != null && !order.getVirtuallist().isEmpty()) {// 虚拟商品的退货
                        applyBtn.setVisibility(View.GONE);
                    } else {
                        if (order.getTuiKuan() == TUIKUAN) {
                            applyBtn.setText(getString(ResourceUtil.getStringId(this, "apply_refund")));
                            applyBtn.setVisibility(View.VISIBLE);
                        } else {
                            applyBtn.setVisibility(View.GONE);
                        }

                    }
                }
                lookRefund.setVisibility(View.GONE);
                break;
            case 6:
                show = true;
                payLayout.setVisibility(View.VISIBLE);
                orderSuccess.setText(getString(ResourceUtil.getStringId(this, "order_status_return_goods")));
                applyBtn.setVisibility(View.GONE);
                break;
            case 4:
                show = true;
                payLayout.setVisibility(View.VISIBLE);
                orderSuccess.setText(getString(ResourceUtil.getStringId(this, "order_status_return_goods")));
                applyBtn.setVisibility(View.GONE);
                break;
            case 2:
                payLayout.setVisibility(View.GONE);
                orderSuccess.setText(getString(ResourceUtil.getStringId(this, "order_status_cancel")));
                applyBtn.setVisibility(View.GONE);
                break;
            case 3:
                payLayout.setVisibility(View.GONE);
                orderSuccess.setText(getString(ResourceUtil.getStringId(this, "order_status_invalid")));
                applyBtn.setVisibility(View.GONE);
                break;
            // An unknown status hides the pay bar but leaves applyBtn visible, with whatever text
            // it already had.
            default:
                payLayout.setVisibility(View.GONE);
                orderSuccess.setText(getString(ResourceUtil.getStringId(this, "order_status_other")));
                applyBtn.setVisibility(View.VISIBLE);
        }
        return show;
    }

    /**
     * order
     */
    @SuppressLint("NewApi")
    public void showOrder() {
        // Renders the current order. It relies on order and goodsList already being set and on
        // both row containers being empty, which every caller arranges. Visibility is settled in
        // stages: setButtonPropertyByState, then the pay-button text per status, then points-mall
        // overrides, then the goods rows, then the activity-type and virtual-goods rules. A later
        // stage overrides an earlier one.
        int orderStatus = order.getOrder_status();
        int shipping_status = order.getShipping_status();
        // A non-zero tradeStatus from the intent is kept; only 0 is replaced by the server status.
        // purchaseListener switches on tradeStatus, so an order opened with 0 whose status is 1
        // gets a pay button that confirms receipt.
        if (tradeStatus == 0) {//为0说明订单来自订单界面
            tradeStatus = orderStatus;
        }
        // needReview is only ever set to true here and never reset. Once shipping status 2 has
        // been seen, the pay button leads to the review page.
        if (shipping_status == 2) {
            this.needReview = true;
        }
        boolean show = setButtonPropertyByState(orderStatus, shipping_status);

        rootLayout.setVisibility(View.VISIBLE);
        // setButtonPropertyByState above does not read activityType, but every later step calls
        // equals or isEmpty on it.
        activityType = order.getExtension_code();
        orderNumber.setText(order.getOrder_sn());
        orderTime.setText(order.getAdd_time());
        String shippingName = order.getShipping_name();
        // Shipping name, consignee and address are set only when Utils.isEmpty returns true for
        // them; otherwise their views are hidden. The consignee and address views are never made
        // visible again on a later redraw in this class.
        if (Utils.isEmpty(shippingName)) {
            orderName.setText(shippingName);
            orderExpressLayout.setVisibility(View.VISIBLE);
        } else {
            orderExpressLayout.setVisibility(View.GONE);
        }
        phoneNumber.setText(order.getMobile());
        String consignee = order.getConsignee();
        if (Utils.isEmpty(consignee)) {
            consigneeName.setText(consignee);
        } else {
            consigneeName.setVisibility(View.GONE);
        }
        String address = order.getAddress();
        if (Utils.isEmpty(address)) {
            detailAddress.setText(address);
        } else {
            detailAddress.setVisibility(View.GONE);
        }
        // Each redraw installs a new ApplyListener holding this redraw's order status, replacing
        // the previous one.
        applyBtn.setOnClickListener(new ApplyListener(orderStatus));
        lookRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = Utils.intentEPortal(context, "com.evvovio.appplatform.sell.ui.ApplyDetailActivity");
                if (intent != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("order", order);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });

        // Pay button by status. Unpaid shows now_pay. Status 1 hides the button at shipping status
        // 0, shows confirm_receipt at 1 and string_review otherwise. Every other status shows
        // string_review. The balance row is hidden for every paid status, and only the GET_BALANCE
        // reply can show it again.
        if (orderStatus == 0) {//“尚未付款”显示“立即付款”
            purchase.setText(getString(ResourceUtil.getStringId(this, "now_pay")));
        } else if (orderStatus == 1) {
            if (shipping_status == 0) {
                purchase.setVisibility(View.GONE);
            } else if (shipping_status == 1) {
                logistics.setVisibility(View.VISIBLE);
                purchase.setText(getString(ResourceUtil.getStringId(this, "confirm_receipt")));
            } else {
                logistics.setVisibility(View.VISIBLE);
                purchase.setText(getString(ResourceUtil.getStringId(this, "string_review")));
            }
            balanceLayout.setVisibility(View.GONE);
            balanceLine.setVisibility(View.GONE);
        } else {//其余状态为“已完成”
            logistics.setVisibility(View.VISIBLE);
            purchase.setText(getString(ResourceUtil.getStringId(this, "string_review")));
            balanceLayout.setVisibility(View.GONE);
            balanceLine.setVisibility(View.GONE);
        }

        // Points-mall orders show the total as points and hide the money row. At status 0 the
        // unpaid layout is applied again and show is forced to true. Otherwise the pay bar is
        // visible only once shipping status is non-zero.
        if (activityType.equals("integralMall")) {
            productPriceLayout.setVisibility(View.GONE);
            orderMoney.setText(String.format(getString(ResourceUtil.getStringId(this, "score")), order.getIntegral()));
            applyBtn.setVisibility(View.GONE);
            if (orderStatus == 0) {
                payLayout.setVisibility(View.VISIBLE);
                orderSuccess.setText(getString(ResourceUtil.getStringId(this, "order_status_nopay")));
                applyBtn.setText(getString(ResourceUtil.getStringId(this, "order_cancel_title")));
                applyBtn.setVisibility(View.VISIBLE);
                show = true;
            } else {
                if (shipping_status == 0) {
                    payLayout.setVisibility(View.GONE);
                } else {
                    payLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (activityType.isEmpty()) {
                orderMoney.setText(String.format(getString(ResourceUtil.getStringId(this, "group_good_price")), format.format(order.getOrder_amount())));
            } else {
                orderMoney.setText(String.format(getString(ResourceUtil.getStringId(this, "group_good_price")), format.format(order.getOrder_amount())));
            }
        }
        // Amounts go through the shared two-decimal formatter into resource format strings, so
        // 12.5 becomes "12.50" and 0 becomes "0.00".
        productPrice.setText(String.format(getString(ResourceUtil.getStringId(this, "group_good_price")), format.format(order.getGoods_amount())));
        expressPrice.setText(String.format(getString(ResourceUtil.getStringId(this, "send_money")), format.format(order.getShipping_fee())));
        couponPrice.setText(String.format(getString(ResourceUtil.getStringId(this, "coupon_money")), format.format(order.getCoupon_price())));

        // The goods rows are built after activityType is assigned, because setApplyButton and the
        // row click handler both read it.
        showGoodsList(orderStatus, shipping_status, show);
        // Any non-empty type other than "common" loses both after-sales buttons once past status
        // 0. This runs after showGoodsList, so it overrides the per-status settings made there.
        if (activityType != null && (!activityType.isEmpty()) && !activityType.equals("common") && orderStatus != 0) {
            applyBtn.setVisibility(View.GONE);
            lookRefund.setVisibility(View.GONE);
        }

        // Points go into the product-points row for points-mall orders or a null type, and into
        // the score-price row otherwise. The other row is hidden.
        if (activityType == null || activityType.equals("integralMall")) {
            productScore.setText(String.format(getString(ResourceUtil.getStringId(this, "score")), order.getIntegral()));
            scorePriceLayout.setVisibility(View.GONE);
        } else {
            scorePrice.setText(String.format(getString(ResourceUtil.getStringId(this, "score")), order.getIntegral()));
            productScoreLayout.setVisibility(View.GONE);
        }

        //虚拟商品
        List<VirtualExpensing> virtuallist = order.getVirtuallist();
        // Without virtual items, logistics shows for every status except unpaid. With virtual
        // items, logistics is hidden, the delivery mode reads as a phone check and the SN code
        // list is drawn.
        if (virtuallist == null || virtuallist.size() == 0) {
            if (orderStatus != 0) {
                logistics.setVisibility(View.VISIBLE);
            } else {
                logistics.setVisibility(View.GONE);
            }
            virtualLayout.setVisibility(View.GONE);
        } else {
            logistics.setVisibility(View.GONE);
            orderGetMode.setText("查收电话");
            virtualLayout.setVisibility(View.VISIBLE);
            showGoodsVirtual(virtuallist);
        }
        // The handler reads the invoice number at click time. An empty number only shows a toast;
        // otherwise the shipping key and number are passed to the logistics page.
        logistics.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                String postid = order.getInvoice_no();
                if (postid.isEmpty()) {
                    showToast(ResourceUtil.getStringId(context, "unfilled_order"));
                } else {
                    Intent intent = Utils.intentEPortal(context, "com.evvovio.appplatform.sell.ui.LogisticsActivity");
                    if (intent != null && intent.getComponent() != null) {
                        intent.putExtra("key", order.getShipping_key());
                        intent.putExtra("postid", postid);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * order_listener
     *
     */
    View.OnClickListener purchaseListener = new View.OnClickListener() {
        // The click action follows tradeStatus, not the live order status: 0 pays, 1 confirms
        // receipt or opens the review page, and any other value opens the review page.
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            switch (tradeStatus) {
                // The keyboard is closed only when the balance field exists. payByBalance is reset
                // to 0 on every click. A parsable amount is capped at orderAmount with a toast:
                // entering 80 against a 50 order pays 50 from balance. An unparsable amount shows
                // a format error and leaves 0.
                case 0: //未付款，去支付
                    if (!Utils.veiwIsNull(balancePayEditText))
                        closeInput();

                    String payMoney = balancePayEditText.getText().toString().trim();
                    payByBalance = 0;
                    if (Utils.isEmpty(payMoney)) {
                        if (Utils.parseDouble(payMoney)) {
                            payByBalance = Double.parseDouble(payMoney);
                            if (orderAmount < payByBalance) {
                                payByBalance = orderAmount;
                                showToast(ResourceUtil.getStringId(context, "paymoney_more"));
                            }
                        } else {
                            showToast(ResourceUtil.getStringId(context, "balance_format_error"));
                        }
                    }

                    // orderAmount is refreshed from the order after the cap check. An exact double
                    // comparison then picks balance-only payment: 50.0 against 50.0 sends
                    // orderVerification, whose reply only shows pay_success.
                    orderAmount = order.getOrder_amount();
                    if (orderAmount == payByBalance) { //余额支付等于订单的总价
                        orderVerification();
                    } else if (!isAlipay && !isWXpay) { //既不支持支付宝，也不支持微信
                        showToast("缺少支付支持，请联系客服");
                    } else { //不等于就使用支付宝
                        if (isAlipay && !isWXpay) {//只支持支付宝
                            orderVerification();
                        } else if (!isAlipay && isWXpay) { //只支持微信
                            if (isWXAppInstalledAndSupported()) {
                                orderVerificationWx();
                            } else {
                                showToast("请先安装微信");
                            }
                        } else if (isAlipay && isWXpay) { //既支持支付宝，也支持微信
                            createTypeWindow();
                        }
                    }
                    break;
                case 1: //订单确认完成，确定收到货
                    // Once shipping status 2 has been seen, the button opens the review page for
                    // this order. Otherwise a confirmation dialog must be accepted before
                    // confirmReceipt runs.
                    if (needReview) {
                        Intent intent = Utils.intentEPortal(context, "com.evvovio.appplatform.sell.ui.GoodsCommentActivity");
                        if (intent != null) {
                            intent.putExtra("orderId", order.getOrder_id());
                            startActivity(intent);
                        }
                        return;
                    }
                    Utils.creatCustomDialog(OrderDetailActivity.this, getString(ResourceUtil.getStringId(context, "hint")), getString(ResourceUtil.getStringId(context, "confirm_receipt_goods")), getString(ResourceUtil.getStringId(context, "version_update_confirm")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmReceipt();
                        }
                    }, getString(ResourceUtil.getStringId(context, "cancel")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    break;
                default:
                    Intent intent = Utils.intentEPortal(context, "com.evvovio.appplatform.sell.ui.GoodsCommentActivity");
                    if (intent != null) {
                        intent.putExtra("orderId", order.getOrder_id());
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * @ClassName: ApplyListener
     * @Description: 创建按钮取消事件
     */
    private class ApplyListener implements View.OnClickListener {
        /**
         * Holds the order status from the showOrder call that created it. For status 0 it asks for
         * confirmation and then calls setOrderCancel. For any other status it registers this
         * activity with BaseApplication as the order context and opens the after-sales page. That
         * page receives the current tradeStatus, the type and the detail from resultBean.
         */
        private int orderStatus;

        ApplyListener(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        @Override
        public void onClick(View v) {
            //取消订单
            if (orderStatus == 0) {
                CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailActivity.this);
                builder.setTitle(ResourceUtil.getStringId(context, "dialog_title_prompt")).setMessage(ResourceUtil.getStringId(context, "cancel_order"))
                        .setNegativeButton(ResourceUtil.getStringId(context, "cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton(ResourceUtil.getStringId(context, "confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setOrderCancel();
                    }
                }).create().show();
            } else {//申请售后
                String type = "common"; //默认是普通类型
                if (activityType.equals("integralMall"))
                    type = "integralMall";

                Intent intent = Utils.intentEPortal(context, "com.evvovio.appplatform.sell.ui.RefundDetailActivity");
                if (intent != null && intent.getComponent() != null) {
                    BaseApplication.getInstance().setOrderContext(OrderDetailActivity.this);
                    intent.putExtra("tradeStatus", OrderDetailActivity.this.tradeStatus);
                    Bundle b = new Bundle();
                    intent.putExtra("activity_type", type);
                    b.putSerializable("orderDetail", resultBean.getDetail());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * @Title: createTypeWindow
     * @Description: 创建支付类型的popup_window
     */
    public PopupWindow createTypeWindow() {
        // Builds and shows a centred popup listing the pay_mode string array. Position 0 starts
        // Alipay verification, position 1 starts WeChat after the install check, and any other
        // position does nothing. The first two entries of that array must stay in this order. The
        // popup is dismissed after any pick and kept in popupWindow so onDestroy can close it.
        String[] data = getResources().getStringArray(ResourceUtil.getStringArrayId(this, "pay_mode"));
        View view = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "hotel_price_popup_window"), null);
        mHolder = new ViewHolder(view);
        // The MATCH_PARENT width given here is replaced right after by the hotel_pop_window_width
        // dimension.
        popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int popWindowWidth = getResources().getDimensionPixelSize(ResourceUtil.getDimenId(this, "hotel_pop_window_width"));
        popupWindow.setWidth(popWindowWidth);
        ListView hotelPriceList = (ListView) $(ResourceUtil.getId(this, "hotel_price"));
        TextView title = (TextView) $(ResourceUtil.getId(this, "title"));
        title.setText("选择支付类型：");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, ResourceUtil.getLayoutId(this, "popup_window_item"), data);
        hotelPriceList.setAdapter(adapter);
        // A background drawable is set before outside touch is enabled; older Android versions
        // need one for a tap outside to dismiss a PopupWindow.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "hotel_border_bg")));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        hotelPriceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        orderVerification();
                        break;
                    case 1:
                        if (isWXAppInstalledAndSupported()) {
                            orderVerificationWx();
                        } else {
                            showToast("请先安装微信");
                        }
                        break;
                    default:
                        break;
                }
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * @Title: getOrderDetailInfo
     * @Description: 获得订单详情信息
     */
    public void getOrderDetailInfo() {
        // Posts user id, token and order id. requestType is set before the call so the shared
        // callbacks treat the reply as ORDER_DETAIL. It runs at start-up, after a payment is
        // reported and from onResume when isRetrun is set.
        showProgress();
        requestType = ORDER_DETAIL;
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getOrderDetailV4");

        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", BaseApplication.getInstance().getUserInfo().getUserid());
        map.put("token", BaseApplication.getInstance().getmToken());
        map.put("order_id", orderId);
        volleyHttpClient.post(url, OrderWxResultBean.class, null, map, this, this, this, false);
    }

    /**
     * @Title: confirmReceipt
     * @Description: 确认收货
     */
    public void confirmReceipt() {
        // Sends operating=receipt as a GET. On success onResponse credits orderScore points to the
        // cached user, except for points-mall orders, and finishes with result code 20.
        showProgress();
        requestType = CONFIRM_RECEIPT;
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_setOrderOpera");
        Log.d("URL", url);

        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", BaseApplication.getInstance().getUserInfo().getUserid());
        map.put("token", BaseApplication.getInstance().getmToken());
        map.put("order_id", orderId);
        map.put("operating", receipt);
        volleyHttpClient.get(url, BaseResponse.class, this, this, this, map);
    }

    /**
     * @return String
     * @Title: getNewOrderInfo
     * @Description: 获取订单信息
     */
    private String getNewOrderInfo() {
        // Builds the Alipay order string as quoted key="value" pairs joined by '&'. It uses the
        // order number as out_trade_no, the app name as subject, the goods names joined by commas
        // as body (e.g. "Tea,Cup") and a total fee. requestPay signs exactly this text, so any
        // change here changes the signed content.
        String subject = "";
        for (int i = 0; i < order.getGoodsList().size(); i++)
            if (i == 0)
                subject = order.getGoodsList().get(i).getName();
            else
                subject += "," + order.getGoodsList().get(i).getName();

        String notifyURL = Utils.createServerUrl("/index.php/alipay/" + BaseApplication.getInstance().getmToken() + "/phone.php");
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(Keys.DEFAULT_PARTNER).append("\"").append("&out_trade_no=\"").append(order.getOrder_sn()).append("\"").append("&subject=\"").append(getResources().getString(ResourceUtil.getStringId(context, "AppName"))).append("\"").append("&body=\"").append(subject).append("\"").append("&total_fee=\"");
        orderAmount = order.getOrder_amount();

        // Without the balance field, the full amount is sent through String.valueOf, giving e.g.
        // "50.0". With the field, the remainder after balance is formatted to two decimals: 50
        // minus 20 gives "30.00".
        if (Utils.veiwIsNull(balancePayEditText))
            sb.append(String.valueOf(orderAmount));
        else
            sb.append(String.valueOf(format.format(orderAmount - payByBalance)));

        sb.append("\"").append("&notify_url=\"").append(URLEncoder.encode(notifyURL)).append("\"").append("&service=\"mobile.securitypay.pay").append("\"").append("&_input_charset=\"UTF-8").append("\"").append("&return_url=\"").append(URLEncoder.encode("http://m.alipay.com")).append("\"").append("&payment_type=\"1").append("\"").append("&seller_id=\"").append(Keys.DEFAULT_SELLER).append("\"").append("&it_b_pay=\"1m").append("\"");
        return new String(sb);
    }

    /**
     * @return String
     * @Title: getSignType
     * @Description: 设置签名方式
     */
    private String getSignType() {
        // Appended after the signature by requestPay, so it is not part of the signed content.
        return "sign_type=\"RSA\"";
    }

    /**
     * 支付宝支付结果消息
     */
    private static final int RQF_PAY = 1;

    /**
     * Handled in mHandler by showing the result text, but this class only sends RQF_PAY messages.
     */
    private static final int RQF_LOGIN = 2;

    /**
     * Both flags are set in onCreate from the theme's payment settings, and purchaseListener
     * combines them to pick a payment channel.
     */
    private boolean isAlipay = false;
    private boolean isWXpay = false;

    /**
     * Signs the order string with Keys.PRIVATE; a null signature stops with a toast. The signature
     * is URL-encoded and appended with the sign type. The blocking AliPay.pay call runs on a new
     * thread, and its result string is posted to mHandler as RQF_PAY so the UI work happens on the
     * main thread.
     */
    public void requestPay() {
        // 订单
        String orderInfo = getNewOrderInfo();
        // 对订单做RSA 签名
        String sign = Rsa.sign(orderInfo, Keys.PRIVATE);
        if (sign == null) {
            showToast("缺少支付参数");
            return;
        } else {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign);
            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
            Log.i("ExternalPartner", "start pay");

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造AliPay 对象
                    AliPay alipay = new AliPay(OrderDetailActivity.this, mHandler);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo);
                    Log.i("ORDER", "result = " + result);
                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Wraps the result string in Result. For a payment, a result code of "9000" calls
     * paySuccessCallBack; any other code only shows the status toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Result result = new Result((String) msg.obj);
            switch (msg.what) {
                case RQF_PAY:
                    showToast(result.getResultStatus());
                    if (result.getResultCode().equals(String.valueOf(9000))) {
                        paySuccessCallBack();
                    }
                    break;
                case RQF_LOGIN:
                    showToast(result.getResult());
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * Shared formatter with two decimals, no grouping and at least one integer digit: 0.5 shows
     * "0.50" and 1234.5 shows "1234.50".
     */
    private DecimalFormat format = new DecimalFormat("##0.00");

    /**
     * Posts with the "userid" key and no cache listener. The GET_BALANCE reply shows the balance
     * row only for an unpaid order with a positive balance.
     */
    private void getAccountBalance() {
        showProgress(true);
        requestType = GET_BALANCE;
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getAccountBalance");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", BaseApplication.getInstance().getUserInfo().getUserid());
        map.put("token", BaseApplication.getInstance().getmToken());
        volleyHttpClient.post(url, AccountBalanceResult.class, null, map, this, null, this, false);
    }

    /**
     * Created while the activity is being constructed. sendPayReq registers it with the app id
     * from wxorder just before each send.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * @Title: requestWXPay
     * @Description: 生成微信支付请求并发送
     */
    public void requestWXPay() {
        // genPayReq fills and sends the request, so wxorder must already be set from a
        // CONFIRM_VERIFICATION_WX reply.
        genPayReq();
        sb.append("prepay_id\n" + wxorder.getPerpayid() + "\n\n");
    }


    /**
     * Created once in onCreate, and its fields are overwritten in place on every WeChat payment.
     */
    PayReq req;
    StringBuffer sb;

    /**
     * Copies app id, merchant id, prepay id and nonce from wxorder, sets the fixed package
     * "Sign=WXPay" and the current time in seconds. It then signs six parameters, added in
     * ascending key order. genAppSign joins them in list order, so the order of these add calls is
     * part of the signature.
     */
    private void genPayReq() {
        req.appId = wxorder.getAppid();
        req.partnerId = wxorder.getMchid();
        req.prepayId = wxorder.getPerpayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxorder.getNoncestr();
        req.timeStamp = String.valueOf(genTimeStamp());
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = genAppSign(signParams);
        sb.append("sign\n" + req.sign + "\n\n");
        Log.e("orion", signParams.toString());
        sendPayReq();
    }

    /**
     * The app is registered with the id from the server reply before req is sent.
     */
    private void sendPayReq() {
        msgApi.registerApp(wxorder.getAppid());
        msgApi.sendReq(req);
    }

    /**
     * Joins the parameters as name=value&, in list order, and appends "key=" plus the theme's
     * WeChat pay API key, e.g. "appid=A&noncestr=N&...&timestamp=T&key=K". It returns the
     * upper-cased result of MD5.getMessageDigest over that string's bytes.
     */
    @SuppressLint("DefaultLocale")
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(themeStyle.getWxpayapikey());
        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * Whole seconds since the epoch: 1500000000123 ms becomes 1500000000.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Reports the payment with payType "1" and the order id as both order_id and payOrderId. The
     * reply sets result code 20 with PAY and RECEIPT extras, then reloads the detail.
     */
    public void paySuccessCallBack() {
        showProgress();
        requestType = PAY_SUCCESS;
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_setOrderPayedV2");
        Log.d("URL", url);

        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", BaseApplication.getInstance().getUserInfo().getUserid());
        map.put("token", BaseApplication.getInstance().getmToken());
        map.put("order_id", order.getOrder_id());
        map.put("payType", "1");
        map.put("payOrderId", order.getOrder_id());
        volleyHttpClient.post(url, BaseResponse.class, null, map, this, this, this, false);
    }

    /**
     * Uses the "orderid" and "userid" keys. On success the activity sets result code 100 and
     * finishes.
     */
    public void setOrderCancel() {
        showProgress();
        requestType = ORDER_CANCEL;
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=setOrderCancel");
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderid", orderId);
        map.put("token", BaseApplication.getInstance().getmToken());
        map.put("userid", BaseApplication.getInstance().getUserInfo().getUserid());
        volleyHttpClient.post(url, BaseResponse.class, null, map, this, this, this, false);
    }

    /**
     * Sent as the "operating" value by confirmReceipt.
     */
    private final String receipt = "receipt";

    /**
     * Posts the order id, the balance amount and the cash-on-delivery flag, plus the device id
     * from TelephonyManager, which needs the phone-state permission. String.valueOf sends 20 as
     * "20.0". The reply carries both the refreshed order and the prepay data used by requestWXPay.
     */
    public void orderVerificationWx() {
        showProgress();
        requestType = CONFIRM_VERIFICATION_WX;
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_orderInfoVerificationWXV2");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", BaseApplication.getInstance().getUserInfo().getUserid());
        map.put("token", BaseApplication.getInstance().getmToken());
        map.put("orderId", orderId);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        map.put("deviceinfo", deviceId);
        map.put("balancepay", String.valueOf(payByBalance));
        map.put("ispaycod", String.valueOf(ispaycod));
        Log.d("URL", url);

        volleyHttpClient.post(url, OrderWxResultBean.class, null, map, this, this, this, false);
    }


    /**
     * @return boolean 返回类型
     * @Title: isWXAppInstalledAndSupported
     * @Description: 验证当前手机是否安装微信
     */
    private boolean isWXAppInstalledAndSupported() {
        // Uses its own IWXAPI registered with the theme's app id, whereas sendPayReq registers the
        // id from wxorder. It returns true only when the app is installed and its API is
        // supported.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(themeStyle.getWxpayappid());
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * Sends the same fields as orderVerificationWx, without device info, to the non-WeChat
     * endpoint. The reply either confirms a balance-only payment or starts Alipay.
     */
    public void orderVerification() {
        showProgress();
        requestType = CONFIRM_VERIFICATION;
        String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_orderInfoVerificationV2");
        Log.d("URL", url);

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", BaseApplication.getInstance().getUserInfo().getUserid());
        map.put("token", BaseApplication.getInstance().getmToken());
        map.put("orderId", orderId);
        map.put("balancepay", String.valueOf(payByBalance));
        map.put("ispaycod", String.valueOf(ispaycod));

        volleyHttpClient.post(url, OrderWxResultBean.class, null, map, this, this, this, false);
    }

    /**
     * Hides the whole page first. A null error only shows a toast. For balance or verification
     * errors with an order already loaded, the server message is shown and the page is redrawn
     * from the existing order after the row containers are cleared. Any other failure, including
     * the first detail load, shows the full-page error layout.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        cancelProgress();
        rootLayout.setVisibility(View.GONE);
        if (null == error) {
            showToast(ResourceUtil.getStringId(context, "weak_net"));
            return;
        }
        boolean balanceOrPayRequest = GET_BALANCE == requestType || CONFIRM_VERIFICATION == requestType || CONFIRM_VERIFICATION_WX == requestType;
        if (balanceOrPayRequest && order != null) {
            showToast(Utils.error(error.mStatus, this, error.message));

            if (goodsLayout != null && goodsLayout.getChildCount() > 0)
                goodsLayout.removeAllViews();
            virtualListLayout.removeAllViews();

            showOrder();
        } else {
            super.initUnexpectedLayout(unexpected, Utils.errorImg(error.mStatus), Utils.error(error.mStatus, this, error.message));
        }
    }

    /**
     * Cached replies delivered here are ignored.
     */
    @Override
    public void onCacheResponse(Object response) {
    }

    /**
     * Dispatches on requestType, which holds the kind of request started most recently, and casts
     * the reply to match.
     */
    @Override
    @SuppressLint("NewApi")
    public void onResponse(Object response) {
        cancelProgress();
        Intent intent;
        switch (requestType) {
            case ORDER_DETAIL:
                this.resultBean = (OrderWxResultBean) response;
                this.order = resultBean.getDetail();
                // The id is also stored in the static ordedId, which can be read without this
                // instance.
                ordedId = order.getOrder_id();
                this.goodsList = order.getGoodsList();
                orderAmount = order.getOrder_amount();
                // activityType is set here only for points-mall orders; showOrder then assigns the
                // extension code for every order.
                if (this.order.getExtension_code().equals("integralMall")) {
                    activityType = "integralMall";
                }

                // Both containers are cleared before the redraw, because showOrder only appends
                // rows.
                if (goodsLayout != null && goodsLayout.getChildCount() > 0)
                    goodsLayout.removeAllViews();
                virtualListLayout.removeAllViews();

                showOrder();
                // The balance lookup starts only for unpaid orders. It overwrites requestType, so
                // it starts after this reply has been fully handled.
                if (order.getOrder_status() == 0) {
                    getAccountBalance();
                }
                break;
            // Signals a payment to the caller with result code 20 and reloads, so the page shows
            // the new status.
            case PAY_SUCCESS:
                // 返回更新个人中心
                intent = new Intent();
                intent.putExtra("PAY", true);
                intent.putExtra("RECEIPT", true);
                setResult(20, intent);
                getOrderDetailInfo();
                break;
            // Adds orderScore to the cached user points unless the order is points-mall, e.g. 1000
            // + 25 = 1025. It then returns code 20 with RECEIPT and OTHER and finishes.
            case CONFIRM_RECEIPT:
                int currentScore = BaseApplication.getInstance().getUserInfo().getIntegral_amount();
                if (!activityType.equals("integralMall")) {
                    BaseApplication.getInstance().getUserInfo().setIntegral_amount(currentScore + orderScore);
                }
                showToast(ResourceUtil.getStringId(context, "receipt_success"));
                intent = new Intent();
                intent.putExtra("RECEIPT", true);
                intent.putExtra("OTHER", true);
                setResult(20, intent);
                finish();
                break;
            // Refreshes the order data and redraws. A balance-only payment (balance field present
            // and amounts equal) just shows success. Otherwise Alipay starts only when partner,
            // seller and private key are all non-empty, with Keys.PUBLIC loaded from resources
            // first. If any of those is empty, nothing follows the redraw.
            case CONFIRM_VERIFICATION:
                this.resultBean = (OrderWxResultBean) response;
                this.order = resultBean.getDetail();
                this.goodsList = order.getGoodsList();
                orderAmount = order.getOrder_amount();

                goodsLayout.removeAllViews();
                virtualListLayout.removeAllViews();
                showOrder();

                if (!Utils.veiwIsNull(balancePayEditText) && orderAmount == payByBalance) {
                    showToast(ResourceUtil.getStringId(context, "pay_success"));
                } else {
                    if (!Keys.DEFAULT_PARTNER.isEmpty() && !Keys.DEFAULT_SELLER.isEmpty() && !Keys.PRIVATE.isEmpty()) {
                        Keys.PUBLIC = getString(ResourceUtil.getStringId(context, "public_key"));
                        requestPay();
                    }
                }
                break;
            // Same redraw as the Alipay case, and it also stores the prepay data. A
            // non-balance-only payment then goes to requestWXPay, which reads wxorder.
            case CONFIRM_VERIFICATION_WX:
                OrderWxResultBean orderResultBean = (OrderWxResultBean) response;
                this.wxorder = orderResultBean.getWxorder();
                this.order = orderResultBean.getDetail();
                this.goodsList = order.getGoodsList();
                orderAmount = order.getOrder_amount();
                goodsLayout.removeAllViews();
                virtualListLayout.removeAllViews();
                showOrder();

                if (!Utils.veiwIsNull(balancePayEditText) && orderAmount == payByBalance) {
                    showToast(ResourceUtil.getStringId(context, "pay_success"));
                } else {
                    requestWXPay();
                }
                break;
            // Returns result code 100 to the caller and closes the page.
            case ORDER_CANCEL:
                showToast(ResourceUtil.getStringId(context, "order_cancel_success"));
                intent = new Intent(this, OrderActivity.class);
                setResult(100, intent);
                finish();
                break;
            // A missing balance object counts as 0, which hides the row. The sales promotion is
            // stored before the check in every case. A positive balance on an unpaid order is
            // shown, e.g. "(￥12.50)", and cached in BaseApplication.
            case GET_BALANCE:
                AccountBalanceResult balanceResult = (AccountBalanceResult) response;
                final AccountBalance accountBalance = balanceResult
                        .getAccountbalance();

                BaseApplication.getInstance().setRechargeActivity(
                        balanceResult.getSalespromotion());
                balance = accountBalance != null ? accountBalance.getTotalbalance() : 0;

                if (order.getOrder_status() == 0 && balance > 0) {
                    balanceLayout.setVisibility(View.VISIBLE);
                    balanceLine.setVisibility(View.VISIBLE);
                    balanceMoney.setText("(" + "￥" + format.format(balance) + ")");
                    BaseApplication.getInstance().setBalance(balance);
                } else {
                    balanceLayout.setVisibility(View.GONE);
                    balanceLine.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * An open pay-type popup is dismissed so it does not stay attached to the destroyed window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * When the public static isRetrun is true, the rows are cleared, the detail is requested again
     * and the flag is reset, so the reload runs once per set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRetrun) {
            goodsLayout.removeAllViews();
            virtualListLayout.removeAllViews();
            getOrderDetailInfo();
            isRetrun = false;
        }
    }

    /**
     * The layout is set before super.onCreate. req, sb and context are created before anything
     * uses them. Alipay is enabled only when all four theme payment fields are non-empty, and
     * three of them are copied into the static Keys fields. WeChat needs the API key, app id,
     * merchant id and a non-empty weixin_appid string. initViews runs last because it starts the
     * first request.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(ResourceUtil.getLayoutId(this, "activity_order_detail"));
        super.onCreate(savedInstanceState);
        this.req = new PayReq();
        this.sb = new StringBuffer();
        this.context = this;
        themeStyle = BaseApplication.getInstance().getThemeStyle();
        if (!themeStyle.getPaymentId().isEmpty() && !themeStyle.getPaymentPrivateKEY().isEmpty() && !themeStyle.getPaymentUserName().isEmpty() && !themeStyle.getPaymentPublicKEY().isEmpty()) {
            this.isAlipay = true;
            Keys.DEFAULT_PARTNER = themeStyle.getPaymentId();
            Keys.DEFAULT_SELLER = themeStyle.getPaymentUserName();
            Keys.PRIVATE = themeStyle.getPaymentPrivateKEY();
        }

        if (!themeStyle.getWxpayapikey().isEmpty() && !themeStyle.getWxpayappid().isEmpty() && !themeStyle.getWxpaymerhantid().isEmpty() && !getResources().getString(ResourceUtil.getStringId(context, "weixin_appid")).isEmpty()) {
            this.isWXpay = true;
        }
        initViews();
    }
}
