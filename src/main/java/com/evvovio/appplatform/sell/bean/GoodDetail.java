/*
 * Mutable holder for one product's detail data, extending BaseResponse so a single object carries
 * the product fields alongside whatever the base type defines. Values go in only through setters
 * and come out through getters that return the stored field unchanged; isFreeShipping is the one
 * method that derives a value. No constructor or validation is present, so numeric fields start at
 * 0 and references at null, and any int code can be stored, including values outside the ranges
 * the field comments list.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.GoodsTag;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GoodDetail extends BaseResponse implements Serializable {
    /**
     * Fixed stream version id; changing it makes Java serialization reject instances written under
     * the old value.
     */
    private static final long serialVersionUID = 1L;

    private int buyNum;

    private String goods_img;

    /**
     * Held by reference: getGoodsImgs returns the very array passed to setGoodsImgs, so writes
     * into it by any caller change this bean.
     */
    private String[] goodsImgs;

    private String brandImg;

    private String goodsId;
    private String spacId;
    private String goodsname;
    private int    goodsnumber;
    private double shopprice;
    private double marketprice;
    private double activity_price;//特卖价
    /**
     * Kept as text, unlike the double price fields, so no numeric conversion happens here.
     */
    private String freight;
    private String specnameone;
    private String specnametwo;
    private String specnamethree;
    private String specnamefour;
    private int    isshopping;//是否免邮费0-否，1-免邮费)
    private int    giveIntegral;//购买赠送积分
    private int    justIntegralPay;//只能使用积分支付0-否，1-是)
    private int    score;

    private int    goodtype;
    private String desc;
    /**
     * An unset bean leaves this at 0, which is neither documented code.
     */
    private int    iscollect;//1收藏   2无收藏
    private int    views;
    private int    limitLower;
    private int    orders;
    /**
     * The int default 0 means a bean never given a state reads as awaiting review.
     */
    private int    state;//0 - 待审核，1 - 审核通过
    private int    collects;
    private int    sales;
    private int    carts;
    private int    comments;
    /**
     * Stored alongside the product data and returned as-is; nothing in this class reads or checks
     * it.
     */
    private String token;

    //规格选择 0-无规格,1 统规格,2 多规格 1取当前的属性列表第一项
    private int unifiedspec;
    //库存   1-无限库存,2-有限库存
    private int unlimitedrepertory;

    private int isintegral;

    /**
     * Stored as float while the prices use double, so it carries less precision.
     */
    private float average;

    /*多点库存取货地址*/
    private String location;
    private int maxBuyNum;
	
	/**
	 * The field starts with a capital letter, but the accessors are getTags/setTags, so JavaBeans
	 * introspection exposes the property as tags.
	 */
	private List<GoodsTag> Tags;
    


    public double getActivity_price() {
		return activity_price;
	}

	public float getAverage() {
		return average;
	}

	public String getBrandImg() {
		return brandImg;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public int getCarts() {
		return carts;
	}

	public int getCollects() {
		return collects;
	}

	public int getComments() {
		return comments;
	}

	public String getDesc() {
		return desc;
	}

	public String getFreight() {
		return freight;
	}

	public int getGiveIntegral() {
		return giveIntegral;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String[] getGoodsImgs() {
		return goodsImgs;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public int getGoodsnumber() {
		return goodsnumber;
	}

	public int getGoodtype() {
		return goodtype;
	}

	public int getIscollect() {
		return iscollect;
	}

	public int getIsintegral() {
		return isintegral;
	}

	public int getIsshopping() {
		return isshopping;
	}

	public int getJustIntegralPay() {
		return justIntegralPay;
	}

	public int getLimitLower() {
		return limitLower;
	}

	public String getLocation() {
		return location;
	}

	

	public double getMarketprice() {
		return marketprice;
	}

	public int getMaxBuyNum() {
		return maxBuyNum;
	}

	public int getOrders() {
		return orders;
	}

	public int getSales() {
		return sales;
	}

	public int getScore() {
		return score;
	}

	public double getShopprice() {
		return shopprice;
	}

	public String getSpacId() {
		return spacId;
	}

	public String getSpecnamefour() {
		return specnamefour;
	}

	public String getSpecnameone() {
		return specnameone;
	}

	public String getSpecnamethree() {
		return specnamethree;
	}

	public String getSpecnametwo() {
		return specnametwo;
	}

	public int getState() {
		return state;
	}

	/**
	 * Returns the stored list itself, or null if setTags was never called, so callers must check
	 * before iterating.
	 */
	public List<GoodsTag> getTags() {
		return Tags;
	}

	public String getToken() {
		return token;
	}

	public int getUnifiedspec() {
		return unifiedspec;
	}

	public int getUnlimitedrepertory() {
		return unlimitedrepertory;
	}

	public int getViews() {
		return views;
	}

	/**
	 * True only for isshopping == 1: for example 1 gives true, while the default 0 or an
	 * out-of-range 2 both give false, so a bean whose setter was never called reports paid
	 * shipping.
	 */
	public boolean isFreeShipping(){
        return isshopping==1;
    }

	public void setActivity_price(double activity_price) {
		this.activity_price = activity_price;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	public void setBrandImg(String brandImg) {
		this.brandImg = brandImg;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCarts(int carts) {
		this.carts = carts;
	}

	public void setCollects(int collects) {
		this.collects = collects;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public void setGiveIntegral(int giveIntegral) {
		this.giveIntegral = giveIntegral;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * Stores the caller's array without copying; passing null makes getGoodsImgs return null.
	 */
	public void setGoodsImgs(String[] goodsImgs) {
		this.goodsImgs = goodsImgs;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setGoodsnumber(int goodsnumber) {
		this.goodsnumber = goodsnumber;
	}

	public void setGoodtype(int goodtype) {
		this.goodtype = goodtype;
	}

	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
	}

	public void setIsintegral(int isintegral) {
		this.isintegral = isintegral;
	}

	public void setIsshopping(int isshopping) {
		this.isshopping = isshopping;
	}

	public void setJustIntegralPay(int justIntegralPay) {
		this.justIntegralPay = justIntegralPay;
	}

	public void setLimitLower(int limitLower) {
		this.limitLower = limitLower;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	

	public void setMarketprice(double marketprice) {
		this.marketprice = marketprice;
	}

	public void setMaxBuyNum(int maxBuyNum) {
		this.maxBuyNum = maxBuyNum;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setShopprice(double shopprice) {
		this.shopprice = shopprice;
	}

	public void setSpacId(String spacId) {
		this.spacId = spacId;
	}

	public void setSpecnamefour(String specnamefour) {
		this.specnamefour = specnamefour;
	}

	public void setSpecnameone(String specnameone) {
		this.specnameone = specnameone;
	}

	public void setSpecnamethree(String specnamethree) {
		this.specnamethree = specnamethree;
	}

	public void setSpecnametwo(String specnametwo) {
		this.specnametwo = specnametwo;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTags(List<GoodsTag> tags) {
		// The lowercase parameter differs from the capitalised field, so this assignment reaches
		// the field without needing this.
		Tags = tags;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUnifiedspec(int unifiedspec) {
		this.unifiedspec = unifiedspec;
	}

	public void setUnlimitedrepertory(int unlimitedrepertory) {
		this.unlimitedrepertory = unlimitedrepertory;
	}

	public void setViews(int views) {
		this.views = views;
	}

	
}
