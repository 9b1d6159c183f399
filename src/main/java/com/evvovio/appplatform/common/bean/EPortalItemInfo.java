/*
 * Describes one item with ids, image, name, parent id, publish date, tag, price, description, a
 * leafnum string and three extension strings. Unlike most beans here, it neither implements
 * Serializable nor extends BaseResponse, so Java object serialization of it throws
 * NotSerializableException.
 */
package com.evvovio.appplatform.common.bean;

public class EPortalItemInfo {

    private String bindId;
    private String itemId;
    private String itemImage;
    private String itemName;
    /**
     * Stored as a plain String id. Nothing here resolves or validates it against another item.
     */
    private String parentId;
    private String pubdate;
    private String tag;

    /**
     * The only numeric field, a primitive double, so an unset price reads as 0.0 and amounts carry
     * floating-point rounding.
     */
    private double price;
    private String desc;
    /**
     * Kept as a String. No parsing or numeric check happens here.
     */
    private String leafnum;

    /**
     * The three extension fields have no fixed meaning in this class; each is stored and returned
     * exactly as set.
     */
    private String extendone;
    private String extendtwo;
    private String extendthree;

    public String getBindId() {
        return bindId;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtendone() {
        return extendone;
    }

    public String getExtendthree() {
        return extendthree;
    }

    public String getExtendtwo() {
        return extendtwo;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLeafnum() {
        return leafnum;
    }

    public String getParentId() {
        return parentId;
    }

    public double getPrice() {
        return price;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getTag() {
        return tag;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtendone(String extendone) {
        this.extendone = extendone;
    }

    public void setExtendthree(String extendthree) {
        this.extendthree = extendthree;
    }

    public void setExtendtwo(String extendtwo) {
        this.extendtwo = extendtwo;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLeafnum(String leafnum) {
        this.leafnum = leafnum;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
