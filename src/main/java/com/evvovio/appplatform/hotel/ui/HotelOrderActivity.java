/*
 * Shows the user's hotel orders in two tabs, need_pay_order and other_order. Each tab is a
 * HotelListFragment that is created on first use and kept in a map keyed by the tab's view id.
 * initViews picks the starting tab from the currindex extra and highlights it. onResume shows a
 * login prompt when no user is signed in, and otherwise adds the current tab's fragment. A tab
 * click updates the highlight, adds the target fragment if needed, and hides the old fragment
 * while showing the new one. cancelOrder posts to the server and, on success, tells the shown
 * tab's fragment to reload.
 */
package com.evvovio.appplatform.hotel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.OrderInfoResult;
import com.evvovio.appplatform.hotel.ui.fragment.HotelListFragment;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单
 */
public class HotelOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two tradeStatus values passed to the fragments: 0 for the need_pay_order tab and 1 for
     * the other_order tab.
     */
    private static final int NEED_PAY_ORDER = 0;

    private static final int OTHER_ORDER = 1;

    private Context context;

    private VolleyHttpClient volleyHttpClient;

    private LinearLayout mLoginLayout;

    private LinearLayout mOrderLayout;

    private RelativeLayout needPayOrder, otherOrder;

    /**
     * The view id of the tab that is shown, which is also its key in fragments. Only initViews and
     * switchTab change it.
     */
    private int currentTabId;

    /**
     * Holds the transaction begun most recently; each method begins and commits its own, so none
     * is left open.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * One fragment per tab view id, added on first use and emptied when result code 20 arrives.
     */
    private final Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    /**
     * Starts at 0, so the highlightTab(0) call in initViews changes nothing, and tab 0's look
     * comes from the layout itself.
     */
    private int highlightedIndex = 0;

    /**
     * The tradeStatus for the next fragment to be added. It is set from the starting tab and on
     * each tab click.
     */
    private int orderType = NEED_PAY_ORDER;

    /**
     * Index 0 is the need_pay_order tab and index 1 the other_order tab, matching the argument of
     * highlightTab.
     */
    private TextView[] orderText = new TextView[2];

    private ImageView[] orderImg = new ImageView[2];

    /**
     * 选项卡添加
     *
     * @param id
     * @param orderType
     */
    private void addTab( int id, int orderType ) {
        // Does nothing if the tab already has a fragment, so repeated onResume calls and repeat
        // clicks never add a duplicate. A new fragment receives tradeStatus and list type 9 as
        // arguments and goes into the order_type container. commitAllowingStateLoss lets the
        // commit run even after the activity's state has been saved.
        if ( fragments.get( id ) == null ) {
            final Fragment fragment = new HotelListFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt( "tradeStatus", orderType );
            bundle.putInt( "common_listview_type", 9 );
            fragment.setArguments( bundle );
            fragments.put( id, fragment );
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add( ResourceUtil.getId( context, "order_type" ), fragment );
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 选项卡切换
     *
     * @param fromId
     * @param toId
     */
    private void switchTab( int fromId, int toId ) {
        // The hide and the show go into one committed transaction, so both fragments stay attached
        // and keep their state between switches.
        final FragmentManager fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        // Assumes a fragment exists for fromId; hide is handed whatever get returns. currentTabId
        // only moves when the target fragment exists.
        Fragment fragment = fragments.get( fromId );
        fragmentTransaction.hide( fragment );
        fragment = fragments.get( toId );
        if ( fragment != null ) {
            fragmentTransaction.show( fragment );
            this.currentTabId = toId;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 取消订单
     */
    public void cancelOrder( String id ) {
        // Posts the order id to the unorder endpoint. The progress indicator stays up until either
        // callback runs.
        showProgress();
        String url = Utils.createServerUrl( "/index.php?g=Api&m=Hotel&a=unorder" );
        Log.d( "URL", url );
        Map<String, String> params = new HashMap<String, String>();
        params.put( "id", id );
        volleyHttpClient.post( url, OrderInfoResult.class, null, params, new Response.Listener<Object>() {
            @Override
            public void onResponse( Object result ) {
                cancelProgress();
                // Sets the application's refresh flag, then tells only the fragment under
                // currentTabId to reload; the other tab is not refreshed here.
                BaseApplication.getInstance().setRefresh( true );
                showToast( ResourceUtil.getStringId( context, "operating_success" ) );
                HotelListFragment fragment = (HotelListFragment) fragments.get( currentTabId );
                fragment.refreshOrder();
            }

        }, null, new Response.ErrorListener() {

            @Override
            public void onErrorResponse( VolleyError error ) {
                cancelProgress();
                // A null error shows the weak_net message. Otherwise, Utils.error builds the text
                // from the status and the message.
                if ( error == null ) {
                    showToast( ResourceUtil.getStringId( HotelOrderActivity.this, "weak_net" ) );
                } else {
                    showToast( Utils.error( error.mStatus, HotelOrderActivity.this, error.message ) );
                }
            }
        }, false );

    }

    /**
     * 切换选项卡的选中样式
     *
     * @param index
     */
    public void highlightTab( int index ) {
        // highlightedIndex is a tab index, 0 or 1, that indexes the image and text arrays; it is
        // separate from currentTabId, which holds a view id.
        if ( highlightedIndex != index ) {
            // Moving from tab 0 to tab 1 hides orderImg[0], shows orderImg[1], turns orderText[0]
            // grey and turns orderText[1] white.
            orderImg[highlightedIndex].setVisibility( View.GONE );
            orderImg[index].setVisibility( View.VISIBLE );
            orderText[highlightedIndex].setTextColor( getResources().getColor( ResourceUtil.getColorId( context, "gray_bdbdbd" ) ) );
            orderText[index].setTextColor(
                    getResources().getColor( ResourceUtil.getColorId( context, "white" ) ) );
            highlightedIndex = index;
        }
    }

    /**
     * currentTabId starts as the need_pay_order id and is then replaced by the currindex extra,
     * which has the same default. Only those two ids are matched. Any other value highlights
     * nothing and leaves orderType at 0, yet it remains the key that addTab uses in onResume.
     */
    public void initViews() {
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        super.setTitleText( getIntent().getStringExtra( "parentname" ) );
        currentTabId = ResourceUtil.getId( context, "need_pay_order" );

        mLoginLayout = (LinearLayout) findViewById( ResourceUtil.getId( context, "mystore_none_relative" ) );
        mOrderLayout = (LinearLayout) findViewById( ResourceUtil.getId( context, "order_layout" ) );
        needPayOrder = (RelativeLayout) findViewById( ResourceUtil.getId( context, "need_pay_order" ) );
        orderImg[0] = (ImageView) findViewById( ResourceUtil.getId( context, "pay_img" ) );
        orderText[0] = (TextView) findViewById( ResourceUtil.getId( context, "pay_text" ) );
        needPayOrder.setOnClickListener( this );
        otherOrder = (RelativeLayout) findViewById( ResourceUtil.getId( context, "other_order" ) );
        orderImg[1] = (ImageView) findViewById( ResourceUtil.getId( context, "other_img" ) );
        orderText[1] = (TextView) findViewById( ResourceUtil.getId( context, "other_text" ) );
        currentTabId = getIntent().getIntExtra( "currindex", ResourceUtil.getId( context, "need_pay_order" ) );
        if ( currentTabId == ResourceUtil.getId( context, "need_pay_order" ) ) {
            highlightTab( 0 );
        } else if ( currentTabId == ResourceUtil.getId( context, "other_order" ) ) {
            highlightTab( 1 );
            orderType = OTHER_ORDER;
        }
        otherOrder.setOnClickListener( this );
        // The login button in the signed-out layout shows a toast and opens the login screen when
        // that screen resolves.
        findViewById( ResourceUtil.getId( context, "mystore_login_btn" ) )
                .setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        showToast( ResourceUtil.getStringId( context, "fisrt_logon" ) );
                        Intent intent = Utils
                                .intentEPortal( context, "com.evvovio.appplatform.common.ui.UserLogin" );
                        if ( intent != null && intent.getComponent() != null ) {
                            startActivity( intent );
                        }
                    }
                } );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 removes all fragments so that onResume rebuilds the current tab.
        if (20 == resultCode) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // All fragments are removed in one transaction and the map is emptied. currentTabId
            // and orderType are left as they are, so the rebuilt tab keeps the same key and
            // tradeStatus.
            for (Fragment fragment : fragments.values()) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            fragments.clear();
        }
    }

    @Override
    public void onClick( View v ) {
        super.onClick( v );
        int id = v.getId();
        // addTab runs before switchTab so that switchTab finds the target fragment and moves
        // currentTabId. Clicking the tab already shown hides and shows the same fragment within
        // one transaction.
        if ( id == ResourceUtil.getId( context, "need_pay_order" ) ) {
            highlightTab( 0 );
            orderType = NEED_PAY_ORDER;
            addTab( id, orderType );
            switchTab( currentTabId, id );
        } else if ( id == ResourceUtil.getId( context, "other_order" ) ) {
            highlightTab( 1 );
            orderType = OTHER_ORDER;
            addTab( id, orderType );
            switchTab( currentTabId, id );
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // context is set before anything else, because every ResourceUtil lookup takes it, and the
        // layout is set before the base onCreate runs.
        this.context = this;
        super.setContentView( ResourceUtil.getLayoutId( this, "hotel_order" ) );
        super.onCreate( savedInstanceState );
        super.setLeftButton();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the login screen with a user signed in
        // swaps the prompt for the tabs and adds the current tab's fragment if it is missing.
        if ( BaseApplication.getInstance().getUserInfo() == null ) {
            mLoginLayout.setVisibility( View.VISIBLE );
            mOrderLayout.setVisibility( View.GONE );
        } else {
            mLoginLayout.setVisibility( View.GONE );
            mOrderLayout.setVisibility( View.VISIBLE );
            addTab( currentTabId, orderType );
        }
    }

}
