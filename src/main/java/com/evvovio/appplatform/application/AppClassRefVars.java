/*
 * Holds fully qualified class names of screens, one service and several list adapters from the
 * com.evvovio.appplatform packages as string constants, sorted by the package segment after
 * appplatform, such as common, news, sell, car, communication and hotel. The values are plain
 * strings rather than class literals, so the compiler never checks that the named classes exist.
 * Renaming or moving one of those classes means editing the matching string here by hand. Each
 * constant is a public static final String set from a literal, so it is a compile-time constant
 * inlined into every class that reads it, and those classes need recompiling when a value changes.
 */
package com.evvovio.appplatform.application;

/**
 * 页面、服务及适配器的类名字符串。
 */
public class AppClassRefVars {
	/**
	 * 搜索页面
	 */
	public static final String SEARCH_ACTIVITY = "com.evvovio.appplatform.common.ui.SearchActivity";
	
	/**
	 * 首页页面
	 */
	public static final String HOME_ACTIVITY = "com.evvovio.appplatform.common.ui.HomeActivity";
	
	/**
	 * 订单页面
	 */
	public static final String ORDER_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.OrderActivity";
	/**
	 * 地址管理页面
	 */
	public static final String MGRADDRESS_ACTIVITY = "com.evvovio.appplatform.sell.ui.MGRAddressActivity";
	
	/**
	 * 下载服务
	 */
	public static final String DOWNLOAD_SERVICE = "com.evvovio.appplatform.common.service.DownLoadService";
	
	/**
	 * 资讯公共列表
	 */
	public static final String NEWS_COMMONLIST_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.NewsCommonListActivity";

	/**
	 * 商城公共列表
	 */
	public static final String SELL_COMMONLIST_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.SellCommonListActivity";

	/**
	 * 新浪新闻列表
	 */
	public static final String SINANEWSLIST_ACTIVITY = "com.evvovio.appplatform.news.ui.SinaNewsListActivity";

	/**
	 * 资讯专辑页面
	 */
	public static final String ALBUMDETAIL_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity";

	/**
	 * 登陆页面
	 */
	public static final String LOGIN_ACTIVITY = "com.evvovio.appplatform.communication.ui.member.LoginActivity";

	/**
	 * 消息页面
	 */
	public static final String MESSAGE_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.MessageActivity";

	/**
	 * 更多资讯资讯列表
	 */
	public static final String MORE_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.MoreActivity"; 
	
	/**
	 * 资讯详情
	 */
	public static final String ARTICLEDETAIL_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.ArticleDetailActivity";
	
	/**
	 * 问题反馈
	 */
	public static final String FEEDBACK_ACTIVITY = "com.evvovio.appplatform.news.ui.FeedbackActivity"; 
	/**
	 * 全屏
	 */
	public static final String FULLVIEW_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.FullViewActivity";

	/**
	 * 图片浏览
	 */
	public static final String VIEWPAGER_ACTIVITY = "com.evvovio.appplatform.news.ui.ViewPagerActivity";

	//关于我们
	public static final String ABOUTUS_ACTIVITY = "com.evvovio.appplatform.news.ui.AboutUsActivity";

	/**
	 * 网易新闻
	 */                                                                                                  
	public static final String NETEASE_ACTIVITY = "com.evvovio.appplatform.common.ui.netease.NetEaseActivity";
	
	/**
	 * 在线留言
	 */
	public static final String ONLINEMESSAGE_ACTIVITY = "com.evvovio.appplatform.communication.ui.message.OnLineMessageActivity";
	

	/**
	 * 积分商品
	 */
	public static final String SCOREPRODUCT_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.ScoreProductActivity";
	
	/**
	 * 普通产品列表
	 */
	public static final String SELECTED_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.SelectedListActivity";
	//秒杀
	public static final String SECKILL_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.SeckillActivity";
	/**
	 * 团购
	 */
	public static final String TUAN_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.TuanActivity";
	/**
	 * 网页
	 */
	public static final String WEB_ACTIVITY_CLASS = "com.evvovio.appplatform.news.ui.WebActivity";
	/**
	 * 汽车服务
	 */
	public static final String SERVICE_ACTIVITY_CLASS = "com.evvovio.appplatform.car.ui.ServiceOrderActivity";
	/**
	 * 汽车助手
	 */
	public static final String ASSISTANT_ACTIVITY_CLASS = "com.evvovio.appplatform.car.ui.AssistantActivity";
	/**
	 * 导航
	 */
	public static final String MAPNAVIGATION_ACTIVITY = "com.evvovio.appplatform.car.ui.MapNavigationActivity";

