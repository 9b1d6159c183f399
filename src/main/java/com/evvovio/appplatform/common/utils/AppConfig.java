package com.evvovio.appplatform.common.utils;

import android.content.Context;
import android.content.Intent;

import com.evvovio.appplatform.application.AppClassRefVars;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.EPortalHomeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the module of a category or a home section, and the keys of the user centre's menus, to
 * the screens that AppClassRefVars names. A screen the app lacks gives an intent without a
 * component, which the callers skip.
 */
public class AppConfig {

    /**
     * MODULES keys are the module names of categories and sections. LINKS keys are the user
     * centre's menu keys.
     */
    private static final Map<String, String> MODULES = new HashMap<String, String>();
    private static final Map<String, String> LINKS = new HashMap<String, String>();

    static {
        MODULES.put("shop", AppClassRefVars.SHOP_ACTIVITY_CLASS);
        MODULES.put("tuan", AppClassRefVars.TUAN_ACTIVITY_CLASS);
        MODULES.put("classify", AppClassRefVars.CLASSIFY_ACTIVITY_CLASS);
        MODULES.put("cart", AppClassRefVars.SHOPPING_ACTIVITY_CLASS);
        MODULES.put("goods", AppClassRefVars.SELL_COMMONLIST_ACTIVITY_CLASS);
        MODULES.put("news", AppClassRefVars.NEWS_COMMONLIST_ACTIVITY_CLASS);
        MODULES.put("album", AppClassRefVars.ALBUMDETAIL_ACTIVITY_CLASS);
        MODULES.put("aboutus", AppClassRefVars.ABOUTUS_ACTIVITY);
        MODULES.put("more", AppClassRefVars.MORE_ACTIVITY_CLASS);
        MODULES.put("web", AppClassRefVars.WEB_ACTIVITY_CLASS);
        MODULES.put("hotel", AppClassRefVars.HOTEL_SIMPLE);
        MODULES.put("hotelmap", AppClassRefVars.HOTELMAP_ACTIVITY);

        LINKS.put("order_goods", AppClassRefVars.ORDER_ACTIVITY_CLASS);
        LINKS.put("order_hotel", AppClassRefVars.HOTEL_ORDER);
        // Collections and reviews share the list screens of goods and articles; only the title
        // passed as parentname tells them apart.
        LINKS.put("collect_goods", AppClassRefVars.SELL_COMMONLIST_ACTIVITY_CLASS);
        LINKS.put("review_goods", AppClassRefVars.SELL_COMMONLIST_ACTIVITY_CLASS);
        LINKS.put("collect_article", AppClassRefVars.NEWS_COMMONLIST_ACTIVITY_CLASS);
        LINKS.put("review_article", AppClassRefVars.NEWS_COMMONLIST_ACTIVITY_CLASS);
    }

    /** The screen that a home section's header opens. */
    public static Intent intentEPortal(EPortalHomeInfo info, Context context) {
        return intentModule(context, info.getModule(), info.getCateId(), info.getCateName());
    }

    /** The screen that a category opens. */
    public static Intent intentCategory(Category category, Context context) {
        return intentModule(context, category.getModule(), category.getId(), category.getCateName());
    }

    private static Intent intentModule(Context context, String module, String id, String name) {
        // A null or unknown module gives an empty Intent with no component, which the callers
        // check for.
        String className = module == null ? null : MODULES.get(module);
        if (className == null) {
            return new Intent();
        }
        Intent intent = Utils.intentEPortal(context, className);
        // Every screen gets both the general and the album keys, whatever its module.
        intent.putExtra("parentname", name);
        intent.putExtra("albumname", name);
        // Only all-digit ids are passed on: "12" gives 12, while "a1", "" or null give no id. An
        // all-digit id over Integer.MAX_VALUE still matches, and parseInt then throws
        // NumberFormatException.
        if (id != null && id.matches("\\d+")) {
            intent.putExtra("id", Integer.parseInt(id));
            intent.putExtra("albumId", Integer.parseInt(id));
        }
        return intent;
    }

    /** Opens the screen of a user-centre menu entry, titled with the entry's name. */
    public static void link(Context context, String key, String name) {
        String className = LINKS.get(key);
        // An unknown key, or null, does nothing.
        if (className == null) {
            return;
        }
        Intent intent = Utils.intentEPortal(context, className);
        intent.putExtra("parentname", name);
        // A screen the app lacks has no component and is not started.
        if (intent.getComponent() != null) {
            context.startActivity(intent);
        }
    }
}
