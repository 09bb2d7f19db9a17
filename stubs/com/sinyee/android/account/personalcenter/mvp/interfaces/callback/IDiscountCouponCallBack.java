/*
 * Receives a coupon request's loading, result and error notices.
 */
package com.sinyee.android.account.personalcenter.mvp.interfaces.callback;

import com.sinyee.android.account.base.bean.DiscountCouponBean;
import com.sinyee.jalnoren.network.bean.ErrorEntity;

/**
 * Stand-in for the account SDK's callback of a coupon request.
 */
public interface IDiscountCouponCallBack {
    void showLoadingDialog();

    void hideLoadingDialog();

    void showToast(String msg);

    void reLogin();

    void onSuccess(DiscountCouponBean bean);

    void fail(ErrorEntity errorEntity);

    void fullErrorInfo(ErrorEntity error);

    void needSmsCodeCheckLogin();

    void onAfter();
}
