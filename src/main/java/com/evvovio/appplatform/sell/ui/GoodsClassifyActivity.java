/*
 * Shows a three-level goods category browser. requestDataSource asks for the category list, and
 * both the cached reply (onCacheResponse) and the network reply (onResponse) go through response
 * and filledData into setCommonAdapter. setCommonAdapter fills the left list, takes the middle
 * list from the children of the entry at positionTwo and the right list from the children of the
 * middle entry at positionThree, then creates or refreshes one adapter per list. listShow and
 * listShowTwo move the selection, and when the chosen entry has no children they hide the deeper
 * panels and open SellCommonListActivity for that category. Both methods use the adapters, so they
 * need setCommonAdapter to have built them first.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.CategoryResult;
import com.evvovio.appplatform.sell.bean.ShopCategory;
import com.evvovio.appplatform.sell.ui.adapter.FirstListAdapter;
import com.evvovio.appplatform.sell.ui.adapter.SecondListAdapter;
import com.evvovio.appplatform.sell.ui.adapter.ThirdListAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsClassifyActivity extends BaseActivity implements
        Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener,
        AdapterView.OnItemClickListener {

    /**
     * The type picks which backing list setCommonAdapter adds to, so cached and network results
     * are kept in separate lists.
     */
    private static final int TYPE_CACHE = 1;
    private static final int TYPE_NET = 2;
    private FrameLayout flOne, flTwo, flThree;
    private ListView firstList, secondList, thirdList;
    private Context context;
    private List<ShopCategory> leftCateList = new ArrayList<ShopCategory>();
    private List<ShopCategory> midCateList = new ArrayList<ShopCategory>();
    private List<ShopCategory> rightCateList = new ArrayList<ShopCategory>();
    /**
     * Both lists are filled in setCommonAdapter and then cast to List<ShopCategory>, so
     * leftCateList ends up as the same object as one of them, not a copy.
     */
    private final List<?> generalListServer = new ArrayList<Object>();
    private final List<?> generalListCache = new ArrayList<Object>();
    /**
     * positionTwo indexes leftCateList to choose the middle list, and positionThree indexes
     * midCateList to choose the right list; both start at 0, so the first fill shows the first
     * category's children.
     */
    private int positionTwo = 0;
    private int positionThree = 0;
    private String topTitle;
    private FirstListAdapter firstListAdapter;
    private SecondListAdapter secondListAdapter;
    private ThirdListAdapter thirdListAdapter;
    private VolleyHttpClient volleyHttpClient;
    private FrameLayout unexpectedLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setContentView(ResourceUtil
                .getLayoutId(this, "activity_goods_classify"));
        super.onCreate(savedInstanceState);
        this.context = this;
        // initView must run before initControl, because requestDataSource uses volleyHttpClient,
        // which initView assigns, and the replies need the list views it looks up.
        initView();

        initControl();
    }

    /**
     * Fills the three lists with the data source, or shows the empty view
     * when there is no data.
     *
     * @param listResult  obtained data
     * @param firstClass  adapter class of the first list
     * @param secondClass adapter class of the second list
     * @param thirdClass  adapter class of the third list
     * @param type        TYPE_CACHE, TYPE_NET
     * @param strId       text shown when there is no data
     */
    private void filledData(List<?> listResult, Class<?> firstClass, Class<?> secondClass,
            Class<?> thirdClass, int type, int strId) {
        // An empty result hides the first panel and shows the empty-content image with the strId
        // text; no adapter is created or refreshed in that case.
        if (listResult.isEmpty()) {
            setUnexpectedView(
                    ResourceUtil.getDrawableId(context, "empty_content"), getString(strId));
        } else {
            super.cancelProgress();
            setCommonAdapter(type, listResult, firstClass, secondClass, thirdClass);
        }
    }

    /**
     * Request the category data
     */
    private void initControl() {
        requestDataSource();
    }

    /**
     * Example with both positions at 0: if the first category A has children B1 and B2, and B1 has
     * children C1 to C3, the middle list gets B1 and B2 and the right list gets C1 to C3. When the
     * chosen middle list is empty, rightCateList keeps its previous value.
     */
    private void setCommonAdapter(int type, List listResult, Class firstClass, Class secondClass,
            Class thirdClass) {
        switch (type) {
            case TYPE_CACHE:
                if (generalListCache != null) {
                    generalListCache.addAll(listResult);
                }
                // leftCateList now refers to the cache list itself, so anything later added to
                // that list also appears through leftCateList.
                leftCateList = (List<ShopCategory>) generalListCache;
                if (leftCateList != null && !leftCateList.isEmpty()) {
                    midCateList = leftCateList.get(positionTwo).getChild();
                    if (midCateList != null && !midCateList.isEmpty()) {
                        rightCateList = midCateList.get(positionThree)
                                .getChild();
                    }
                }
                break;
            case TYPE_NET:
                if (generalListServer != null) {
                    generalListServer.addAll(listResult);
                }
                leftCateList = (List<ShopCategory>) generalListServer;
                if (leftCateList != null && !leftCateList.isEmpty()) {
                    midCateList = leftCateList.get(positionTwo).getChild();
                    if (midCateList != null && !midCateList.isEmpty()) {
                        rightCateList = midCateList.get(positionThree)
                                .getChild();
                    }
                }
                break;
            default:
                break;
        }
        // Each adapter is built once by reflection through a (Context, List) constructor of the
        // given class, and later fills only call refreshData. If the lookup or the call throws,
        // the stack trace is printed, the field stays null, setAdapter receives null, and the next
        // fill tries again.
        if (null == firstListAdapter) {
            try {
                Constructor constructor = firstClass.getDeclaredConstructor(Context.class,
                        List.class);
                firstListAdapter = (FirstListAdapter) constructor.newInstance(this,
                        leftCateList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            firstList.setAdapter(firstListAdapter);
        } else {
            firstListAdapter.refreshData(leftCateList);
        }

        if (null == secondListAdapter) {
            try {
                Constructor constructor = secondClass
                        .getDeclaredConstructor(Context.class, List.class);
                secondListAdapter = (SecondListAdapter) constructor.newInstance(this,
                        midCateList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            secondList.setAdapter(secondListAdapter);
        } else {
            secondListAdapter.refreshData(midCateList);
        }

        if (null == thirdListAdapter) {
            try {
                Constructor constructor = thirdClass
                        .getDeclaredConstructor(Context.class, List.class);
                thirdListAdapter = (ThirdListAdapter) constructor.newInstance(this,
                        rightCateList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            thirdList.setAdapter(thirdListAdapter);
        } else {
            thirdListAdapter.refreshData(rightCateList);
        }

    }

    /**
     * Hide the content and show the unexpected layout
     *
     * @param img         image shown
     * @param description text shown
     */
    private void setUnexpectedView(int img, String description) {
        // Only the first panel is hidden here; flTwo and flThree keep their current visibility.
        flOne.setVisibility(View.GONE);
        super.initUnexpectedLayout(unexpectedLayout, img, description);
    }

    public void initView() {
        super.setLeftButton();
        // topTitle is still null at this point; requestDataSource sets the title later in onCreate.
        super.setTitleText(topTitle);

        // The HTTP client comes from the application singleton here, so no request can be sent
        // before this method has run.
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        unexpectedLayout = $(ResourceUtil.getId(context,
                "home_unexpected_layout"));
        flOne = $(ResourceUtil.getId(context, "fl_one"));
        flTwo = $(ResourceUtil.getId(context, "fl_two"));
        flThree = $(ResourceUtil.getId(context, "fl_three"));
        firstList = $(ResourceUtil.getId(context, "listview"));
        secondList = $(ResourceUtil.getId(context, "listview_two"));
        thirdList = $(ResourceUtil.getId(context, "listview_three"));
    }

    /**
     * Example: selecting left index 2 sets the title to that category's name, the middle list to
     * its children and the right list to the children of its first child. If the category has no
     * children, both deeper panels are hidden and the list screen opens with its id as
     * "searchbean", type 18 and its name as "parentname". If only the first child has no children,
     * just the right panel is hidden.
     */
    public void listShow(int positionTwo) {
        this.positionTwo = positionTwo;
        topTitle = leftCateList.get(this.positionTwo).getName();
        super.setTitleText(topTitle);
        midCateList = leftCateList.get(this.positionTwo).getChild();
        // The third list always opens on the first child of the new middle list, so positionThree
        // points at that child until listShowTwo runs.
        this.positionThree = 0;
        // Without a first child, rightCateList keeps its old contents, but the branch below then
        // hides both panels anyway.
        if (!midCateList.isEmpty()) {
            rightCateList = midCateList.get(0).getChild();
        }

        if (!midCateList.isEmpty()) {
            if (secondListAdapter.rlLast != null) {
                secondListAdapter.rlLast.setVisibility(View.GONE);
                secondListAdapter.rlzero.setVisibility(View.VISIBLE);
            }
            secondListAdapter.refreshData(midCateList);
            flTwo.setVisibility(View.VISIBLE);
            if (!rightCateList.isEmpty()) {
                if (thirdListAdapter.rlLast != null) {
                    thirdListAdapter.rlLast.setVisibility(View.GONE);
                    thirdListAdapter.rlzero.setVisibility(View.VISIBLE);
                }
                thirdListAdapter.refreshData(rightCateList);
                flThree.setVisibility(View.VISIBLE);
            } else {
                flThree.setVisibility(View.GONE);
            }
        } else {
            flTwo.setVisibility(View.GONE);
            flThree.setVisibility(View.GONE);
            // 跳转
            firstListAdapter.hadLine = true;
            Intent intent = Utils.intentEPortal(this,
                    "com.evvovio.appplatform.sell.ui.SellCommonListActivity");
            // When intentEPortal gives null or an intent with no component, nothing starts and the
            // panels simply stay hidden.
            if (intent != null && intent.getComponent() != null) {
                intent.putExtra("searchbean", leftCateList.get(positionTwo).getId());
                intent.putExtra("common_listview_type", 18);
                intent.putExtra("parentname",
                        leftCateList.get(positionTwo).getName());
                startActivity(intent);
            }
        }
    }

    /**
     * Works one level down from listShow: it leaves positionTwo and the title unchanged, shows the
     * children of the middle entry at the given index, or opens the list screen for that entry
     * when it has none.
     */
    public void listShowTwo(int positionThree) {
        this.positionThree = positionThree;
        rightCateList = midCateList.get(this.positionThree).getChild();
        if (!rightCateList.isEmpty()) {
            if (thirdListAdapter.rlLast != null) {
                thirdListAdapter.rlLast.setVisibility(View.GONE);
                thirdListAdapter.rlzero.setVisibility(View.VISIBLE);
            }
            flThree.setVisibility(View.VISIBLE);
            thirdListAdapter.refreshData(rightCateList);
        } else {
            flThree.setVisibility(View.GONE);
            // 跳转
            Intent intent = Utils.intentEPortal(this,
                    "com.evvovio.appplatform.sell.ui.SellCommonListActivity");
            if (intent != null && intent.getComponent() != null) {
                intent.putExtra("searchbean", midCateList.get(positionThree).getId());
                intent.putExtra("common_listview_type", 18);
                intent.putExtra("parentname",
                        midCateList.get(positionThree).getName());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCacheResponse(Object response) {
        super.cancelProgress();
        response(response, TYPE_CACHE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.cancelProgress();
        if (error == null) {
            showToast(ResourceUtil.getStringId(context, "weak_net"));
        } else {
            showToast(Utils.error(error.mStatus, this, error.message));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onResponse(Object response) {
        super.cancelProgress();
        response(response, TYPE_NET);
    }

    /**
     * Shows progress, resets the title to the "more_classify" string and sends a GET carrying the
     * token. This activity fills all three callback slots, so the reply comes back through
     * onResponse, onCacheResponse or onErrorResponse.
     */
    public void requestDataSource() {
        super.showProgress();
        topTitle = getString(ResourceUtil.getStringId(context, "more_classify"));
        super.setTitleText(topTitle);
        Map<String, String> postParams = new HashMap<String, String>();
        String serverURL = Utils.createServerUrl("/index.php?g=Api&m=Shops&a=mall_getcategorylist");
        postParams.put("token", BaseApplication.getInstance().getmToken());
        volleyHttpClient.get(serverURL, CategoryResult.class, this, this, this,
                postParams);
    }

    /**
     * The local leftCateList shadows the field of the same name; the field is only set later, in
     * setCommonAdapter.
     */
    public void response(Object response, int type) {
        CategoryResult categoryResult = (CategoryResult) response;
        List<?> leftCateList = categoryResult.getCateslist();
        filledData(leftCateList, FirstListAdapter.class, SecondListAdapter.class,
                ThirdListAdapter.class, type,
                ResourceUtil.getStringId(context, "classify_empty"));
    }
}
