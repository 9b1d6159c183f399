package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.evvovio.appplatform.common.utils.ResourceUtil;

import java.util.List;

/**
 * The guests' names of a hotel order, one cell each (layout hotel_consingnee_item).
 */
public class HotelConsingneeAdapter extends ArrayAdapter<String> {

    public HotelConsingneeAdapter(Context context, List<String> names) {
        // The layout is looked up by name. Its root must be a TextView, as ArrayAdapter requires
        // when given only a layout id.
        super(context, ResourceUtil.getLayoutId(context, "hotel_consingnee_item"), names);
    }
}
