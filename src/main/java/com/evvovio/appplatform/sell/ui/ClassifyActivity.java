/*
 * Shows a three-level shop category browser and opens a product list for the category the user
 * picks. onCreate wires the views, then requestDataSource fetches the top level through Volley;
 * onResponse and onCacheResponse both go through response, which swaps in topCateList and
 * refreshes the adapter. Tapping a top group loads its children into centerCateList, and the
 * adapter draws them four to a row as children of that group. Tapping a second-level cell either
 * stores its children in buttomCateList and redraws, so they appear under that row, or calls start
 * when it has none. Third-level cells always call start.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.ViewHolder;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.CategoryResult;
import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the Volley success, cache and error listener for its own request. The list item callback
 * it implements does nothing.
 */
public class ClassifyActivity extends BaseActivity implements
		Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener,
		AdapterView.OnItemClickListener {

	/** 上下文 */
	private Context context;

	/** volleyClient */
	private VolleyHttpClient volleyHttpClient;

	/** imageloader */
	private ImageLoader imageLoader;

	/** 分类展开列表 */
	private ExpandableListView categoryNewExpandList;

	/** ExpandableAdapter */
	private ExpandableAdapter adapter;

	/**
	 * Read only to check that the activity was launched with an intent.
	 */
	private Intent intent;

	/** 存值 */
	private List<ShopCategory> topCateList = new ArrayList<ShopCategory>();

	/**
	 * Second-level categories of the group tapped last. The group click listener replaces this
	 * list, and both getChildrenCount and getChildView read it whatever group they are asked
	 * about.
	 */
	private List<ShopCategory> centerCateList = new ArrayList<ShopCategory>();

	/**
	 * Third-level categories of the selected second-level item. The getChild result may be stored
	 * here, so it may be null. The cell click handlers write it, and getChildView, setTextViewBg
	 * and setThirdStage read it.
	 */
	private List<ShopCategory> buttomCateList = new ArrayList<ShopCategory>();

	/** 选中 */
	private int selectedTopPosition = -1;

	/**
	 * Number of four-cell rows, recomputed on every getChildrenCount call. It is -1 until then.
	 */
	private int childRowCount = -1;

	/**
	 * Flat index into centerCateList of the tapped second-level item. The value -1 means none; a
	 * group tap resets it.
	 */
	private int selectedCenterPosition = -1;

	/**
	 * Column of third-level rows that setThirdStage rebuilds each time it runs.
	 */
	private LinearLayout verticalLayout;

	/**
	 * Row currently being filled. addTextToView appends to whatever this field holds, so
	 * setThirdStage must create it before the first append.
	 */
	private LinearLayout horizontalLayout;
	
	/**header title*/
	private String topTitle;
	
	
	/**
	 * Closes the screen if there is no launch intent. Otherwise it shows the loading dialog and
	 * starts the fetch; onResponse or onErrorResponse dismisses the dialog.
	 */
	private void initControl() {

		intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		// 显示进度条
		showProgress(true);
		requestDataSource();

	}

	/**
	 * 增加TextView
	 * 
	 * @param position
	 */
	public void addTextToView(int position) {

		// The inflated layout is cast straight to TextView, so its root must be a TextView.
		TextView textView = (TextView) LayoutInflater.from(this).inflate(
				ResourceUtil.getLayoutId(context,
						"category_expandlv_itemthree"), null);
		// Fixed 64dp width plus a 13dp left margin, so four cells fit in one row built by
		// setThirdStage.
		textView.setWidth(Utils.withDensity(ClassifyActivity.this, 64));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(Utils.withDensity(ClassifyActivity.this, 13), Utils
				.withDensity(ClassifyActivity.this, 4), 0, Utils.withDensity(
				ClassifyActivity.this, 4));
		textView.setLayoutParams(params);
		textView.setText(buttomCateList.get(position).getName());
		// The click handler reads the category back from this tag, so it does not depend on
		// position.
		textView.setTag(buttomCateList.get(position));
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopCategory category = (ShopCategory) v.getTag();
				start(category.getId(), category.getName());
			}
		});
		horizontalLayout.addView(textView);
	}

	/**
	 * Must run before initControl, because requestDataSource uses volleyHttpClient,
	 * categoryNewExpandList and adapter, which are set here.
	 */
	public void initView() {
		super.setLeftButton();
		super.setTitleText(topTitle);

		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();

		categoryNewExpandList = $(ResourceUtil.getId(context,
				"category_new_expandList"));

		adapter = new ExpandableAdapter();
		imageLoader = BaseApplication.getInstance().getImageLoader();

		/** 顶部类目展开监听器 */
		categoryNewExpandList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(
							ExpandableListView categoryNewExpandList,
							View view, int position, long id) {

						// 获取该item所包含的所有二级分类
						List<ShopCategory> secondLevelList = ClassifyActivity.this.topCateList
								.get(position).getChild();

						// Only a group with second-level items is allowed to expand. Returning
						// false lets ExpandableListView expand it with the new centerCateList.
						// Returning true consumes the tap, so a childless group stays collapsed.
						if (null != secondLevelList && secondLevelList.size() > 0) {
							ClassifyActivity.this.centerCateList = null;
							ClassifyActivity.this.centerCateList = secondLevelList;
							ClassifyActivity.this.selectedCenterPosition = -1;
							ClassifyActivity.this.selectedTopPosition = position;
							return false;
						}
						return true;
					}
				});
	}

	@Override
	public void onResponse(Object response) {
		// Cache and network results both come through here, so cancelProgress may run twice for
		// one request.
		super.cancelProgress();
		response(response);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context is assigned before initView, because initView and every ResourceUtil lookup
		// after it use that field.
		super.setContentView(ResourceUtil.getLayoutId(this, "main_type"));// 需要引入的ui布局名称
		super.onCreate(savedInstanceState);
		context = this;
		initView();
		initControl();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		// A null error gets the generic weak-network message. Otherwise Utils.error builds the
		// text from the status and message.
		if (error == null) {
			showToast(ResourceUtil.getStringId(context, "weak_net"));
		} else {
			showToast(Utils.error(error.mStatus, this, error.message));
		}
	}

	/**
	 * 点击父目录
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int id,
			long arg3) {
	}

	@Override
	public void onCacheResponse(Object response) {
		// Treats cached data exactly like a fresh response.
		onResponse(response);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// No selection state is saved, so the expanded group and selected cell are lost when the
		// activity is recreated.
		super.onSaveInstanceState(outState);

	}

	public void requestDataSource() {

		// initView set the title before topTitle had a value, so it is set again here.
		topTitle = getString(ResourceUtil.getStringId(context,
				"more_classify"));
		super.setTitleText(topTitle);

		// Asks for the top-level categories (parentId 0) and sends the application's token with
		// the request.
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getcategorylist");
		params.put("token", BaseApplication.getInstance()
				.getmToken());
		params.put("parentId", String.valueOf(0));
		volleyHttpClient.get(url, CategoryResult.class, this, this, this,
				params);
		// The adapter is attached while the list is still empty. response later replaces
		// topCateList and calls notifyDataSetChanged.
		categoryNewExpandList.setAdapter(adapter);
	}

	/**
	 * 获取结果
	 * 
	 * @param response
	 */
	public void response(Object response) {
		// Assumes the response is a CategoryResult, because requestDataSource registered that
		// class with the request. A result code of 1 means success; anything else shows the
		// server's error text.
		CategoryResult categoryResult = (CategoryResult) response;
		if (categoryResult.getResult() == 1) {
			topCateList = categoryResult.getCateslist();
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, categoryResult.getError(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void showProgress(boolean show) {
		super.showProgress(ResourceUtil.getStringId(context,
				"dialog_message_load"), show);
	}

	/**
	 * Opens SellCommonListActivity by class name. The extras carry the category id, the list type
	 * value 18 and the category name. Nothing starts if no intent with a component could be
	 * resolved.
	 */
	public void start(String id, String parentName) {
		Intent listIntent = Utils.intentEPortal(this,
				"com.evvovio.appplatform.sell.ui.SellCommonListActivity");
		if (listIntent != null && listIntent.getComponent() != null) {
			listIntent.putExtra("searchbean", id);// 搜索的参数
			listIntent.putExtra("common_listview_type", 18);
			listIntent.putExtra("parentname", parentName);
			startActivity(listIntent);
		}

	}

	/**
	 * 分类列表适配器
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter {

		/** 二级分类中的大与之二（COL_NUM2）的列数 */
		private static final int COL_NUM2 = 2;
		/**
		 * Column counts used to find cells two and three in a row: COL_NUM3 - 1 = 2 is the third
		 * cell.
		 */
		private static final int COL_NUM3 = 3;
		/**
		 * Cells per second-level row and per third-level row.
		 */
		private static final int COL = 4;
		

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Cells are not exposed through getChild; getChildView reads centerCateList directly.
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// Only the last row can be partly filled, so lastRowCells counts how many of its four cells are
			// used. With 10 second-level items, row 2 gives (10 - 8) % 4 = 2, and row 0 gives 10 %
			// 4 = 2 too. For a full last row lastRowCells is 0.
			int lastRowCells = (centerCateList.size() - childPosition * COL) % COL;
			// A new view is inflated on every call and convertView is ignored. Because of this the
			// holder is never reused, and the cleanup of itemtwoThree below only touches a fresh
			// layout.
			ChildHoler holer = new ChildHoler();
			// 将layout xml转换成View
			convertView = LayoutInflater.from(ClassifyActivity.this).inflate(
					ResourceUtil.getLayoutId(context, "category_item"), null);
			// mHolder is reassigned from the new view right before the $ lookups for this row's
			// widgets.
			mHolder = new ViewHolder(convertView);

			holer.one = $(ResourceUtil.getId(context,
					"category_tvone_itemtwo"));
			holer.two = $(ResourceUtil.getId(context,
					"category_tvtwo_itemtwo"));
			holer.three = $(ResourceUtil.getId(context,
					"category_tvthree_itemtwo"));
			holer.four = $(ResourceUtil.getId(context,
					"category_tvfour_itemtwo"));
			holer.itemtwo = $(ResourceUtil.getId(context,
					"category_llyt_itemtwo"));
			holer.itemtwoThree = $(ResourceUtil.getId(context,
					"category_llyt_itemtwo_three"));
			holer.rlytTwoitem = $(ResourceUtil.getId(context,
					"category_rlyt_twoitem"));

			// Tags the row container with its row index.
			holer.itemtwo.setTag(childPosition);
			
			holer.rlytTwoitem.setPadding(Utils.withDensity(ClassifyActivity.this, 13), Utils.withDensity(ClassifyActivity.this, 8), Utils.withDensity(ClassifyActivity.this, 13), Utils.withDensity(ClassifyActivity.this, 8));
			holer.one.setBackgroundResource(ResourceUtil.getDrawableId(context,
					"login_edit_bg"));
			holer.two.setBackgroundResource(ResourceUtil.getDrawableId(context,
					"login_edit_bg"));
			holer.three.setBackgroundResource(ResourceUtil.getDrawableId(
					context, "login_edit_bg"));
			holer.four.setBackgroundResource(ResourceUtil.getDrawableId(
					context, "login_edit_bg"));
			if (holer.itemtwoThree.getChildCount() > 0) {
				holer.itemtwoThree.removeAllViews();
				holer.itemtwoThree.setVisibility(View.GONE);
			}
			holer.rlytTwoitem.setBackgroundResource(ResourceUtil
					.getDrawableId(context, "login_edit_bg"));
			boolean rowHasSelection = false;
			// selectedCenterPosition is a flat index into centerCateList, so each cell is compared
			// as childPosition * COL + column. rowHasSelection records whether this row holds the selected item,
			// and only then is the third level drawn under it.
			if (childPosition*COL == selectedCenterPosition) {
				setTextViewBg(holer.one);
				rowHasSelection = true;
			}else{
				holer.one.setBackgroundResource(ResourceUtil.getDrawableId(
						context, "login_edit_bg"));
			}
			
			// Cell one is always filled. Every row, including a partial last row, has at least one
			// item because getChildrenCount rounds up.
			holer.one.setText(centerCateList.get(childPosition * COL).getName());
			holer.one.setTag(centerCateList.get(childPosition * COL));
			holer.one.setVisibility(View.VISIBLE);
			// A tapped cell with third-level children becomes the selection and triggers a redraw.
			// A leaf still becomes selectedCenterPosition but opens the list screen instead. The
			// other three cells repeat this with offsets 1, 2 and 3.
			holer.one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectedCenterPosition = childPosition * COL;
					buttomCateList = null;
					buttomCateList = centerCateList.get(selectedCenterPosition)
							.getChild();
					if (null != buttomCateList && !buttomCateList.isEmpty()) {
						adapter.notifyDataSetChanged();
					} else {
						start(centerCateList.get(selectedCenterPosition)
								.getId(), centerCateList
								.get(selectedCenterPosition).getName());

					}
				}
			});
			// Earlier rows pass the first test because childPosition + 1 is less than the row
			// count, so all four cells show. On the last row, cell two needs lastRowCells == 0 (a full row)
			// or at least two items. With 10 items and childPosition 2, (2 + 1) < 3 is false, so lastRowCells
			// = 2 decides. Two is shown, and three and four are not.
			if ((childPosition + 1) < childRowCount || lastRowCells == 0 || lastRowCells > 1) {
				if (childPosition * COL + COL_NUM2 - 1 == selectedCenterPosition) {
					rowHasSelection = true;
					setTextViewBg(holer.two);
				}else{
					holer.two.setBackgroundResource(ResourceUtil.getDrawableId(
							context, "login_edit_bg"));
				}
				holer.two.setText(centerCateList.get(childPosition * COL + 1)
						.getName());
				holer.two.setTag(centerCateList.get(childPosition * COL + 1));
				holer.two.setVisibility(View.VISIBLE);
				holer.two.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						selectedCenterPosition = childPosition * COL + 1;
						buttomCateList = null;
						buttomCateList = centerCateList.get(
								selectedCenterPosition).getChild();
						if (null != buttomCateList && !buttomCateList.isEmpty()) {
							adapter.notifyDataSetChanged();
						} else {
							start(centerCateList.get(selectedCenterPosition)
									.getId(), centerCateList
									.get(selectedCenterPosition).getName());

						}
					}
				});
			}
			// Cell three on the last row needs a full row or at least three items. With 10 items
			// lastRowCells is 2, so it is skipped.
			if ((childPosition + 1) < childRowCount || lastRowCells == 0 || lastRowCells > 2) {
				if (childPosition * COL + COL_NUM3 - 1 == selectedCenterPosition) {
					rowHasSelection = true;
					setTextViewBg(holer.three);
				}else{
					holer.three.setBackgroundResource(ResourceUtil
							.getDrawableId(context, "login_edit_bg"));
				}
				holer.three.setText(centerCateList.get(childPosition * COL + 2)
						.getName());
				holer.three.setTag(centerCateList.get(childPosition * COL + 2));
				holer.three.setVisibility(View.VISIBLE);
				holer.three.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						selectedCenterPosition = childPosition * COL + 2;
						buttomCateList = null;
						buttomCateList = centerCateList.get(
								selectedCenterPosition).getChild();
						if (null != buttomCateList && !buttomCateList.isEmpty()) {
							adapter.notifyDataSetChanged();
						} else {
							start(centerCateList.get(selectedCenterPosition)
									.getId(), centerCateList
									.get(selectedCenterPosition).getName());

						}
					}
				});
			}
			// Cell four on the last row shows only when the row is full, that is when lastRowCells == 0.
			if ((childPosition + 1) < childRowCount || lastRowCells == 0) {
				if (childPosition * COL + COL - 1 == selectedCenterPosition) {
					rowHasSelection = true;
					setTextViewBg(holer.four);
				}else{
					holer.four.setBackgroundResource(ResourceUtil.getDrawableId(
							context, "login_edit_bg"));
				}
				holer.four.setText(centerCateList.get(childPosition * COL + 3)
						.getName());
				holer.four.setTag(centerCateList.get(childPosition * COL + 3));
				holer.four.setVisibility(View.VISIBLE);
				holer.four.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						selectedCenterPosition = childPosition * COL + 3;
						buttomCateList = null;
						buttomCateList = centerCateList.get(
								selectedCenterPosition).getChild();
						if (null != buttomCateList && !buttomCateList.isEmpty()) {
							adapter.notifyDataSetChanged();
						} else {
							start(centerCateList.get(selectedCenterPosition)
									.getId(), centerCateList
									.get(selectedCenterPosition).getName());

						}
					}
				});
			}
			// buttomCateList is not cleared when a group is tapped, but selectedCenterPosition is
			// reset to -1 then. So rowHasSelection keeps the previous third level from appearing
			// under the new group.
			if (rowHasSelection && null != buttomCateList) {
				
				holer.rlytTwoitem.setPadding(Utils.withDensity(ClassifyActivity.this, 13), Utils.withDensity(ClassifyActivity.this, 8), Utils.withDensity(ClassifyActivity.this, 13), Utils.withDensity(ClassifyActivity.this, 8));
				holer.itemtwoThree.setVisibility(View.VISIBLE);
				setThirdStage(holer.itemtwoThree);
			}

			return convertView;
		}

		/**
		 * 设置选中项的背景
		 * @param tv
		 */
		private void setTextViewBg(TextView tv) {
			// Only items that have third-level children get the selected styling. The caller has
			// already stored buttomCateList for the clicked item; a leaf may have stored null.
			if (null != buttomCateList && buttomCateList.size() > 0) {
				tv.setBackgroundResource(ResourceUtil.getDrawableId(
					context, "login_edit_bg"));
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setPadding(Utils.withDensity(ClassifyActivity.this, 1), Utils.withDensity(ClassifyActivity.this, 10), Utils.withDensity(ClassifyActivity.this, 1),0);
			}
		}

		/**
		 * Builds rows of at most COL third-level cells into verticalLayout. A row is pushed once
		 * it holds four cells and the next item arrives, or when the last item is added. With 6
		 * items, items 0–3 fill row one; at item 4 row one is pushed and row two starts; item 5 is
		 * last, so row two (2 cells) is pushed.
		 */
		private void setThirdStage(LinearLayout thirdLevelLayout) {
			verticalLayout = new LinearLayout(ClassifyActivity.this);
			verticalLayout.setOrientation(LinearLayout.VERTICAL);
			horizontalLayout = new LinearLayout(ClassifyActivity.this);
			horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
			// An empty list hides the container. The loop then adds nothing, and an empty
			// verticalLayout is still attached.
			if (buttomCateList.size() <= 0) {
				thirdLevelLayout.setVisibility(View.GONE);
			}
			for (int i = 0; i < buttomCateList.size(); i++) {
				if (horizontalLayout.getChildCount() < COL) {
					addTextToView(i);
				if (i == buttomCateList.size() - 1) {
					verticalLayout.addView(horizontalLayout);
				}
				} else if (horizontalLayout.getChildCount() == COL ) {
					verticalLayout.addView(horizontalLayout);
					horizontalLayout = new LinearLayout(ClassifyActivity.this);
					horizontalLayout
							.setOrientation(LinearLayout.HORIZONTAL);
					addTextToView(i);
					if (i == buttomCateList.size() - 1) {
						verticalLayout.addView(horizontalLayout);
					}
				}
			}
			thirdLevelLayout.addView(verticalLayout);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The groupPosition argument is not used. Every group reports the rows of the current
			// centerCateList, which matches only the group tapped last; onGroupExpanded keeps just
			// that one open.
			Log.d("getChildrenCount", "getChildrenCount");
			// Rounds up so that a partial last row still counts as a row. For example, 8 items
			// give 2 rows and 10 items give 3. This also sets childRowCount, which
			// getChildView reads to tell earlier rows from the last one.
			if (centerCateList.size() % COL == 0) {
				childRowCount = centerCateList.size() / COL;
			} else {
				childRowCount = centerCateList.size() / COL + 1;
			}
			return childRowCount;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns the ShopCategory itself; getGroupView looks it up again by position.
			return topCateList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return topCateList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Group rows do reuse convertView, keeping their holder in the view's tag.
			ShopCategory category = ClassifyActivity.this.topCateList
					.get(groupPosition);
			GroupHoler holer = null;

			if (convertView == null) {
				holer = new GroupHoler();
				convertView = LayoutInflater.from(ClassifyActivity.this)
						.inflate(ResourceUtil.getLayoutId(context,
								"category_expandlv_itemone"), null);
				mHolder = new ViewHolder(convertView);

				holer.ivItemone = $(ResourceUtil.getId(context,
						"category_iv_itemone"));
				holer.tvOneitem = $(ResourceUtil.getId(context,
						"category_tv_oneitem"));
				holer.itemoneArrow = $(ResourceUtil.getId(context,
						"category_iv_itemone_arrow"));
				holer.itemSharp = $(ResourceUtil.getId(context,
						"sharp"));

				convertView.setTag(holer);
			} else {
				holer = (GroupHoler) convertView.getTag();
			}
			// Expanded groups get the up arrow and show the sharp marker; collapsed groups get the
			// down arrow and hide it.
			if (isExpanded) {
				holer.itemoneArrow.setBackgroundDrawable(ClassifyActivity.this
						.getResources().getDrawable(ResourceUtil.getDrawableId(context,
								"category_iv_oneitem_arrow_up")));
				holer.itemSharp.setVisibility(View.VISIBLE);
			} else {
				holer.itemoneArrow
						.setBackgroundDrawable(ClassifyActivity.this
								.getResources()
								.getDrawable(
										ResourceUtil
												.getDrawableId(
														context,
														"category_iv_oneitem_arrow_down")));
				holer.itemSharp.setVisibility(View.GONE);
			}
			// Loads the group icon from the category's icon URL through the shared ImageLoader.
			imageLoader.displayImage(category.getIcon(), holer.ivItemone);
			holer.tvOneitem.setText(category.getName());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			Log.d("hasStableIds", "hasStableIds");
			// Group and child ids are plain positions from getGroupId and getChildId.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			Log.d("onGroupExpanded", "onGroupExpanded");
			// 只保持一个展开
			for (int i = 0; i < getGroupCount(); i++) {
				if (groupPosition != i) {
					categoryNewExpandList.collapseGroup(i);
				}
			}

		}

		/**
		 * 父目
		 */
		class GroupHoler {
			/**
			 * Icon that switches between up and down with the expanded state.
			 */
			private ImageView itemoneArrow;// 箭头

			private ImageView ivItemone;// 图标

			private TextView tvOneitem;
			
			/**
			 * Marker shown only while the group is expanded.
			 */
			private ImageView itemSharp;
		}

		/**
		 * 子目
		 */
		class ChildHoler {
			/**
			 * Cells one to four show centerCateList items childPosition * 4 through childPosition
			 * * 4 + 3.
			 */
			private TextView one;

			private TextView two;

			private TextView three;

			private TextView four;
			
			/**
			 * Tagged with the row index in getChildView.
			 */
			private LinearLayout itemtwo;
			
			/**
			 * Holds the third-level rows that setThirdStage builds under the selected cell's row.
			 */
			private LinearLayout itemtwoThree;
			
			/**
			 * Row background; its padding is set in getChildView.
			 */
			private RelativeLayout rlytTwoitem;

		}
	}
}