	/**
	 * 公用地图导航
	 */
	public static final String COMMONMAPNAVIGATION_ACTIVITY = "com.evvovio.appplatform.common.map.CommonMapNavigationActivity";
	/**
	 * 商家
	 */
	public static final String COMPANY_MAP_LIST = "com.evvovio.appplatform.sell.ui.CompanyMapActivity";
	/**
	 * 商家信息
	 */
	public static final String COMPANYINFO_ACTIVITY = "com.evvovio.appplatform.sell.ui.CompanyInfoActivity";
	/**
	 * 购物车
	 */
	public static final String SHOPPING_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.ShoppingCartActivity";
	
	/**
	 * 商品分类
	 */
	public static final String CLASSIFY_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.GoodsClassifyActivity";
	/**
	 * 商家首页
	 */
	public static final String SHOP_ACTIVITY_CLASS = "com.evvovio.appplatform.sell.ui.ShopHomeActivity";
	/**
	 * 商家首页 - 刮刮卡
	 */
	public static final String SHOP_ACTIVITY_SCRATCH = "com.evvovio.appplatform.common.ui.ScratchActivity";
	/**
	 * 商家首页 - 砸金蛋
	 */
	public static final String SHOP_ACTIVITY_SMASHGOLDEGG = "com.evvovio.appplatform.common.ui.SmashGoldEggActivity";
	/**
	 * 商家首页 - 摇一摇
	 */
	public static final String SHOP_ACTIVITY_SHAKE = "com.evvovio.appplatform.common.ui.ShakeActivity";
	/**
	 * 商家首页 - 大转盘
	 */
	public static final String SHOP_ACTIVITY_CIRCLE = "com.evvovio.appplatform.common.ui.Circle";
	/**
	 * 商品详情
	 */
	public static final String PRODUCTDETAIL_ACTIVITY = "com.evvovio.appplatform.sell.ui.ProductDetailActivity";
	/**
	 * Class names are case-sensitive and carry the full package path, so this string resolves only
	 * while CaptureActivity stays in com.evvovio.appplatform.common.ui under exactly this
	 * spelling.
	 */
	public static final String CAPTURE_ACTIVITY = "com.evvovio.appplatform.common.ui.CaptureActivity";
	
	/**
	 * Like every value here this is only text: a wrong letter case or a stray space gives a name
	 * that matches no class, and nothing reports it until the string is used.
	 */
	public static final String MERCHANTS_ACTIVITY = "com.evvovio.appplatform.common.ui.MerchantsActivity";

	/**
	 * This entry and the ones down to PRODUCT_GRID_VIEW all name classes in common.ui, so moving
	 * that package means updating each of them.
	 */
	public static final String ACCOUNT_BALANCE_ACTIVITY = "com.evvovio.appplatform.common.ui.AccountBalanceActivity";
	
	public static final String DRAWOUT_ACTIVITY = "com.evvovio.appplatform.common.ui.DrawOutActivity";

	public static final String USERCENTER_ACTIVITY = "com.evvovio.appplatform.common.ui.UserCenterActivity";

	public static final String SETPASSWORD_ACTIVITY = "com.evvovio.appplatform.common.ui.SetPasswordActivity";

	/**
	 * The constant name runs DETAIL and ACTIVITY together while the value ends in
	 * GetPayDetailActivity; callers go through the constant name, so only the value has to follow
	 * the class.
	 */
	public static final String GET_PAY_DETAILACTIVITY = "com.evvovio.appplatform.common.ui.GetPayDetailActivity";
	/**
	 * Unlike its neighbours, the constant calls this a grid view, yet the value still ends in
	 * ProductGridViewActivity, the class name it has to match.
	 */
	public static final String PRODUCT_GRID_VIEW = "com.evvovio.appplatform.common.ui.ProductGridViewActivity";
	
	/**
	 * 物流信息
	 */
	public static final String LOGISTICS_ACTIVITY = "com.evvovio.appplatform.sell.ui.LogisticsActivity";

	/**
	 * 选择快递
	 */
	public static final String CHOOSEEXPRESS_ACTIVITY = "com.evvovio.appplatform.sell.ui.ChooseExpressActivity";

	/**
	 * 商品评论
	 */
	public static final String GOODSCOMMENT_ACTIVITY = "com.evvovio.appplatform.sell.ui.GoodsCommentActivity";

	/**
	 * 退款详情
	 */
	public static final String REFUNDDETAIL_ACTIVITY = "com.evvovio.appplatform.sell.ui.RefundDetailActivity";

	/**
	 * 订单详情
	 */
	public static final String ORDERDETAIL_ACTIVITY = "com.evvovio.appplatform.sell.ui.OrderDetailActivity";

	/**
	 * 添加订单
	 */
	public static final String ORDER_ADDORDERACTIVITY = "com.evvovio.appplatform.sell.ui.AddOrderActivity";
	/**
	 * 申请详情
	 */
	public static final String APPLYDETAIL_ACTIVITY = "com.evvovio.appplatform.sell.ui.ApplyDetailActivity";

