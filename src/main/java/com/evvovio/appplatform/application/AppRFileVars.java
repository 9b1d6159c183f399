/*
 * Keeps Android resource entry names as string constants, with the R_STRING_, R_ID_ and R_LAYOUT_
 * prefixes recording whether each names a string, a view id or a layout.
 */
package com.evvovio.appplatform.application;

public class AppRFileVars {
	public static final String R_STRING_EMAILS = "emails";
	public static final String R_STRING_GROUP_GOOD_PRICE = "group_good_price";
	public static final String R_STRING_FISRT_LOGON = "fisrt_logon";
	
	public static final String R_STRING_PRODUCTDETAIL_BUY_SUCCESS = "productdetail_buy_success";
	public static final String R_STRING_DOWNLOAD_ERR = "download_err";
	
	
	/**添加到购物车imageview**/
	public static final String R_ID_ADDCART_IMAGEVIEW = "addcart_imageview";
	/**
	 * Values hold only the entry name, with no type or package, so each must equal the resource
	 * name exactly, letter case included.
	 */
	public static final String R_ID_PRODUCT_TITLE = "product_title";
	public static final String R_ID_PRODUCT_STATE = "product_state";
	public static final String R_ID_PRICE_DELETE = "price_delete";
	/**商品价格的控件**/
	public static final String R_ID_PRODUCT_PRICE = "product_price";
	public static final String R_ID_PRODUCT_NAME = "product_name";
	public static final String R_ID_PRODUCT_PICTURE = "product_picture";
	public static final String R_LAYOUT_PRODUCT_ITEM = "product_item";
	
	
	
}
