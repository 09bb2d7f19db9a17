package com.sinyee.jalnoren.pay;

import com.sinyee.jalnoren.pay.http.PayBean;
import com.sinyee.jalnoren.pay.http.PayOrderInfoBean;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the pay SDK's pay call: it offers its pay types and answers every order unpaid,
 * unless a test's own call (answerPaid / answerCancelled) set the answer of the next order.
 */
public final class PaySDK {
    /** Failure code of an order that was not paid. */
    public static final int CODE_UNPAID = -1;

    private static PayOrderInfoBean paidOrder;
    private static String cancelInfo;
    private static PayBean lastPayBean;

    /** The answer of one order. */
    public interface Callback {
        void onSuccess(PayOrderInfoBean orderInfo);

        void onFailure(int code, String msg);

        void onCancel(String cancelInfo);
    }

    private PaySDK() {
    }

    public static List<PayType> getPayTypes() {
        return Arrays.asList(PayType.values());
    }

    /** Takes the order and answers it: unpaid unless a test set the next answer. */
    public static void pay(PayBean payBean, Callback callback) {
        lastPayBean = payBean;
        PayOrderInfoBean paid = paidOrder;
        String cancel = cancelInfo;
        paidOrder = null;
        cancelInfo = null;
        if (paid != null) {
            callback.onSuccess(paid);
        } else if (cancel != null) {
            callback.onCancel(cancel);
        } else {
            callback.onFailure(CODE_UNPAID, "unpaid");
        }
    }

    /** For tests: the next order is paid, with this merchant and trade number. */
    public static void answerPaid(String merchantNo, String tradeNo) {
        paidOrder = new PayOrderInfoBean(merchantNo, tradeNo);
    }

    /** For tests: the user cancels the next order. */
    public static void answerCancelled(String info) {
        cancelInfo = info;
    }

    /** For tests: the last order taken. */
    public static PayBean lastPayBean() {
        return lastPayBean;
    }
}
