package com.sinyee.android.account.personalcenter.mvp.persent;

import com.sinyee.android.account.base.bean.DiscountCouponBean;
import com.sinyee.android.account.base.bean.DiscountCouponResultBean;
import com.sinyee.android.account.personalcenter.mvp.interfaces.callback.IDiscountCouponCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the account SDK's coupon requests: answers with the coupons a caller gave it.
 */
public class DiscountCouponPersonalCenterPresenter {
    private static final List<DiscountCouponResultBean> COUPONS = new ArrayList<>();

    /** The view argument (the account page's view) is not used here. */
    public DiscountCouponPersonalCenterPresenter(Object view) {
    }

    /** Sets the coupons the account holds. */
    public static void giveCoupons(List<DiscountCouponResultBean> coupons) {
        COUPONS.clear();
        COUPONS.addAll(coupons);
    }

    /** The account's coupons for a package. */
    public void vipVoucherList(long packageID, int isBase, IDiscountCouponCallBack callBack) {
        callBack.onSuccess(new DiscountCouponBean(new ArrayList<>(COUPONS)));
    }
}
