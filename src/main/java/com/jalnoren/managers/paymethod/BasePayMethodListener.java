package com.jalnoren.managers.paymethod;

/**
 * The result of a pay page, told to the caller that started it (kept in PayStateHolder).
 */
public interface BasePayMethodListener {
    void paySuccess(BBPayOrderInfo orderInfo);

    void payFailure(int code, String msg);

    void payClose();
}
