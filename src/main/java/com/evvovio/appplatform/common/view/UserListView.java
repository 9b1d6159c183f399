/*
 * Shows the first element of each entry as a row label. A tap passes that entry's context, second
 * element and first element to AppConfig.link. Labels are copied once, but entries is read again
 * on each tap, so the list must not change after construction.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.pljcw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A user-centre sub-menu: one row per entry {label, key}; a tap opens the entry's screen
 * (AppConfig.link).
 */
public class UserListView extends ListView {

    public UserListView(final Context context, final List<String[]> entries) {
        super(context);
        List<String> labels = new ArrayList<String>();
        for (String[] entry : entries) {
            labels.add(entry[0]);
        }
        setAdapter(new ArrayAdapter<String>(context, R.layout.user_list_item, labels));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes entries directly because the labels were built in the same
                // order.
                AppConfig.link(context, entries.get(position)[1], entries.get(position)[0]);
            }
        });
    }
}
