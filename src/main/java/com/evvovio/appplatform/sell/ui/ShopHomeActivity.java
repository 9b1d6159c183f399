/*
 * Hosts the shop's bottom-tab screen: onCreate inflates the layout, then initControl builds four
 * fragments and four bottom bar layouts in matching order and hands them, with the tab content
 * container id, to a FragmentTabAdapter. Static fields hold data shared across screens: goods
 * details, company items and brand lists keyed by parent id. Static accessors read and replace
 * these fields without synchronisation. onActivityResult forwards results of requests started by
 * the activity itself to the third fragment, so the fragment order in initControl must stay fixed.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.evvovio.appplatform.common.bean.GoodBrand;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.sell.bean.CompanyItem;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.ui.adapter.FragmentTabAdapter;
import com.evvovio.appplatform.sell.ui.fragment.ShopHomeFragment;
import com.evvovio.appplatform.sell.ui.fragment.ShoppingCartFragment;
import com.evvovio.appplatform.sell.ui.fragment.TypeFragment;
import com.evvovio.appplatform.sell.ui.fragment.UserCenterFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopHomeActivity extends BaseActivity {
    /** 首页fragment集合 */
	private List<Fragment> fragments;
    private List<LinearLayout> layouts;

	/**
	 * Brand lists cached per parent id; a parent id never stored yields null from getsBrandsList,
	 * and storing again under the same id replaces the earlier list.
	 */
	private static final Map<String, List<GoodBrand>> SBRANDSLIST = new HashMap<String, List<GoodBrand>>();
	private static List<GoodDetail> goodsItems = new ArrayList<GoodDetail>();
	private static List<CompanyItem> comItemList;
	public static List<CompanyItem> getComItemList() {
		return comItemList;
	}

    public static List<GoodDetail> getGoodsItems() {
		return goodsItems;
	}

    public static List<GoodBrand> getsBrandsList(String parentId) {
		return SBRANDSLIST.get(parentId);
	}

	/** 初始化Fragment与底部的描述信息 */
	private void initControl() {
		fragments = new ArrayList<Fragment>();
		layouts = new ArrayList<LinearLayout>();
		// The order here is an index contract: onActivityResult forwards to index 2, which is the
		// UserCenterFragment added below.
		fragments.add(new ShopHomeFragment());
		fragments.add(new TypeFragment());
		fragments.add(new UserCenterFragment());
		fragments.add(new ShoppingCartFragment());
        layouts.add((LinearLayout) findViewById(ResourceUtil.getId(this, "buttom_one")));
        layouts.add((LinearLayout) findViewById(ResourceUtil.getId(this,
				"buttom_two")));
        layouts.add((LinearLayout) findViewById(ResourceUtil.getId(this,
				"buttom_three")));
        layouts.add((LinearLayout) findViewById(ResourceUtil.getId(this,
				"buttom_four")));
		// The adapter is not kept in a field; only its construction with the fragments, container
		// id and layouts is used.
		new FragmentTabAdapter(this, fragments,
                ResourceUtil.getId(this, "tabcontent"), layouts);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "app_home"));
		initControl();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The user centre starts the camera and the album from this activity (CammerDialog).
		if (requestCode >> 16 == 0) {
			fragments.get(2).onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 删除集合中数据
	 */
	public static void removeGoods() {
		// Clears whatever list is current, including one handed in through setGoodsItems, since
		// that list is stored by reference rather than copied.
		goodsItems.clear();
	}

	public static void setComItemList(List<CompanyItem> itemList) {
		comItemList = itemList;
	}

	public static void setGoodsItems(List<GoodDetail> goodsList) {
		goodsItems = goodsList;
	}

	/**
	 * 按父类id保存商品品牌信息
	 *
	 * @param parentId
	 *            父类id
	 * @param brands
	 *            商品品牌信息
	 */
	public static void setsBrandsList(String parentId, List<GoodBrand> brands) {
		SBRANDSLIST.put(parentId, brands);
	}

}
