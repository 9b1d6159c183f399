package com.evvovio.appplatform.sell.ui.fragment;

import com.evvovio.appplatform.application.AppClassRefVars;

/**
 * The shop's tab that shows the shopping cart (ShoppingCartActivity).
 */
public class ShoppingCartFragment extends ScreenFragment {

    @Override
    protected String screen() {
        return AppClassRefVars.SHOPPING_ACTIVITY_CLASS;
    }
}
