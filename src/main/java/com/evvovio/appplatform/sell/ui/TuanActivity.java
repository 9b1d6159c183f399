/*
 * Lists group-purchase deals in a paged grid. getDeals sends sort type, descending order, token
 * and page number, and this activity handles both success and error. response appends deals to
 * mActivityList, copies paging counters from the server's page info and creates or refreshes the
 * GrouponAdapter. Sort tabs reset list and counters before requesting page 1, a header pull
 * reloads page 1 and a footer pull fetches the next page. With nothing loaded, errors and empty
 * results replace the grid with a full-screen message and retry button.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.bean.BenefitActivitiesResult;
import com.evvovio.appplatform.sell.bean.SortType;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuanActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private VolleyHttpClient volleyHttpClient;
    private ImageLoader imageloader;
    private PullToRefreshView mPullToRefreshView;
    private GridView gridView;
    private FrameLayout unexpectedLayout;
    private String sortType = SortType.popularity.toString();
    private GrouponAdapter groupAdapter;
    /**
     * Backing list shared by reference with the adapter, so clearing or appending here changes
     * what the grid shows once the adapter is notified.
     */
    private final List<BenefitActivities> mActivityList = new ArrayList<BenefitActivities>();
    private int[] topTab;
    private int mLength;
    private Button btnview;
    private Context context;
    /**
     * currentPage starts at 1; pageTotal and totalRecords come from the last successful response,
     * and totalRecords of 0 means nothing has loaded yet, which decides between a toast and the
     * full-screen message on failure.
     */
    private int currentPage = 1;
    private int pageTotal = 1, totalRecords = 0;
    /**
     * Set by a header pull so the next non-empty response replaces rather than extends the list.
     */
    private boolean isRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "tuan_activity_list"));
        super.onCreate(savedInstanceState);
        context = this;
        initializeView();
        getDeals();
    }

    /**
     * 初始化参数。
     */
    private void initParameter() {
        // Clearing and notifying at once empties the grid while the new sort loads; resetting
        // totalRecords to 0 makes a failure of that load show the full-screen error instead of a
        // toast.
        mActivityList.clear();
        if (null != groupAdapter) {
            groupAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        pageTotal = 1;
        totalRecords = 0;
    }

    /**
     * 初始化界面资源。
     */
    public void initializeView() {
        imageloader = BaseApplication.getInstance().getImageLoader();
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        setLeftButton();
        setTitleText(getIntent().getStringExtra("parentname"));

        mPullToRefreshView = (PullToRefreshView) findViewById(ResourceUtil.getId(context, "groupon_pull_refresh_view"));
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        unexpectedLayout = (FrameLayout) findViewById(ResourceUtil.getId(context, "unexpected_layout"));
        btnview = (Button) findViewById(ResourceUtil.getId(context, "empty_btn"));
        gridView = (GridView) findViewById(ResourceUtil.getId(context, "group_gridview"));
        RelativeLayout hotView = (RelativeLayout) findViewById(ResourceUtil.getId(context, "groupon_hot_sort"));
        RelativeLayout newView = (RelativeLayout) findViewById(ResourceUtil.getId(context, "groupon_new_sort"));
        RelativeLayout saleView = (RelativeLayout) findViewById(ResourceUtil.getId(context, "groupon_sale_sort"));
        // Ids of the three sort tabs, walked by setSelected so exactly one shows as selected; the
        // hot tab is selected initially to match the popularity default of sortType.
        topTab = new int[]{ResourceUtil.getId(context, "groupon_hot_sort"), ResourceUtil.getId(context, "groupon_new_sort"),
                ResourceUtil.getId(context, "groupon_sale_sort")};
        mLength = topTab.length;
        // Clicks route to onClick, which this activity overrides and passes first to the base
        // class.
        hotView.setOnClickListener(this);
        hotView.setSelected(true);
        newView.setOnClickListener(this);
        saleView.setOnClickListener(this);
        btnview.setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BenefitActivities body = (BenefitActivities) parent.getItemAtPosition(position);
                if (null != body) {
                    Intent intent = Utils.intentEPortal(context, "com.evvovio.appplatform.sell.ui.GrouponSummaryActivity");
                    // The intent is only started when it resolved to a component, so if the
                    // summary screen cannot be resolved the tap does nothing.
                    if (null != intent && null != intent.getComponent()) {
                        intent.putExtra("activity_body", body);
                        intent.putExtra("activity_type", "groupPurchase");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 切换排序方式并重新请求。
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ResourceUtil.getId(context, "groupon_hot_sort")) {
            sortType = SortType.popularity.toString();
            setSelected(ResourceUtil.getId(context, "groupon_hot_sort"));
            initParameter();
            getDeals();
        } else if (v.getId() == ResourceUtil.getId(context, "groupon_new_sort")) {
            sortType = SortType.releasetime.toString();
            setSelected(ResourceUtil.getId(context, "groupon_new_sort"));
            initParameter();
            getDeals();
        } else if (v.getId() == ResourceUtil.getId(context, "groupon_sale_sort")) {
            sortType = SortType.sales.toString();
            setSelected(ResourceUtil.getId(context, "groupon_sale_sort"));
            initParameter();
            getDeals();
        } else if (v.getId() == ResourceUtil.getId(context, "empty_btn")) {
            getDeals();
        }
    }

    private void setSelected(int clickId) {
        int id;
        // E.g. clicking the new tab selects only the second view and deselects the other two.
        for (int j = 0; j < mLength; j++) {
            id = topTab[j];
            (findViewById(id)).setSelected(clickId == id);
        }
    }

    /**
     * 获取团购商品数据
     */
    public void getDeals() {
        String url = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getminutedealslist");
        Map<String, String> params = new HashMap<String, String>();
        params.put("operating", "groupPurchase");
        params.put("sorttype", sortType);
        params.put("sort", SortType.desc.toString());
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("currentPage", String.valueOf(currentPage));

        super.showProgress();
        // This activity is passed as both success and error listener, so either onResponse or
        // onErrorResponse closes the progress shown above.
        volleyHttpClient.getWithoutCache(url, BenefitActivitiesResult.class, null, this, null, this, params);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Stops when there is one page or the last has loaded, e.g. currentPage 3 of pageTotal 3
        // just completes the footer and toasts; otherwise the page number is increased before
        // requesting, e.g. 2 of 3 asks for page 3.
        if (pageTotal == 1 || currentPage == pageTotal) {
            mPullToRefreshView.onFooterRefreshComplete();
            super.showToast(ResourceUtil.getStringId(context, "no_more_page"));
            return;
        }
        currentPage++;
        getDeals();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        // The list is not cleared now, so old deals stay visible until the reload answers.
        isRefresh = true;
        getDeals();
    }

    class GrouponAdapter extends BaseAdapter {

        private int count = 0;
        private List<BenefitActivities> mList;
        private final Context mContext;

        public GrouponAdapter(Context context, List<BenefitActivities> list) {
            mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            // count keeps its previous value when mList is null, so getCount then returns the last
            // known size, or 0 before any list.
            if (null != mList) {
                count = mList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View recycling: a new row is inflated and its child views looked up once, stored as
            // the tag, and reused for later positions.
            if (convertView == null) {
                holder = new ViewHolder();
                RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "groupon_grid_item_view"), null);
                holder.picture = (ImageView) itemView.findViewById(ResourceUtil.getId(mContext, "product_picture_1"));
                holder.goodsName = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "product_title"));
                holder.currPrice = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "price_1"));
                holder.delPrice = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "price_delete_1"));
                holder.discount = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "product_discount_tv"));
                holder.saleNum = (TextView) itemView.findViewById(ResourceUtil.getId(mContext, "product_name_1"));
                itemView.setTag(holder);
                convertView = itemView;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            setItemView(holder, mList.get(position));
            return convertView;
        }

        /**
         * 设置每项的显示数据。
         *
         * @param holder 显示数据类。
         * @param data   相对应的数据。
         */
        private void setItemView(ViewHolder holder, BenefitActivities data) {
            // Prices use two decimals, e.g. 12.5 becomes 12.50; the discount ratio uses one.
            DecimalFormat priceFormat = new DecimalFormat("##0.00");
            DecimalFormat discountFormat = new DecimalFormat("##0.0");

            imageloader.displayImage(Utils.appendUrl(data.getGoodsImg()), holder.picture);
            holder.goodsName.setText(data.getGoodsName());
            holder.currPrice.setText(String.format(getString(ResourceUtil.getStringId(mContext, "group_good_price")), priceFormat.format(data.getActivityPrice())));
            holder.delPrice.setText(String.format(getString(ResourceUtil.getStringId(mContext, "group_good_price")), priceFormat.format(data.getLocalPrice())));
            // The strike-through flag marks the original price as crossed out and is set on every
            // bind, so recycled rows keep it.
            holder.delPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Discount on a ten-point scale, e.g. activity price 80 over local price 100 gives
            // 8.0; a local price of 0 yields an infinite or undefined double that DecimalFormat
            // prints as its symbol.
            double ratio = data.getActivityPrice() * 10.0 / data.getLocalPrice();
            String discount = discountFormat.format(ratio);
            holder.discount.setText(String.format(getString(ResourceUtil.getStringId(mContext, "discount_text")), discount));
            holder.saleNum.setText(String.format(getString(ResourceUtil.getStringId(mContext, "group_sold_num")), data.getSoldAmount()));
        }

        public void refresh(List<BenefitActivities> list) {
            // Replaces the list reference, which is the same mActivityList here, then tells the
            // grid to redraw.
            mList = list;
            this.notifyDataSetChanged();
        }

        /**
         * 专门记录项目中控件。
         */
        class ViewHolder {
            private ImageView picture;
            private TextView goodsName, currPrice, delPrice, discount, saleNum;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.cancelProgress();
        // Both refresh indicators are closed since either pull may have started the request.
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
        if (null == error) {
            showToast(ResourceUtil.getStringId(context, "weak_net"));
        } else {
            // Only with no records loaded does the grid give way to the error image and message
            // chosen from the status code, with the retry button relabelled; otherwise the loaded
            // deals stay and a toast appears.
            if (totalRecords == 0) {
                mPullToRefreshView.setVisibility(View.GONE);
                btnview.setVisibility(View.VISIBLE);
                super.initUnexpectedLayout(unexpectedLayout, Utils.errorImg(error.mStatus), Utils.error(error.mStatus, this, error.message));
                btnview.setText(ResourceUtil.getStringId(context, "again_net"));
            } else {
                showToast(ResourceUtil.getStringId(context, "not_net"));
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        super.cancelProgress();
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
        response(response);
    }

    /**
     * 返回数据解析与显示。
     */
    private void response(Object data) {
        // The cast holds because getDeals requests a BenefitActivitiesResult.
        BenefitActivitiesResult response = (BenefitActivitiesResult) data;
        List<BenefitActivities> deals = response.getActlist();
        if (null != deals && !deals.isEmpty()) {
            // A pending header refresh clears old deals only once new ones arrive, and the flag is
            // reset so later pages append.
            if (isRefresh) {
                mActivityList.clear();
                isRefresh = false;
            }
            mPullToRefreshView.setVisibility(View.VISIBLE);
            unexpectedLayout.setVisibility(View.GONE);
            mActivityList.addAll(deals);
            PageInfo pageInfo = response.getPageinfo();
            // Paging counters follow the server, so currentPage, pageTotal and totalRecords
            // reflect the page just received.
            currentPage = pageInfo.getCurrentPage();
            pageTotal = pageInfo.getTotalPages();
            totalRecords = pageInfo.getTotalRecords();
            if (null == groupAdapter) {
                groupAdapter = new GrouponAdapter(this, mActivityList);
                gridView.setAdapter(groupAdapter);
            } else {
                groupAdapter.refresh(mActivityList);
            }
        } else if ((null == deals || deals.isEmpty()) && totalRecords == 0) {
            mPullToRefreshView.setVisibility(View.GONE);
            btnview.setVisibility(View.VISIBLE);
            btnview.setText(ResourceUtil.getStringId(context, "refresh"));
            super.initUnexpectedLayout(unexpectedLayout, ResourceUtil.getDrawableId(context, "empty_content"), getString(ResourceUtil.getStringId(context, "no_goods_info")));
        }
    }
}
