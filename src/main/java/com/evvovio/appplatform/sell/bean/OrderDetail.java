/*
 * Mutable holder for one order's full detail, extending BaseResponse so the order data travels
 * with the base response fields. It groups the order header (identifiers, status codes, amounts,
 * consignee and contact data, payment and shipping values) with three lists, of GoodsItem,
 * StoreProActivity and VirtualExpensing entries, plus a TuiObjDeliveryAddress. The exposed values
 * pass through plain setters and getters with no validation or derived values, so consistency
 * between the amounts rests with whoever fills the object.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.GoodsItem;
import com.evvovio.appplatform.common.bean.TuiObjDeliveryAddress;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and deserializing
 * data written by a build with different fields throws InvalidClassException.
 */
public class OrderDetail extends BaseResponse implements Serializable {
    /**
     * Time values here and in pay_time and shipping_time are held as strings and never parsed, so
     * their format is whatever the setter received.
     */
    private String    add_time;

    private String    address;

    /**
     * The double amounts are independent: nothing here recomputes order_amount from goods_amount,
     * shipping_fee, discount or coupon_price, so each must be set explicitly.
     */
    private double    balanceamount;

    private String    best_time;

    private String    consignee;

    private double    coupon_price;

    private double    discount;

    private String    email;

    // 1已经评论，0未评论
    private String    evaluation_status;

    private String    extension_code;

    /**
     * Stored by reference and null until setGoodsList runs; the same holds for proactivityList and
     * virtuallist.
     */
    private List<GoodsItem> goodsList;

    private double    goods_amount;

    private int       integral;

    /**
     * Held as text even though the neighbouring amounts are doubles.
     */
    private String    integral_money;

    private String    invoice_no;

    private boolean   is;

    private String    mobile;

    private double    order_amount;

    private String    order_id;

    /**
     * A second identifier kept as text beside order_id; neither is checked for presence.
     */
    private String    order_sn;

    /** 0 未确认 1已确认 2取消 3无效 4退货 */
    private int       order_status;

    private String    pay_name;

    private String    pay_note;

    private String    pay_time;

    /**
     * Separate from order_amount and balanceamount; the class keeps no rule linking the three.
     */
    private double    payamount;

    private String    postscript;

    private List<StoreProActivity> proactivityList;

    /**
     * A double here, whereas ProductDetailCondition carries its shipping fee as a String, so
     * moving the value between the two needs a conversion.
     */
    private double    shipping_fee;

    private String    shipping_key;

    private String    shipping_name;

    /**
     * Unlike order_status, no code table accompanies this int; it reads 0 until set.
     */
    private int       shipping_status;

    private String    shipping_time;

    private String    tel;

    private String    to_buyer;

    /**
     * Stored as an int code; this class attaches no meaning to its values, and an unset bean reads
     * 0.
     */
    private int       tuiKuan;

    //退货退款收货地址
    private TuiObjDeliveryAddress tuiObj;

    /**
     * Each entry is a VirtualExpensing holding a serial string, a status int and an update-time
     * string.
     */
    private List<VirtualExpensing> virtuallist;

    private String    zipcode;

    public String getAdd_time() {
        return add_time;
    }

    public String getAddress() {
        return address;
    }

    public double getBalanceamount() {
        return balanceamount;
    }

    public String getBest_time() {
        return best_time;
    }

    public String getConsignee() {
        return consignee;
    }

    public double getCoupon_price() {
        return coupon_price;
    }

    public double getDiscount() {
        return discount;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns a String, so the 1/0 codes must be compared as strings, for example "1".equals(...),
     * and an unset value is null rather than 0.
     */
    public String getEvaluation_status() {
        return evaluation_status;
    }

    public String getExtension_code() {
        return extension_code;
    }

    public List<GoodsItem> getGoodsList() {
        return goodsList;
    }

    public double getGoods_amount() {
        return goods_amount;
    }

    public int getIntegral() {
        return integral;
    }

    public String getIntegral_money() {
        return integral_money;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getMobile() {
        return mobile;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    /**
     * An order never given a status reads 0, the first code in the field's list.
     */
    public int getOrder_status() {
        return order_status;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getPay_note() {
        return pay_note;
    }

    public String getPay_time() {
        return pay_time;
    }

    public double getPayamount() {
        return payamount;
    }

    public String getPostscript() {
        return postscript;
    }

    public List<StoreProActivity> getProactivityList() {
        return proactivityList;
    }

    public double getShipping_fee() {
        return shipping_fee;
    }

    public String getShipping_key() {
        return shipping_key;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public String getTel() {
        return tel;
    }

    public String getTo_buyer() {
        return to_buyer;
    }

    public int getTuiKuan() {
        return tuiKuan;
    }

    /**
     * Null until setTuiObj is called; returned without copying.
     */
    public TuiObjDeliveryAddress getTuiObj() {
        return tuiObj;
    }

    /**
     * Returns the stored list itself, so callers adding or removing entries change this order's
     * data.
     */
    public List<VirtualExpensing> getVirtuallist() {
        return virtuallist;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBalanceamount(double balanceamount) {
        this.balanceamount = balanceamount;
    }

    public void setBest_time(String best_time) {
        this.best_time = best_time;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setCoupon_price(double coupon_price) {
        this.coupon_price = coupon_price;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEvaluation_status(String evaluation_status) {
        this.evaluation_status = evaluation_status;
    }

    public void setExtension_code(String extension_code) {
        this.extension_code = extension_code;
    }

    /**
     * Keeps the caller's list rather than a copy; later changes to that list show through
     * getGoodsList.
     */
    public void setGoodsList(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoods_amount(double goods_amount) {
        this.goods_amount = goods_amount;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setIntegral_money(String integral_money) {
        this.integral_money = integral_money;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public void setPay_note(String pay_note) {
        this.pay_note = pay_note;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setPayamount(double payamount) {
        this.payamount = payamount;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public void setProactivityList(List<StoreProActivity> proactivityList) {
        this.proactivityList = proactivityList;
    }

    public void setShipping_fee(double shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public void setShipping_key(String shipping_key) {
        this.shipping_key = shipping_key;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public void setShipping_status(int shipping_status) {
        this.shipping_status = shipping_status;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTo_buyer(String to_buyer) {
        this.to_buyer = to_buyer;
    }

    public void setTuiKuan(int tuiKuan) {
        this.tuiKuan = tuiKuan;
    }

    /**
     * Stores the reference as given; passing null clears it.
     */
    public void setTuiObj(TuiObjDeliveryAddress tuiObj) {
        this.tuiObj = tuiObj;
    }

    public void setVirtuallist(List<VirtualExpensing> virtuallist) {
        this.virtuallist = virtuallist;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

}
