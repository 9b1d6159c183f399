/*
 * Splits Alipay's pay() answer on semicolons into its status code, memo and result, each left as
 * "" when absent. getResultStatus turns the code into a fixed message from the table and falls
 * back to the memo for codes the table lacks.
 */
package com.evvovio.appplatform.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of Alipay's pay(): resultStatus={code};memo={text};result={order information}.
 */
public class Result {

    /**
     * Status codes to the message shown for each; filled once, when the class loads.
     */
    private static final Map<String, String> STATUS = new HashMap<String, String>();

    static {
        STATUS.put("9000", "操作成功");
        STATUS.put("4000", "系统异常");
        STATUS.put("4001", "数据格式不正确");
        STATUS.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
        STATUS.put("4004", "该用户已解除绑定");
        STATUS.put("4005", "绑定失败或没有绑定");
        STATUS.put("4006", "订单支付失败");
        STATUS.put("4010", "重新绑定账户");
        STATUS.put("6000", "支付服务正在进行升级操作");
        STATUS.put("6001", "用户中途取消支付操作");
        STATUS.put("7001", "网页支付失败");
    }

    private String resultCode = "";
    private String memo = "";
    private String result = "";

    public Result(String raw) {
        // Null input leaves all three fields as "".
        if (raw == null) {
            return;
        }
        // A part counts only when it holds "={" and ends with "}"; other parts and unknown names
        // are skipped, and a later part with the same name overwrites an earlier one.
        for (String part : raw.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            // open + 2 skips the two characters "={" and length - 1 drops the closing brace:
            // "resultStatus={9000}" gives the name resultStatus and the value 9000.
            String value = part.substring(open + 2, part.length() - 1);
            String name = part.substring(0, open).trim();
            if ("resultStatus".equals(name)) {
                resultCode = value;
            } else if ("memo".equals(name)) {
                memo = value;
            } else if ("result".equals(name)) {
                result = value;
            }
        }
    }

    /** The status as the user reads it. */
    public String getResultStatus() {
        String status = STATUS.get(resultCode);
        // A code missing from the table, including "", gives the memo, which may itself be "".
        return status != null ? status : memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResult() {
        return result;
    }
}
