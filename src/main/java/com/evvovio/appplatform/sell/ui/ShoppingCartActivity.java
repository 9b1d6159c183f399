/*
 * Shows the logged-in user's shopping cart as a list where the user can check rows, change
 * quantities, delete rows and pass the checked rows on to the order screen. onResume chooses
 * between the login prompt and a cart fetch, and getShoppingCart posts the request whose reply
 * reaches onResponse. onResponse fills the shared list, seeds isCheck through initMap, builds a
 * CartAdapter and totals the price with computePrice. isCheck, keyed by goods id plus spec id, is
 * read and written by the adapter's rows, computePrice, removePosition and storageGoods, so every
 * row needs an entry before it is drawn. Quantity edits and deletes go to the server first, and
 * only their success callbacks change the local rows and the total.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.GoodSpac;
import com.evvovio.appplatform.common.bean.GoodsItem;
import com.evvovio.appplatform.common.bean.GoodsItemList;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车页面
 */
public class ShoppingCartActivity extends BaseActivity implements
		Response.Listener<Object>, Response.ErrorListener {

	/**
	 * Assigned in onCreate before initViews runs, because initViews looks up every view and
	 * resource id through it.
	 */
	private Context context;
	private ListView mProductListView; // 采购列表
	private RelativeLayout cartNullLayout; // 购物车空页面
	private Button mProductSettle; // 去结算
	private TextView mProductTotalPrice; // 购物车总计
	private RelativeLayout mLoginLayout; // 还没登录页面
	private RelativeLayout mShoppingCartLayout; // 购物车页面
	private CartAdapter adapter;
	/**
	 * Rows from the last cart fetch. After onResponse the adapter holds this same list object, so
	 * a row removed by the adapter also disappears here for computePrice and storageGoods.
	 */
	private List<GoodsItem> list; // 购物车数据
	/**
	 * Order lines rebuilt by storageGoods on each settle tap, one for each checked row.
	 */
	private List<GoodDetail> details;
	private VolleyHttpClient volleyHttpClient;
	private ImageLoader imageLoader;
	/**
	 * True while rows show delete buttons instead of checkboxes and prices; onResponse resets it
	 * to false on every non-empty fetch.
	 */
	private boolean isEditModel = false;
	/**
	 * Checked state per row, keyed by goods id alone when the row has no spec id, else goods id
	 * followed by spec id; for example id "12" with spec "3" gives key "123".
	 */
	private final Map<String, Boolean> isCheck = new HashMap<String, Boolean>();
	/**
	 * Request code for the product detail screen; when it returns, onActivityResult fetches the
	 * cart again.
	 */
	private static final int REQUESTCODE = 100;
	/**
	 * Sum of price times quantity over checked, in-stock rows; zero keeps the settle button
	 * unclickable.
	 */
	private float productTotal = 0;
	/**
	 * Always two decimals and at least one integer digit, so 0.5 prints as "0.50" and 12 as
	 * "12.00".
	 */
	private DecimalFormat format = new DecimalFormat("##0.00");
	private CustomDialog dialog;
	private RelativeLayout operation;
	/**
	 * State value that marks a row out of stock: the row shows the none-stock label, is forced
	 * unchecked and unclickable, and is left out of every total.
	 */
	private static final int STATE_NO = 1;
	private static final int MAX_GOODS = 10; // 最多选择10个商品下单

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(ResourceUtil.getLayoutId(this, "activity_shopping_cart"));
		super.onCreate(savedInstanceState);
		context = ShoppingCartActivity.this;
		Intent intent = getIntent();
		super.setTitleText(intent.getStringExtra("parentname"));
		super.setLeftButton();
		initViews();
		// Raising the refresh flag here makes the first onResume fetch the cart when a user is
		// logged in; onResume lowers it again afterwards.
		BaseApplication.getInstance().setRefreshCart(true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initViews() {
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		imageLoader = BaseApplication.getInstance().getImageLoader();
		cartNullLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "rl_cart_null"));
		mProductListView = (ListView) findViewById(ResourceUtil.getId(context, "listview"));
		mProductSettle = (Button) findViewById(ResourceUtil.getId(context, "product_settle"));
		mProductTotalPrice = (TextView) findViewById(ResourceUtil.getId(context, "product_price"));
		mLoginLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "mystore_none_relative"));
		mShoppingCartLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "shopping_cart_layout"));
		operation = (RelativeLayout) findViewById(ResourceUtil.getId(context, "operation"));
		mProductTotalPrice.setText(String.format(getString(ResourceUtil.getStringId(context, "group_good_price")),
				format.format(productTotal)));
		super.setImg(ResourceUtil.getDrawableId(context, "compile"));
		hideImg();
		mProductSettle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				storageGoods();
			}
		});
		// The login screen is started with request code 10001, which onActivityResult uses to
		// decide between showing the prompt again and fetching the cart.
		findViewById(ResourceUtil.getId(context, "mystore_login_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = com.evvovio.appplatform.sell.utils.Utils.intentEPortal(context, "com.evvovio.appplatform.common.ui.UserLogin");
        		// Nothing starts when intentEPortal returns no intent or an intent without a
        		// component.
        		if(intent != null && intent.getComponent() != null) {
				startActivityForResult(intent, 10001);}
			}
		});
		mProductTotalPrice.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 切换编辑模式
		if (v.getId() == ResourceUtil.getId(context, "btn_title")) {
			if (isEditModel) { // 编辑按钮状态(编辑或完成)
				super.setImg(ResourceUtil.getDrawableId(context, "compile"));
				operation.setVisibility(View.VISIBLE);
				isEditModel = false;
			} else {
				super.setImg(ResourceUtil.getDrawableId(context, "submit"));
				operation.setVisibility(View.GONE);
				isEditModel = true;
			}
			adapter.setEditModel(isEditModel);
			adapter.notifyDataSetChanged();
		}
	}

	class CartAdapter extends BaseAdapter {
		public List<GoodsItem> list;
		private boolean editModel = false;
		private final Context context;

		public CartAdapter(Context context, List<GoodsItem> list) {
			this.context = context;
			this.list = list;
		}

		private void initMap() {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSpecs().getSpec_id() == null) {
					isCheck.put(list.get(i).getId(), true);
				} else {
					isCheck.put(list.get(i).getId()
							+ list.get(i).getSpecs().getSpec_id(), true);
				}
			}
		}

		/**
		 * Opens a number picker for one row's quantity and, on confirm, sends the chosen number to
		 * the server through modifyCartGoods.
		 */
		class ChooseChangeLisener implements View.OnClickListener {
			private final GoodsItem goodsItem;
			private final ViewHolder viewHolder;

			public ChooseChangeLisener(ViewHolder viewHolder,
					GoodsItem goodsItem, int position) {
				this.viewHolder = viewHolder;
				this.goodsItem = goodsItem;
			}

			@Override
			public void onClick(View v) {
				// 自定义dialog选择已加入商品数量（包括弹窗、选择变更、并提交购物车，成功后刷新数据）
				final int maxNum = 99;
				final GrouponDetailDialogView detailDialogView = new GrouponDetailDialogView(
						ShoppingCartActivity.this, null);
				// The picker starts from the number shown in the row, which getView wrote from
				// getGoodsNum, and is capped at maxNum of 99.
				detailDialogView.setData(Integer.valueOf(viewHolder.productNum
						.getText().toString().trim()), maxNum);

				final CustomDialog.Builder builder = new CustomDialog.Builder(
						ShoppingCartActivity.this);
				builder.setTitle(getString(ResourceUtil.getStringId(context,
						"num_choose_dialog_title")));
				builder.setContentView(detailDialogView);
				builder.setPositiveButton(
						ResourceUtil.getStringId(context, "common_title_confirm"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The keyboard is hidden on both buttons so it does not stay open
								// after the dialog closes.
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										viewHolder.productNum.getWindowToken(),
										0);
								// The chosen count travels as a string; the row's count and the
								// total change only once the server replies with success.
								modifyCartGoods(viewHolder, goodsItem,
										detailDialogView.getCurrentNum());
							}
						});
				builder.setNegativeButton(
						ResourceUtil.getStringId(context, "version_update_cancel"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										viewHolder.productNum.getWindowToken(),
										0);
								dialog.dismiss();
							}
						});
				CustomDialog dialog = builder.create();
				com.evvovio.appplatform.sell.utils.Utils.setCustomDialogSize(dialog, ShoppingCartActivity.this);
				dialog.show();
			}
		}

		public int getCount() {
			return list.size();
		}

		public GoodsItem getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one row, reusing a recycled view through its ViewHolder tag, and sets every view's
		 * visibility and click state on each call, because a recycled view keeps whatever the
		 * previous row left on it.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			final GoodsItem goodsItem = getItem(position);
			GoodSpac goodSpac = goodsItem.getSpecs();
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						ResourceUtil.getLayoutId(context, "shopping_cart_item"), null);
				holder.checkBox = (CheckBox) convertView
						.findViewById(ResourceUtil.getId(context, "checkbox"));
				holder.imageView = (ImageView) convertView
						.findViewById(ResourceUtil.getId(context, "product_image"));
				holder.mTvProductTitle = (TextView) convertView
						.findViewById(ResourceUtil.getId(context, "product_name"));
				holder.productNum = (TextView) convertView
						.findViewById(ResourceUtil.getId(context, "product_num"));
				holder.mTvNowPrice = (TextView) convertView
						.findViewById(ResourceUtil.getId(context, "now_price"));
				holder.mTvActPrice = (TextView) convertView
						.findViewById(ResourceUtil.getId(context, "act_price"));
				holder.mTvNoneStock = (TextView) convertView
						.findViewById(ResourceUtil.getId(context, "none_stock"));
				holder.productSpec = (TextView) convertView
						.findViewById(ResourceUtil.getId(context, "product_spec"));
				holder.deleteBtnFalse = (Button) convertView
						.findViewById(ResourceUtil.getId(context, "btn_delete_false"));
				holder.mProductPriceLayout = (LinearLayout) convertView
						.findViewById(ResourceUtil.getId(context, "product_price_layout"));
				holder.deleteBtn = (Button) convertView
						.findViewById(ResourceUtil.getId(context, "btn_delete"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The new listener must be attached before setChecked below: otherwise setChecked on a
			// recycled view would fire the previous row's listener and write this row's state
			// under the old row's key.
			if (goodSpac.getSpec_id() == null) {
				holder.checkBox
						.setOnCheckedChangeListener(new CheckOnCheckChangeListener(
								goodsItem.getId(), ""));
			} else {
				holder.checkBox
						.setOnCheckedChangeListener(new CheckOnCheckChangeListener(
								goodsItem.getId(), goodSpac.getSpec_id()));
			}
			imageLoader.displayImage(com.evvovio.appplatform.sell.utils.Utils.appendUrl(goodsItem.getImgUrl()),
					holder.imageView);
			holder.mTvProductTitle.setText(goodsItem.getName());
			holder.productNum.setText(String.valueOf(goodsItem.getGoodsNum()));
			// A market price of 0 hides the struck-through price completely instead of showing
			// "0.00".
			if (goodsItem.getMarketPrice() == 0) {
				holder.mTvNowPrice.setVisibility(View.GONE);
			} else {
				holder.mTvNowPrice.setVisibility(View.VISIBLE);
				holder.mTvNowPrice.setText(String.format(
						getString(ResourceUtil.getStringId(context,
								"group_good_price")),
						format.format(goodsItem.getMarketPrice())));
				// The strike-through is added to the paint flags already set.
				holder.mTvNowPrice.getPaint().setFlags(
						holder.mTvNowPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			// The sale price comes from the spec when the row has a spec id, matching the price
			// that computePrice and add use.
			if (list.get(position).getSpecs().getSpec_id() == null) {
				holder.mTvActPrice
						.setText(String.format(
								getString(ResourceUtil.getStringId(context,
										"group_good_price")),
								format.format(goodsItem.getNowPrice())));
			} else {
				holder.mTvActPrice
						.setText(String.format(
								getString(ResourceUtil.getStringId(context,
										"group_good_price")),
								format.format(goodsItem.getSpecs().getPrice())));
			}
			holder.productNum
					.setOnClickListener(new ChooseChangeLisener(holder,
							goodsItem, position));
			// The spec line shows when any of the four spec names is non-empty; its text is the
			// "standard" label followed by the four spec values joined with no separator.
			if (!TextUtils.isEmpty(goodSpac.getSpec_1_name())
					|| !TextUtils.isEmpty(goodSpac.getSpec_2_name())
					|| !TextUtils.isEmpty(goodSpac.getSpec_3_name())
					|| !TextUtils.isEmpty(goodSpac.getSpec_4_name())) {
				holder.productSpec.setVisibility(View.VISIBLE);
				holder.productSpec.setText(getString(ResourceUtil.getStringId(context,
						"standard"))
						+ goodSpac.getSpec_1()
						+ goodSpac.getSpec_2()
						+ goodSpac.getSpec_3() + goodSpac.getSpec_4());
			} else {
				holder.productSpec.setVisibility(View.GONE);
			}
			// Out-of-stock rows get their isCheck entry forced to false here, so computePrice and
			// storageGoods skip them even if they were checked before.
			if (goodsItem.getState() == STATE_NO) {
				holder.mTvNoneStock.setVisibility(View.VISIBLE);
				if (goodsItem.getSpecs().getSpec_id() == null) {
					isCheck.put(goodsItem.getId(), false);
				} else {
					isCheck.put(
							goodsItem.getId() + goodsItem.getSpecs().getSpec_id(), false);
				}
				holder.checkBox.setChecked(false);
				holder.checkBox.setClickable(false);
				holder.productNum.setClickable(false);
			} else {
				holder.mTvNoneStock.setVisibility(View.GONE);
				if (goodsItem.getSpecs().getSpec_id() == null) {
					// Reading isCheck with == true unboxes the stored value, so the entry must
					// already exist for this key.
					holder.checkBox.setChecked(true == isCheck.get(goodsItem
							.getId()));
				} else {
					holder.checkBox.setChecked(true == isCheck.get(goodsItem
							.getId() + goodsItem.getSpecs().getSpec_id()));
				}
				holder.checkBox.setClickable(true);
				holder.productNum.setClickable(true);
			}
			// In edit mode the settle button is disabled and greyed for as long as rows are drawn
			// this way, and each row's delete button asks for confirmation before deleting by
			// goods id and spec.
			if (editModel) {
				mProductSettle.setClickable(false);
				mProductSettle
						.setBackgroundDrawable(getResources()
								.getDrawable(ResourceUtil.getDrawableId(context,
										"big_gray_button_disable")));
				holder.deleteBtnFalse.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				holder.mProductPriceLayout.setVisibility(View.GONE);
				holder.deleteBtn.setVisibility(View.VISIBLE);
				holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog(goodsItem.getId(), position, goodsItem);
					}
				});

			} else {
				// On leaving edit mode the settle button is turned back on only when the total is
				// non-zero; with a zero total it keeps the disabled state.
				if (productTotal != 0) {
					mProductSettle.setClickable(true);
					mProductSettle.setBackgroundDrawable(getResources()
							.getDrawable(ResourceUtil.getDrawableId(context,
									"big_red_button_disable")));
				}
				holder.deleteBtnFalse.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.mProductPriceLayout.setVisibility(View.VISIBLE);
				holder.deleteBtn.setVisibility(View.GONE);
			}
			// Tapping a row opens product details with the row item under "productbean"; returning
			// from there triggers a fresh cart fetch through REQUESTCODE.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = com.evvovio.appplatform.sell.utils.Utils.intentEPortal(context, "com.evvovio.appplatform.sell.ui.ProductDetailActivity");
            		if(intent != null && intent.getComponent() != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("productbean", goodsItem);
					intent.putExtra("activity_type", "common");
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUESTCODE);}
				}
			});
			return convertView;
		}

		/**
		 * Drops one row after the server confirms its deletion, takes its amount out of
		 * productTotal when it was counted, and switches to the empty-cart layout when no rows
		 * remain.
		 */
		public void removePosition(int position) {
			double rowPrice;
			if (list.get(position).getSpecs().getSpec_id() == null) {
				rowPrice = list.get(position).getNowPrice()
						* list.get(position).getGoodsNum();
			} else {
				rowPrice = list.get(position).getSpecs().getPrice()
						* list.get(position).getGoodsNum();
			}
			// Unchecked and out-of-stock rows were never added to productTotal, so removing one
			// leaves the total unchanged.
			if (list.get(position).getState() != STATE_NO && Boolean.TRUE.equals(isCheck.get(list.get(position).getId()
					+ (list.get(position).getSpecs().getSpec_id() == null ? "" : list.get(position).getSpecs().getSpec_id())))) {
				// If float error leaves the total a little below this row's amount, the total
				// becomes 0 instead of going negative.
				if (rowPrice > productTotal) {
					productTotal = 0;
					mProductTotalPrice
							.setText(String.format(
									getString(ResourceUtil.getStringId(context,
											"group_good_price")),
									format.format(productTotal)));
				} else {
					// Example: a total of 30.50 minus a row of 10.25 times 2 leaves 10.00; float
					// subtraction can give a value such as 9.9999995, which the rounding step
					// below turns back into 10.0.
					productTotal = (float) (productTotal - rowPrice);
					// This rounds to two decimals.
					productTotal = Math.round(productTotal * 100) / 100f;
					mProductTotalPrice
							.setText(String.format(
									getString(ResourceUtil.getStringId(context,
											"group_good_price")),
									format.format(productTotal)));
				}
			}
			// The map key is read from the row, so the entry has to be removed before the row
			// itself is removed from the list.
			if (list.get(position).getSpecs().getSpec_id() == null) {
				isCheck.remove(list.get(position).getId());
			} else {
				isCheck.remove(list.get(position).getId()
						+ list.get(position).getSpecs().getSpec_id());
			}
			list.remove(position);
			// With the last row gone, the cart area is swapped for the empty-cart layout and the
			// title image is hidden.
			if (list.size() == 0) {
				hideImg();
				mLoginLayout.setVisibility(View.GONE);
				cartNullLayout.setVisibility(View.VISIBLE);
				mShoppingCartLayout.setVisibility(View.GONE);
			}
			this.notifyDataSetChanged();
		}

		class ViewHolder {
			private CheckBox checkBox;
			private ImageView imageView;
			private TextView mTvProductTitle;
			private TextView productNum;
			private TextView productSpec;
			private TextView mTvNowPrice;
			private TextView mTvActPrice;
			private TextView mTvNoneStock;
			private Button deleteBtnFalse;
			private LinearLayout mProductPriceLayout;
			private Button deleteBtn;
		}

		/**
		 * Stores a row's checked state under goodId + specId and then recomputes the whole total.
		 */
		class CheckOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
			private String goodId;
			private final String specId;

			public CheckOnCheckChangeListener(String goodId, String specId) {
				this.goodId = goodId;
				this.specId = specId;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// For a row without a spec the adapter passes "" as specId, so the key equals the
				// bare goods id, the same key initMap and getView use.
				isCheck.put(goodId + specId, isChecked);
				computePrice();
			}
		}

		public void setEditModel(boolean editModel) {
			this.editModel = editModel;
		}
	}

	/**
	 * Rebuilds productTotal from scratch instead of adjusting it, so it is correct after any mix
	 * of checks, quantity edits and refetches. Example: row A at 12.50 times 2, checked, and row B
	 * at 8.00 times 1, unchecked, give 25.00. Each row product is a double, and += narrows it back
	 * to the float total.
	 */
	public void computePrice() {
		productTotal = 0;
		for (int i = 0; i < list.size(); i++) {
			boolean ischeck;
			if (list.get(i).getSpecs().getSpec_id() == null) {
				ischeck = isCheck.get(list.get(i).getId());
			} else {
				ischeck = isCheck.get(list.get(i).getId()
						+ list.get(i).getSpecs().getSpec_id());
			}
			// Out-of-stock rows are skipped even when checked, which matches their forced-false
			// entries.
			if (ischeck && list.get(i).getState() != STATE_NO) {
				if (list.get(i).getSpecs().getSpec_id() == null) {
					productTotal += list.get(i).getNowPrice()
							* list.get(i).getGoodsNum();
				} else {
					productTotal += list.get(i).getSpecs().getPrice()
							* list.get(i).getGoodsNum();
				}
			}
		}
		mProductTotalPrice.setVisibility(View.VISIBLE);
		mProductTotalPrice.setText(String.format(
				getString(ResourceUtil.getStringId(context, "group_good_price")),
				format.format(productTotal)));
		// The settle button stays disabled while nothing is selected; the non-zero branch uses the
		// drawable that getView also uses for the enabled state.
		if (productTotal == 0) {
			mProductSettle.setClickable(false);
			mProductSettle
					.setBackgroundDrawable(getResources()
							.getDrawable(ResourceUtil.getDrawableId(context,
									"big_gray_button_disable")));
		} else {
			mProductSettle.setClickable(true);
			mProductSettle
					.setBackgroundDrawable(getResources()
							.getDrawable(ResourceUtil.getDrawableId(context,
									"big_red_button_disable")));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Product detail returns always refetch the cart. A login return refetches only if a user
		// is now logged in; otherwise only the login prompt is shown.
		switch (requestCode) {
		case REQUESTCODE:
			getShoppingCart();
			break;
		case 10001:
			if (BaseApplication.getInstance().getUserInfo() == null) {
				mLoginLayout.setVisibility(View.VISIBLE);
				mShoppingCartLayout.setVisibility(View.GONE);
				cartNullLayout.setVisibility(View.GONE);
			} else {
				mLoginLayout.setVisibility(View.GONE);
				getShoppingCart();
			}
			break;
		}
	}

	/**
	 * Asks for confirmation first; only the confirm button calls deleteProduct, and both buttons
	 * close the dialog.
	 */
	private void deleteDialog(final String goodsId, final int position,
			final GoodsItem item) {
		String title = getString(ResourceUtil.getStringId(context, "hint"));
		String message = getString(ResourceUtil.getStringId(context, "delete_goods"));
		String ok = getString(ResourceUtil.getStringId(context, "version_update_confirm"));
		String cancel = getString(ResourceUtil.getStringId(context, "cancel"));
		Utils.creatCustomDialog(this, title, message, ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						deleteProduct(goodsId, position, item);
					}
				}, cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				});
	}

	@Override
	public void onResponse(Object t) {
		cancelProgress();
		// The cast holds because getShoppingCart requests GoodsItemList and is the only call in
		// this class that passes the activity itself as the listener.
		list = ((GoodsItemList) t).getGoodsList();
		if (list.size() > 0) {
			isEditModel = false;
			super.setImg(ResourceUtil.getDrawableId(context, "compile"));
			mLoginLayout.setVisibility(View.GONE);
			cartNullLayout.setVisibility(View.GONE);
			mShoppingCartLayout.setVisibility(View.VISIBLE);
			// Every row gets its isCheck entry before the adapter is set, because getView and
			// computePrice unbox those entries straight away.
			initMap();
			adapter = new CartAdapter(this, list);
			mProductListView.setAdapter(adapter);
			computePrice();
		} else {
			// An empty reply clears the rows the old adapter still holds, so the list view shows
			// no stale items behind the empty-cart layout.
			if (adapter != null) {
				adapter.list.clear();
				adapter.notifyDataSetChanged();
			}
			hideImg();
			mLoginLayout.setVisibility(View.GONE);
			cartNullLayout.setVisibility(View.VISIBLE);
			mShoppingCartLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks every row in stock as selected by default, and every out-of-stock row as not selected.
	 * Rows with a null item or null spec get no entry, and they would then fail unboxing in
	 * computePrice and getView.
	 */
	public void initMap() {
		// The map is never cleared here: keys present in the new list are reset to their defaults,
		// so the user's earlier checks are lost on every fetch, while keys of rows no longer in
		// the cart simply stay in the map.
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				GoodsItem item = list.get(i);
				if (item != null) {
					GoodSpac spec = item.getSpecs();
					if (spec != null) {
						if (spec.getSpec_id() == null) {
							isCheck.put(item.getId(), item.getState() != STATE_NO);
						} else {
							isCheck.put(item.getId() + spec.getSpec_id(), item.getState() != STATE_NO);
						}
					}
				}
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		cancelProgress();
		if (error == null) {
			showToast(ResourceUtil.getStringId(context, "weak_net"));
		} else {
			showToast(com.evvovio.appplatform.sell.utils.Utils.error(error.mStatus, this, error.message));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 检测是否登录
		if (BaseApplication.getInstance().getUserInfo() == null) {
			hideImg();
			mLoginLayout.setVisibility(View.VISIBLE);
			cartNullLayout.setVisibility(View.GONE);
			mShoppingCartLayout.setVisibility(View.GONE);
		} else {
			if (BaseApplication.getInstance().isRefreshCart()) {
				list = new ArrayList<GoodsItem>();
				getShoppingCart();
			}
		}
		BaseApplication.getInstance().setRefreshCart(false);
	}

	/**
	 * Posts the user id and token and asks for the first page of at most 8 records; the reply
	 * arrives in onResponse or onErrorResponse.
	 */
	private void getShoppingCart() {
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		String url = com.evvovio.appplatform.sell.utils.Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getShoppingCart");
		param.put("user_id", BaseApplication.getInstance().getUserInfo()
				.getUserid());
		param.put("token", BaseApplication.getInstance().getmToken());
		param.put("pageRecords", String.valueOf(8));
		param.put("currentPage", String.valueOf(1));
		volleyHttpClient.post(url, GoodsItemList.class, null, param, this,
				null, this, false);
	}

	/**
	 * Asks the server to delete one cart row, sending spec_id "0" when the row has no spec. On
	 * success, only the row at the position captured when the row was bound is removed locally.
	 */
	public void deleteProduct(final String goodsId, final int position,
			final GoodsItem item) {
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		String url = com.evvovio.appplatform.sell.utils.Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart");
		param.put("user_id", BaseApplication.getInstance().getUserInfo()
				.getUserid());
		param.put("token", BaseApplication.getInstance().getmToken());
		param.put("operating", "delete");
		param.put("goodsId", goodsId);
		// 无规格时 spec_id 传 0
		if (item.getSpecs().getSpec_id() == null) {
			param.put("spec_id", "0");
		} else {
			param.put("spec_id", item.getSpecs().getSpec_id());
		}
		volleyHttpClient.post(url, BaseResponse.class, null, param,
				new Response.Listener<Object>() {
					@Override
					public void onResponse(Object obj) {
						cancelProgress();
						showToast(ResourceUtil.getStringId(context, "delete_success"));
						// The local row and the total change only after the server confirms the
						// delete; on failure the row stays and only a message is shown.
						adapter.removePosition(position);
					}
				}, null, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						cancelProgress();
						if (e == null) {
							showToast(ResourceUtil.getStringId(context, "weak_net"));
						} else {
							showToast(com.evvovio.appplatform.sell.utils.Utils.error(e.mStatus, ShoppingCartActivity.this,
									e.message));
						}
					}
				}, false);
	}

	/**
	 * 采购单修改商品
	 */
	private void modifyCartGoods(final CartAdapter.ViewHolder holder,
			final GoodsItem goodsItem, final String goodNum) {
		// Uses the same endpoint as deleteProduct with operating "edit" and the new good_num, and
		// the same spec_id rule.
		showProgress();
		Map<String, String> param = new HashMap<String, String>();
		String url = com.evvovio.appplatform.sell.utils.Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_usedShoppiungCart");
		param.put("user_id", BaseApplication.getInstance().getUserInfo()
				.getUserid());
		param.put("token", BaseApplication.getInstance().getmToken());
		param.put("operating", "edit");
		param.put("goodsId", goodsItem.getId());
		param.put("good_num", goodNum);
		// 无规格时 spec_id 传 0
		if (goodsItem.getSpecs().getSpec_id() == null) {
			param.put("spec_id", "0");
		} else {
			param.put("spec_id", goodsItem.getSpecs().getSpec_id());
		}
		volleyHttpClient.post(url, BaseResponse.class, null, param,
				new Response.Listener<Object>() {
					@Override
					public void onResponse(Object obj) {
						cancelProgress();
						// The item's quantity is updated in place, then the total is recomputed
						// and the list redrawn so the row shows the new number.
						goodsItem.setGoodsNum(Integer.valueOf(goodNum));
						computePrice();
						adapter.notifyDataSetChanged();
					}
				}, null, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						cancelProgress();
						if (e == null) {
							showToast(ResourceUtil.getStringId(context, "weak_net"));
						} else {
							showToast(com.evvovio.appplatform.sell.utils.Utils.error(e.mStatus, ShoppingCartActivity.this,
									e.message));
						}
					}
				}, false);
	}

	/**
	 * Collects the checked rows into details through add and, when there are at most MAX_GOODS of
	 * them, hands them to the order screen.
	 */
	private void storageGoods() {
		details = new ArrayList<GoodDetail>();
		for (int i = 0; i < list.size(); i++) {
			GoodsItem data = list.get(i);
			if (data.getSpecs().getSpec_id() == null) {
				add(isCheck.get(data.getId()), data);
			} else {
				add(isCheck.get(data.getId() + data.getSpecs().getSpec_id()),
						data);
			}
		}
		// Example: 11 checked rows show the max-goods message and open nothing. Zero rows also
		// pass this check; computePrice keeps the settle button unclickable while the total is
		// zero.
		if (details.size() <= MAX_GOODS) {
			// The order lines are handed over through a static setter on ShopHomeActivity, not
			// through the intent's extras.
			ShopHomeActivity.setGoodsItems(details);
			Intent intent = com.evvovio.appplatform.sell.utils.Utils.intentEPortal(context, "com.evvovio.appplatform.sell.ui.AddOrderActivity");
    		if(intent != null && intent.getComponent() != null) {
			intent.putExtra("activity_type", "common");
			startActivity(intent);}
		} else {
			showToast(ResourceUtil.getStringId(context, "max_goods"));
		}
	}

	/**
	 * Only rows that are checked become order lines. Out-of-stock rows are set unchecked in
	 * initMap and getView, so they are left out here too. The price uses the spec price when a
	 * spec exists.
	 */
	public void add(boolean ischeck, GoodsItem data) {
		if (ischeck) {
			GoodDetail goodDetail = new GoodDetail();
			goodDetail.setGoodsId(data.getId());
			goodDetail.setGoodsname(data.getName());
			goodDetail.setBuyNum(data.getGoodsNum());
			if (data.getSpecs().getSpec_id() != null) {
				goodDetail.setShopprice(data.getSpecs().getPrice());
			} else {
				goodDetail.setShopprice(data.getNowPrice());
			}
			goodDetail.setGiveIntegral(data.getIntegration());
			goodDetail.setIsshopping(data.getIs_shopping());
			// The spec id is null for rows without a spec, unlike the server calls, which send "0"
			// in that case.
			goodDetail.setSpacId(data.getSpecs().getSpec_id());
			goodDetail.setGoodtype(data.getGoodtype());
			details.add(goodDetail);
		}
	}
}
