package com.evvovio.appplatform.sell.ui.fragment;

import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCompanySlideFragment;

/**
 * The shop's first tab: the home page.
 */
public class ShopHomeFragment extends HomeTemplateCompanySlideFragment {
}
