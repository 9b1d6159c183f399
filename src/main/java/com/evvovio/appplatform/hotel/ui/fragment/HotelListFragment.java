/*
 * Lists the signed-in user's hotel orders for the tradeStatus in the fragment's arguments.
 * onCreateView sets up the list with an empty adapter and an empty view and posts orderlist. The
 * answer, parsed into OrderList, fills the adapter. A failure shows a toast with the server's
 * message or the weak-network text. A tap starts the order detail through the activity.
 */
package com.evvovio.appplatform.hotel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvovio.appplatform.application.AppClassRefVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.ResourceUtil;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.ListOrderInfoGroup;
import com.evvovio.appplatform.hotel.ui.adapter.HotelOrderAdapter;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.framework.vo.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the hotel orders: the signed-in user's orders of the argument tradeStatus (0 unpaid,
 * 1 the others). A row opens the order's detail, whose result (20 when it was cancelled) goes to
 * the activity.
 */
public class HotelListFragment extends Fragment implements Response.Listener<Object>,
        Response.ErrorListener, AdapterView.OnItemClickListener {

    private HotelOrderAdapter adapter;

    /** The answer of orderlist. */
    static class OrderList extends BaseResponse {
        /**
         * This field is filled when the answer is parsed and is read only in onResponse.
         */
        private List<ListOrderInfoGroup> list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_listview"), container, false);
        ListView listView = (ListView) view.findViewById(ResourceUtil.getId(getActivity(), "fragment_listview"));
        // The empty view shows whenever the adapter has no rows, which includes the time before
        // the first answer arrives.
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        adapter = new HotelOrderAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The request goes out on each view creation, so a recreated tab fetches again.
        refreshOrder();
        return view;
    }

    /** Fetches this tab's orders again. */
    public void refreshOrder() {
        Map<String, String> params = new HashMap<String, String>();
        // A user must be signed in, because getUserInfo is dereferenced.
        params.put("token", BaseApplication.getInstance().getmToken());
        params.put("userId", BaseApplication.getInstance().getUserInfo().getUserid());
        // getInt gives 0 when the arguments lack tradeStatus, but the arguments bundle itself must
        // exist.
        params.put("tradeStatus", String.valueOf(getArguments().getInt("tradeStatus")));
        BaseApplication.getInstance().getVolleyHttpClient().post(
                Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=orderlist"), OrderList.class, null,
                params, this, null, this, false);
    }

    @Override
    public void onResponse(Object response) {
        // post was given OrderList.class, so the cast holds.
        adapter.refreshData(((OrderList) response).list);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The fragment may already be detached when the answer arrives, and getActivity would then
        // be null.
        if (isAdded()) {
            ((BaseActivity) getActivity()).showToast(Utils.error(error.mStatus, getActivity(), error.message));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = Utils.intentEPortal(getActivity(), AppClassRefVars.HOTELORDERDETAIL_ACTIVITY);
        intent.putExtra("orderId", adapter.getItem(position).getId());
        // Starting through the activity sends onActivityResult to the activity rather than this
        // fragment; the request code is 0.
        getActivity().startActivityForResult(intent, 0);
    }
}
