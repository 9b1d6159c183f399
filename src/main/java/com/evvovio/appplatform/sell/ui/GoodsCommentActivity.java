/*
 * Lets the user rate and review each item of one order. onCreate reads the order id from the
 * intent, and getOrderGoodsList fetches the order detail, whose goods list feeds a CommentAdapter.
 * Each row has a toggle button that opens or closes its comment area, and a commit button that
 * sends the typed text and star rating through commitGoodsComment. On success the item is marked
 * as reviewed and its toggle is disabled; on a failed or empty load, a button repeats the request.
 * The adapter keeps the typed text, ratings, open state and last touched field for each position,
 * because row views are reused while scrolling.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.GoodsItem;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.RatingView;
import com.evvovio.appplatform.sell.bean.OrderWxResultBean;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCommentActivity extends BaseActivity implements
		Response.Listener<Object>, Response.ErrorListener {

	private Context context;
	private ListView listView;
	private ImageLoader imageLoader;
	private List<GoodsItem> goodsItemList;
	private String orderId;
	private FrameLayout unexpectedLayout;
	private VolleyHttpClient volleyHttpClient;
	private Button btnview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(ResourceUtil.getLayoutId(this,
				"activity_goods_comment"));
		super.onCreate(savedInstanceState);
		context = this;
		super.setLeftButton();
		super.setTitleText(ResourceUtil.getStringId(context, "goods_comment"));
		imageLoader = BaseApplication.getInstance().getImageLoader();
		orderId = getIntent().getStringExtra("orderId");
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		listView = (ListView) $(ResourceUtil.getId(context,
				"comment_goods_list"));
		unexpectedLayout = (FrameLayout) $(ResourceUtil.getId(context,
				"unexpected_layout"));
		btnview = $(ResourceUtil.getId(context, "empty_btn"));
		btnview.setOnClickListener(this);
		getOrderGoodsList();

	}

	private static final int LEVEL = 5;

	private CommentAdapter adapter;

	/**
	 * Validates the trimmed text, then sends user id, token, goods id, recId, order id, rating and
	 * text in an uncached request. On success it changes the passed item and holder directly and
	 * closes the comment area for that position.
	 */
	public void commitGoodsComment(final CommentAdapter.ViewHolder viewHolder,
			final GoodsItem goodsItem, final String recId,
			final List<Boolean> commentOpen, final int position) {
		final String comment = viewHolder.goodsComment.getText().toString()
				.trim();
		// Example: "nice" trims to 4 characters and is rejected with a toast and no request, while
		// "nice!" has 5 and is sent.
		if (TextUtils.isEmpty(comment) || comment.length() < 5) {
			showToast(ResourceUtil.getStringId(context,
					"evaluate_length_illegal"));
			return;
		}
		final String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_setEvaluate");
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("user_id",
				BaseApplication.getInstance().getUserInfo().getUserid());
		postParams.put("token", BaseApplication.getInstance().getmToken());
		postParams.put("goodsId", goodsItem.getId()); // goods_id
		postParams.put("recid", recId);// goods_recid
		postParams.put("order_id", orderId);
		// The rating is sent as text, taken from the view's current value.
		postParams.put("rating", String.valueOf(viewHolder.raingView.getRaing()));
		postParams.put("evaluate", comment);
		showProgress();
		volleyHttpClient.getWithoutCache(url, BaseResponse.class, null,
				new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						cancelProgress();
						showToast(ResourceUtil.getStringId(context,
								"comment_success"));
						// Marking the item as reviewed makes getView draw the row as already
						// commented the next time it is rebuilt; the lines below update the
						// visible row now.
						goodsItem.setIsEvaluation(1); // 评论成功后将状态设为已评论
						viewHolder.bodyControl
								.setBackgroundDrawable(getResources()
										.getDrawable(ResourceUtil.getDrawableId(
												context,
												"big_gray_button_disable")));
						viewHolder.bodyControl.setText(ResourceUtil
								.getStringId(context, "had_comment"));
						viewHolder.bodyControl.setEnabled(false);
						viewHolder.commentBody.setVisibility(View.GONE);
						// Clearing the open flag keeps the comment area closed if this row is
						// rebuilt later.
						commentOpen.set(position,false);
					}
				}, null, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgress();
						showToast(Utils.error(error.mStatus,
								GoodsCommentActivity.this, error.message));
					}

				}, postParams);
	}

	/**
	 * Called from onCreate and by the retry buttons. It shows progress and posts user id, token
	 * and order id, and the reply comes back to this activity's onResponse or onErrorResponse.
	 */
	public void getOrderGoodsList() {
		showProgress();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_getOrderDetailV4");
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("user_id",
				BaseApplication.getInstance().getUserInfo().getUserid());
		postParams.put("token", BaseApplication.getInstance().getmToken());
		postParams.put("order_id", orderId);
		volleyHttpClient.post(url, OrderWxResultBean.class, null, postParams,
				this, null, this, false);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// With a null error only a toast is shown and the button keeps its earlier click listener.
		// Otherwise the unexpected layout gets the status image and message, and the button reruns
		// getOrderGoodsList.
		cancelProgress();
		btnview.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		btnview.setText(getString(ResourceUtil
				.getStringId(context, "again_net")));
		if (error == null) {
			showToast(ResourceUtil.getStringId(context, "weak_net"));
		} else {
			super.initUnexpectedLayout(unexpectedLayout,
					Utils.errorImg(error.mStatus),
					Utils.error(error.mStatus, this, error.message));
			btnview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getOrderGoodsList();
				}
			});
		}
	}

	@Override
	public void onResponse(Object response) {
		cancelProgress();
		goodsItemList = ((OrderWxResultBean) response).getDetail().getGoodsList();
		// A null or empty goods list shows the unexpected layout with a refresh button that
		// repeats the request.
		if (goodsItemList == null || goodsItemList.size() == 0) {
			unexpectedLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			btnview.setVisibility(View.VISIBLE);
			btnview.setText(getString(ResourceUtil.getStringId(context,
					"refresh")));
			btnview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getOrderGoodsList();
				}
			});
			return;
		}
		unexpectedLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// Each successful load builds a new adapter, so text and ratings held by an earlier
		// adapter are dropped.
		adapter=new CommentAdapter(this, goodsItemList);
		listView.setAdapter(adapter);
	}

	/**
	 * Builds one row per GoodsItem, with a picture, a name, a rating view, a toggle button and a
	 * comment area that can be folded away.
	 */
	class CommentAdapter extends BaseAdapter {

		private Context mContext;

		private List<GoodsItem> datas;

		private List<Boolean> commentOpen;

		private LayoutInflater mInflater;
		/**
		 * touchedPosition is the row whose text field was last touched; -1 means none. getView gives focus
		 * back to that row after the row is rebuilt.
		 */
		private int touchedPosition=-1;
		/** The text typed for each row, by position, so a reused row view shows its own item's. */
		private final Map<Integer, String> comments = new HashMap<Integer, String>();
		/** The stars picked for each row, by position, kept the same way as the typed text. */
		private final Map<Integer, Integer> ratings = new HashMap<Integer, Integer>();

		public CommentAdapter(Context context, List<GoodsItem> datas) {
			this.datas = datas;
			mInflater = LayoutInflater.from(context);
			mContext = context;
			commentOpen=new ArrayList<Boolean>();
			// One closed flag per item, sized to the list given here, so every comment area starts
			// closed.
			for (int i = 0; i < datas.size(); i++) 
				commentOpen.add(false);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public GoodsItem getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new view gets its holder and listeners once; a reused view only has its tag moved to
		 * the new position. The row is then filled from the item and from the per-position maps.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final GoodsItem item = getItem(position);
			ViewHolder viewHolder = null;
			if (null == convertView) {
				convertView = mInflater.inflate(ResourceUtil.getLayoutId(
						mContext, "goods_comment_item"), null);
				viewHolder = new ViewHolder();
				mHolder = new com.evvovio.appplatform.common.ui.ViewHolder(
						convertView);
				viewHolder.goodsImage = (ImageView) $(ResourceUtil.getId(
						mContext, "iv_goods_image"));
				viewHolder.goodsName = (TextView) $(ResourceUtil.getId(
						mContext, "tv_goods_name"));
				viewHolder.raingView = $(ResourceUtil.getId(mContext,
						"raing_view"));
				viewHolder.commitComment = $(ResourceUtil.getId(mContext,
						"btn_commit_comment"));
				viewHolder.commentBody = $(ResourceUtil.getId(mContext,
						"comment_body"));
				viewHolder.bodyControl = $(ResourceUtil.getId(mContext,
						"comment_btn"));
				viewHolder.goodsComment = $(ResourceUtil.getId(mContext,
						"et_goods_content"));
				viewHolder.goodsComment
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {
								// 拦截回车键
								if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
									return true;
								}
								return false;
							}
						});
				// The text field's tag holds the row position. It is set again whenever the view
				// is reused, so the touch listener and the text watcher always read the row now
				// shown.
				viewHolder.goodsComment.setTag(position);
				viewHolder.goodsComment.setOnTouchListener(new View.OnTouchListener() {  
		            @Override  
		            public boolean onTouch(View v, MotionEvent event) {  
		                // The position is recorded when the finger lifts. Returning false lets the
		                // field still handle the touch itself, for focus and cursor.
		                if (event.getAction() == MotionEvent.ACTION_UP) {  
		                	touchedPosition =(Integer)v.getTag();  
		                }  
		                return false;  
		            }
		        });
				
				class MyTextWatcher implements TextWatcher {
		            public MyTextWatcher(ViewHolder holder) {
		                this.holder=holder;
		            }
		            private ViewHolder holder;
		            @Override
		            public void afterTextChanged(Editable s) {
		                // The text is stored under the tag's current position, not the position
		                // the view was created for.
		                comments.put((Integer) holder.goodsComment.getTag(), s.toString());
		            }
		            @Override
		            public void beforeTextChanged(CharSequence s, int start,
		                    int count, int after) {
		            }
		            @Override
		            public void onTextChanged(CharSequence s, int start, int before,
		                    int count) {

		            }
		        }
				viewHolder.goodsComment.addTextChangedListener(new MyTextWatcher(viewHolder));
				final ViewHolder ratedHolder = viewHolder;
				viewHolder.raingView.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						// The float rating is cast to int, so a value such as 3.5 is stored as 3.
						ratings.put((Integer) ratedHolder.goodsComment.getTag(), (int) rating);
					}
				});
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				// The tag is moved before setText below. setText runs the text watcher, which then
				// stores the text under this new position.
				viewHolder.goodsComment.setTag(position);
			}

			imageLoader.displayImage(Utils.appendUrl(item.getImgUrl()),
					viewHolder.goodsImage);
			viewHolder.goodsName.setText(Html.fromHtml(item.getName()));
			// A row the user has not rated shows LEVEL stars, which is 5.
			viewHolder.raingView.setRaing(ratings.containsKey(position) ? ratings.get(position) : LEVEL);
			// With no stored entry, setText(null) shows an empty field, and the watcher then
			// records an empty string for this position.
			viewHolder.goodsComment.setText(comments.get(position));

			// 是否已经评论商品
			if (item.getIsEvaluation() == 0) {
				viewHolder.bodyControl.setBackgroundDrawable(getResources()
						.getDrawable( ResourceUtil.getDrawableId(mContext, "btn_big_default")));
				viewHolder.bodyControl.setText(ResourceUtil.getStringId(mContext,
						"publish_comment"));

				viewHolder.bodyControl.setEnabled(true);
			} else {
				viewHolder.bodyControl.setBackgroundDrawable(getResources()
						.getDrawable( ResourceUtil.getDrawableId(mContext, "big_gray_button_disable")));
				viewHolder.bodyControl.setText(ResourceUtil.getStringId(mContext,
						"had_comment"));
				viewHolder.bodyControl.setEnabled(false);
			}
			
			if (commentOpen.get(position)) {
				viewHolder.commentBody.setVisibility(View.VISIBLE);
			} else {
				viewHolder.commentBody.setVisibility(View.GONE);
			}
			// Focus is cleared and given back only to the touched row, so a reused view does not
			// carry focus over to a different item.
			viewHolder.goodsComment.clearFocus();
			if(touchedPosition!=-1&&touchedPosition==position){  
				viewHolder.goodsComment.requestFocus();
            }  

			// A new listener is made on each bind, so it holds the item and position that this
			// view now shows.
			viewHolder.commitComment.setOnClickListener(new MyOnClickListener(
					viewHolder, item, position));

			final ViewHolder viewHolder2 = viewHolder;
			// The toggle flips the comment area and records the new state in commentOpen, so the
			// state survives scrolling.
			viewHolder.bodyControl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 展开或收起评论区
						if (viewHolder2.commentBody.getVisibility() == View.GONE) {
							viewHolder2.commentBody.setVisibility(View.VISIBLE);
							commentOpen.set(position, true);
						} else {
							viewHolder2.commentBody.setVisibility(View.GONE);
							commentOpen.set(position, false);
						}
				}
			});
			return convertView;
		}

		/**
		 * Only the data list is replaced; commentOpen, comments and ratings are still keyed by the
		 * old positions.
		 */
		public void refreshData(List<GoodsItem> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}

		/**
		 * Keeps the holder, item and position from the bind and passes the item's rec id to
		 * commitGoodsComment when clicked.
		 */
		class MyOnClickListener implements View.OnClickListener {

			private ViewHolder viewHolder;
			private GoodsItem goodsItem;
			private int position;

			public MyOnClickListener(ViewHolder viewHolder, GoodsItem item,
					int position) {
				this.viewHolder = viewHolder;
				this.goodsItem = item;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				String recid = goodsItem.getRecId();
				commitGoodsComment(viewHolder, goodsItem, recid, commentOpen,
						position);
			}

		}

		/**
		 * Holds one row's views, found once when the row is inflated and kept as the row view's
		 * tag.
		 */
		class ViewHolder {
			ImageView goodsImage;
			TextView goodsName;
			TextView goodsDescribe;
			RatingView raingView;
			Button commitComment;
			LinearLayout commentBody;
			Button bodyControl;
			EditText goodsComment;
		}
	}
}
