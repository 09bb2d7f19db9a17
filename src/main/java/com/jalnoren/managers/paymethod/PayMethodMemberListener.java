package com.jalnoren.managers.paymethod;

/**
 * Listener of the member pay page; it also hears a cancelled payment.
 */
public interface PayMethodMemberListener extends BasePayMethodListener {
    void payCancel(String cancelInfo);
}
