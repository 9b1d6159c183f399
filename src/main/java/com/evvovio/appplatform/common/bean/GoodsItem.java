/*
 * Describes one goods item as a serializable bean. It holds identity, image and name, three
 * prices, two counts, several int flags, tags, specs, GoodsActivity entries and a
 * TuiObjDeliveryAddress. Getters and fields are interleaved in the source, but each field has one
 * getter and one setter that store and return it unchanged. No method relates the prices or counts
 * to each other, so any rule between them must be kept by whoever fills the object.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsItem implements Serializable {

	private int integration;
	/**
	 * The int flags in this class (is_shopping, state, haveSpec, isEvaluation, tuiHuo) accept any
	 * int. Nothing limits them to 0 and 1, and an unset one reads 0.
	 */
	private int is_shopping;
	private String desc;

	public int getState() {
		return state;
	}

	private int state;
	private String id;
	private String imgUrl;
	private String name;
	private double marketPrice;//原价
	/**
	 * Three prices are kept apart as doubles: marketPrice, nowPrice and actPrice. No method
	 * derives one from another, so setting nowPrice leaves actPrice unchanged.
	 */
	private double nowPrice;
	private List<GoodsTag> tags;
	private int num;//库存

	public int getGoodsNum() {
		return goodsNum;
	}

	private String extendOne, extendTwo,extendThree;

	/**
	 * Stored as given. spec_id and specName are separate Strings and are not derived from this
	 * object.
	 */
	private GoodSpac specs;
	private String spec_id;

	public String getRecId() {
		return recId;
	}

	private String recId;
	private double actPrice;//打折后的
	public String getSpecName() {
		return specName;
	}

	public int getTuiHuo() {
		return tuiHuo;
	}

	public TuiObjDeliveryAddress getTuiObj() {
		return tuiObj;
	}

	private String specName;//商品规格的总名字
	private int tuiHuo;
	/**
	 * Printed by toString through its own toString, or as null when unset.
	 */
	private TuiObjDeliveryAddress tuiObj;


	/**
	 * A second int count held apart from num. Each has its own accessors, and neither is computed
	 * from the other.
	 */
	private int goodsNum;
	private int haveSpec;
	private int average;
	private int goodtype;
	private int isEvaluation;	//'是否开启评价功能'
	/**
	 * Null until set and stored by reference. Unlike tags and specs, it does not appear in
	 * toString.
	 */
	private List<GoodsActivity> activities;

	public double getActPrice() {
		return actPrice;
	}
	public List<GoodsActivity> getActivities() {
		return activities;
	}
	public int getAverage() {
		return average;
	}
	public String getDesc() {
		return desc;
	}
	public String getExtendOne() {
		return extendOne;
	}
	public String getExtendThree() {
		return extendThree;
	}
	public String getExtendTwo() {
		return extendTwo;
	}
	public int getGoodtype() {
		return goodtype;
	}
	public int getHaveSpec() {
		return haveSpec;
	}
	public String getId() {
		return id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public int getIntegration() {
		return integration;
	}
	public int getIsEvaluation() {
		return isEvaluation;
	}
	public int getIs_shopping() {
		return is_shopping;
	}
	public double getMarketPrice() {
		return marketPrice;
	}
	public String getName() {
		return name;
	}
	public double getNowPrice() {
		return nowPrice;
	}
	public int getNum() {
		return num;
	}
	public GoodSpac getSpecs() {
		return specs;
	}
	public List<GoodsTag> getTags() {
		return tags;
	}
	public void setActPrice(double actPrice) {
		this.actPrice = actPrice;
	}
	public void setActivities(List<GoodsActivity> activities) {
		this.activities = activities;
	}
	public void setAverage(int average) {
		this.average = average;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setExtendOne(String extendOne) {
		this.extendOne = extendOne;
	}
	public void setExtendThree(String extendThree) {
		this.extendThree = extendThree;
	}
	public void setExtendTwo(String extendTwo) {
		this.extendTwo = extendTwo;
	}
	public void setGoodtype(int goodtype) {
		this.goodtype = goodtype;
	}
	public void setHaveSpec(int haveSpec) {
		this.haveSpec = haveSpec;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setIntegration(int integration) {
		this.integration = integration;
	}
	
	public void setIsEvaluation(int isEvaluation) {
		this.isEvaluation = isEvaluation;
	}
	public void setIs_shopping(int is_shopping) {
		this.is_shopping = is_shopping;
	}
	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNowPrice(double nowPrice) {
		this.nowPrice = nowPrice;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setSpecs(GoodSpac specs) {
		this.specs = specs;
	}
	public void setTags(List<GoodsTag> tags) {
		this.tags = tags;
	}

	public String getSpec_id() {
		return spec_id;
	}

	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public void setRecId(String recId) {
		this.recId = recId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public void setTuiHuo(int tuiHuo) {
		this.tuiHuo = tuiHuo;
	}

	public void setTuiObj(TuiObjDeliveryAddress tuiObj) {
		this.tuiObj = tuiObj;
	}

	/**
	 * Builds one line with most fields in a fixed order, leaving out activities and goodtype.
	 * Nested tags, specs and tuiObj print through their own toString. String concatenation turns a
	 * null field into the text null rather than throwing, so an empty instance still prints.
	 */
	@Override
	public String toString() {
		return "GoodsItem [id=" + id + ", name=" + name + ", imgUrl=" + imgUrl + ", desc=" + desc + ", actPrice=" + actPrice + ", nowPrice=" + nowPrice
				+ ", marketPrice=" + marketPrice + ", integration=" + integration + ", average=" + average + ", tags=" + tags + ", num=" + num
				+ ", specs=" + specs + ", spec_id=" + spec_id + ", is_shopping=" + is_shopping + ", isEvaluation=" + isEvaluation + ", goodsNum=" + goodsNum
				+ ", haveSpec=" + haveSpec + ", state=" + state + ", extendOne=" + extendOne + ", extendTwo=" + extendTwo + ", extendThree=" + extendThree
				+ ", recId=" + recId + ", specName=" + specName + ", tuiHuo=" + tuiHuo + ", tuiObj=" + tuiObj
				+ "]";
	}
}
