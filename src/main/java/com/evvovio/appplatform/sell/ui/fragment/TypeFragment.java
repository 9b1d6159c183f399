package com.evvovio.appplatform.sell.ui.fragment;

import com.evvovio.appplatform.sell.ui.ClassifyActivity;

/**
 * The shop's tab that shows the categories (ClassifyActivity).
 */
public class TypeFragment extends ScreenFragment {

    @Override
    protected String screen() {
        return ClassifyActivity.class.getName();
    }
}