	/**
	 * 团购汇总
	 */
	public static final String GROUPONSUMMARY_ACTIVITY = "com.evvovio.appplatform.sell.ui.GrouponSummaryActivity";
	
	/**
	 * 核销
	 */
	public static final String VERIFY_ACTIVITY = "com.evvovio.appplatform.sell.ui.VerifyActivity";

	/**
	 * 适配器
	 */
	public static final String ORDER_ADAPTER = "com.evvovio.appplatform.sell.ui.adapter.OrderAdapter";

	/**
	 * REFUND_ADAPTER and SHOPCOMMENT_ADAPTER sit under sell.ui.adapter, while
	 * REGION_LISTVIEW_ADAPTER below sits under common.ui.adapter, so each one has to follow its
	 * own package.
	 */
	public static final String REFUND_ADAPTER = "com.evvovio.appplatform.sell.ui.adapter.RefundAdapter";

	public static final String SHOPCOMMENT_ADAPTER = "com.evvovio.appplatform.sell.ui.adapter.ShopCommentAdapter";

	public static final String REGION_LISTVIEW_ADAPTER = "com.evvovio.appplatform.common.ui.adapter.RegionListViewAdapter";

	/**
	 *  Hotel
	 */
	public static final String HOTEL_ORDER ="com.evvovio.appplatform.hotel.ui.HotelOrderActivity";  //订单

	/**
	 * All hotel entries share the hotel.ui package; this constant is called HOTEL_MORE but names
	 * HotelSearchActivity, and the value, not the constant name, is what must match the class.
	 */
	public static final String HOTEL_MORE = "com.evvovio.appplatform.hotel.ui.HotelSearchActivity"; //更多

	/**
	 * The constant drops the word room and the Activity suffix, while the value keeps the full
	 * HotelSimpleRoomListActivity name.
	 */
	public static final String HOTEL_SIMPLE = "com.evvovio.appplatform.hotel.ui.HotelSimpleRoomListActivity"; //简单房间

	public static final String HOTELCOMMONLIST_ACTIVITY = "com.evvovio.appplatform.hotel.ui.HotelCommonListActivity";   //HotelCommonList

	public static final String HOTELDATESELECTOR_ACTIVITY = "com.evvovio.appplatform.hotel.ui.HotelDateSelectorActivity"; //选择日期

	public static final String HOTELRESERVE_ACTIVITY = "com.evvovio.appplatform.hotel.ui.HotelReserveActivity";   //预定房间

	public static final String HOTELCHAININTRODUCTION_ACTIVITY = "com.evvovio.appplatform.hotel.ui.HotelChainIntroductionActivity"; //集团介绍

	public static final String HOTELALONEROOM_ACTIVITY = "com.evvovio.appplatform.hotel.ui.HotelAloneRoomActivity"; //单个房间

	public static final String HOTELMAP_ACTIVITY = "com.evvovio.appplatform.hotel.ui.HotelMapActivity";     //地图

	public static final String HOTELINTRODUCTION_ACTIVITY = "com.evvovio.appplatform.hotel.ui.HotelIntroductionActivity";  //酒店介绍

	public static final String HOTELSERVICE_ACTIVITY = "com.evvovio.appplatform.hotel.ui.HotelServiceActivity";   //服务

	public static final String HOTELADDRESS_ACTIVITY = "com.evvovio.appplatform.hotel.ui.HotelAddressActivity";     //地址

	/**
	 * Last of the hotel.ui block; a new hotel screen would take the same
	 * com.evvovio.appplatform.hotel.ui prefix.
	 */
	public static final String HOTELORDERDETAIL_ACTIVITY = "com.evvovio.appplatform.hotel.ui.HotelOrderDetailActivity"; //订单详情


	/**
	 * After the hotel block the entries return to common.ui, the same package as the login and
	 * registration screens that follow.
	 */
	public static final String COMPANYGOODSDETAIL_ACTIVITY = "com.evvovio.appplatform.common.ui.CompanyGoodsDetailActivity";

	public static final String COMPANYGOODSPRICEASK_ACTIVITY = "com.evvovio.appplatform.common.ui.CompanyGoodsPriceAskActivity";

	/**
	 * Names common.ui.UserLogin, a different class from LOGIN_ACTIVITY, which points at
	 * communication.ui.member.LoginActivity, so the two strings are not interchangeable.
	 */
	public static final String COMMON_USERLOGIN = "com.evvovio.appplatform.common.ui.UserLogin";

	/**
	 * A new entry follows the same pattern: a public static final String holding the complete
	 * package and class name.
	 */
	public static final String USERREGIST_ACTIVITY = "com.evvovio.appplatform.common.ui.UserRegistActivity";


}
