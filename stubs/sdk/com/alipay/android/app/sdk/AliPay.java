package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for Alipay's payment SDK (billing), which can't be had: pay() answers in Alipay's
 * format that the user did not pay. Only a test's own call to setPaid makes it answer paid.
 */
public class AliPay {

    private static boolean paid;

    public AliPay(Activity activity, Handler handler) {
    }

    /** For tests only: whether the next payments succeed. */
    public static void setPaid(boolean paid) {
        AliPay.paid = paid;
    }

    /** Pays the signed order information; blocks until the payment ends and answers its result. */
    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消支付操作};result={}";
    }
}
