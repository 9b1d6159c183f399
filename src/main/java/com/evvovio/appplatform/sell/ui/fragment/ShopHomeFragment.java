package com.evvovio.appplatform.sell.ui.fragment;

import com.evvovio.appplatform.application.AppClassRefVars;

/**
 * The shop's tab that shows the home page (HomeActivity).
 */
public class ShopHomeFragment extends ScreenFragment {

    @Override
    protected String screen() {
        return AppClassRefVars.HOME_ACTIVITY;
    }
}
