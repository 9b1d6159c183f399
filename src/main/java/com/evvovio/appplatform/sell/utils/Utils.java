package com.evvovio.appplatform.sell.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.evvovio.appplatform.common.bean.GoodsItem;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.sell.bean.AddOrderConditionBean;
import com.google.gson.Gson;

import java.util.List;

/**
 * The mall's helpers: the common ones, and those of orders and the cart.
 */
public class Utils extends com.evvovio.appplatform.common.utils.Utils {

    /** The order being submitted as the JSON that mall_addOrderV3 takes. */
    public static String createOrderBeanToJson(AddOrderConditionBean bean) {
        // Gson writes the bean's field names as keys and leaves out fields that are null.
        return new Gson().toJson(bean);
    }

    /** 订单中的退货: true when a goods line of the order already has a return. */
    public static boolean exist(List<GoodsItem> goodsList) {
        if (goodsList != null) {
            for (GoodsItem item : goodsList) {
                // Any nonzero value counts as a return. A null or empty list gives false.
                if (item.getTuiHuo() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Makes the dialog nearly as wide as the screen. */
    public static void setCustomDialogSize(CustomDialog dialog, Activity activity) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Integer math, multiplied first: a screen 1080 px wide gives 972. The height stays as it
        // was.
        params.width = activity.getResources().getDisplayMetrics().widthPixels * 9 / 10;
        dialog.getWindow().setAttributes(params);
    }
}
