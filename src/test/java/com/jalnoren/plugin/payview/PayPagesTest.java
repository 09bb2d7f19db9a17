/*
 * Robolectric tests of the three pay pages. Each page is opened by its static start from a resumed
 * Main, built from the intent it started, then driven by clicks on its pay-type rows. PaySDK keeps
 * the last pay request and answers it with the outcome set beforehand through answerPaid or
 * answerCancelled. PayStateHolder carries the product, listener, auto-buy flag, pay type and
 * chosen coupon into the page. Listeners are dynamic proxies that record each called method and
 * its arguments, so the tests read what a page reported.
 */
package com.jalnoren.plugin.payview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.managers.paymethod.BBPayOrderInfo;
import com.jalnoren.managers.paymethod.PayMethodMemberListener;
import com.jalnoren.managers.paymethod.PayMethodPurchasingListener;
import com.jalnoren.plugin.payview.activity.PayMethodMemberActivity;
import com.jalnoren.plugin.payview.activity.PayMethodNormalActivity;
import com.jalnoren.plugin.payview.activity.PayMethodPurchasingActivity;
import com.jalnoren.plugin.payview.helper.PayStateHolder;
import com.sinyee.android.account.base.bean.DiscountCouponResultBean;
import com.sinyee.android.account.personalcenter.mvp.persent.DiscountCouponPersonalCenterPresenter;
import com.sinyee.jalnoren.Main;
import com.sinyee.jalnoren.pay.PaySDK;
import com.sinyee.jalnoren.pay.PayType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The pay pages opened as a caller opens them, paying through the pay SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
    /**
     * The names of listener methods called, in order, across every page opened in one test.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The arguments of the most recent listener call.
     */
    private Object[] lastArgs;

    @Before
    public void setUp() {
        // PayStateHolder is static, so auto-buy, pay type and coupon are cleared before each test.
        PayStateHolder.setAutoBuy(false);
        PayStateHolder.INSTANCE.setPayType(null);
        PayStateHolder.INSTANCE.putSelectedCoupon(null);
    }

    @Test
    public void normalPageStaysWhenUnpaidAndEndsWhenPaid() {
        // Price "12" and package id 3, with no listener. The page shows the price string as given.
        PayStateHolder.put(new PayStateHolder.ProductInfo("12", "Songs", 3, 0), null);
        Activity page = open(PayMethodNormalActivity::start);
        assertEquals("12", text(page, R.id.tvMoney));
        ViewGroup types = page.findViewById(R.id.payview_pay_types);
        assertEquals(2, types.getChildCount());
        // With no answer set, tapping the second row leaves the page open. The request carries
        // that row's pay type and the package id.
        types.getChildAt(1).performClick();
        assertFalse(page.isFinishing());
        assertEquals(PayType.WECHAT, PaySDK.lastPayBean().payType);
        assertEquals(3, PaySDK.lastPayBean().packageID);
        // Once a paid answer is set, the next tap ends the page.
        PaySDK.answerPaid("m", "t");
        types.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void memberPagePaysWithChosenCouponAndKeepsItForAutoBuy() {
        // Coupons keep the given order. At price 30 the first coupon (10 off, threshold 30,
        // inclusive) is picked, giving 20. The third needs 100, so its dialog row is disabled.
        PayMethodMemberActivity page = member("30", coupon(1, "10", "30"), coupon(2, "5", "20"), coupon(3, "50", "100"));
        assertEquals(Arrays.asList(1L, 2L, 3L), page.getCoupons().stream().map(DiscountCouponResultBean::getUserVoucherID).toList());
        assertEquals("价格：30", text(page, R.id.tvPrice));
        assertEquals("-￥10", text(page, R.id.tvCoupons));
        assertEquals("20", text(page, R.id.tvMoney));
        page.findViewById(R.id.relCoupons).performClick();
        // The dialog's rows follow the page's coupon order, so row 1 is the 5-off coupon and the
        // amount becomes 25.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(rows.getChildAt(2).isEnabled());
        rows.getChildAt(1).performClick();
        assertEquals("25", text(page, R.id.tvMoney));
        // A cancelled answer reaches the listener as payCancel with its reason, and the page still
        // closes.
        PaySDK.answerCancelled("back");
        ((ViewGroup) page.findViewById(R.id.payview_pay_types)).getChildAt(0).performClick();
        assertEquals(List.of("payCancel"), heard);
        assertEquals("back", lastArgs[0]);
        assertEquals("2", PaySDK.lastPayBean().userVoucherId);
        assertTrue(page.isFinishing());

        // With auto-buy on, the new page pays at once with the kept coupon (id 2, amount 25). With
        // no new answer set, the listener hears payFailure and the page closes.
        PayStateHolder.setAutoBuy(true);
        page = open(PayMethodMemberActivity::start);
        assertEquals("25", text(page, R.id.tvMoney));
        assertEquals(List.of("payCancel", "payFailure"), heard);
        assertEquals("2", PaySDK.lastPayBean().userVoucherId);
        assertTrue(page.isFinishing());
    }

    @Test
    public void couponLabelsAndBestPick() {
        Activity page = member("10");
        // With no coupons, the no-coupon label shows and the arrow is hidden. With one coupon
        // whose threshold is above the price, the no-usable label shows and the arrow is visible.
        assertEquals("暂无优惠券", text(page, R.id.tvCoupons));
        assertEquals(View.GONE, page.findViewById(R.id.tvArrow).getVisibility());
        page = member("10", coupon(1, "5", "100"));
        assertEquals("暂无可用优惠券", text(page, R.id.tvCoupons));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvArrow).getVisibility());
        PayStateHolder.setAutoBuy(true);
        // A coupon whose threshold equals the price counts as usable here, with auto-buy on.
        assertEquals("有可用优惠券", text(member("10", coupon(1, "5", "10")), R.id.tvCoupons));
        // At price 10 both coupons meet their thresholds, yet the 15-off one is shown. The amount
        // floors at 0 rather than going to −5.
        page = member("10", coupon(1, "20", "10"), coupon(2, "15", "5"));
        assertEquals("-￥15", text(page, R.id.tvCoupons));
        assertEquals("0", text(page, R.id.tvMoney));
    }

    @Test
    public void purchasingPageMarksGameOrderAndTellsListener() {
        // Price "6" and package 9, with a purchasing listener.
        PayStateHolder.put(new PayStateHolder.ProductInfo("6", "Game coins", 9, 0), listener(PayMethodPurchasingListener.class));
        Activity page = open(PayMethodPurchasingActivity::start);
        PaySDK.answerPaid("m1", "t1");
        ((ViewGroup) page.findViewById(R.id.payview_pay_types)).getChildAt(0).performClick();
        // Orders from the purchasing page carry initJson marking them as coming from the game.
        assertEquals("{\"fromGame\":true}", PaySDK.lastPayBean().initJson);
        assertEquals(List.of("paySuccess"), heard);
        // paySuccess receives a BBPayOrderInfo whose tradeNo is the one given to answerPaid.
        assertEquals("t1", ((BBPayOrderInfo) lastArgs[0]).tradeNo);
        assertTrue(page.isFinishing());
        page = open(PayMethodPurchasingActivity::start);
        // The close button reports payClose to the listener and ends the page.
        page.findViewById(R.id.payview_close).performClick();
        assertEquals(List.of("paySuccess", "payClose"), heard);
        assertTrue(page.isFinishing());
    }

    private PayMethodMemberActivity member(String price, DiscountCouponResultBean... coupons) {
        // Sets the coupons that the member page then loads and lists.
        DiscountCouponPersonalCenterPresenter.giveCoupons(Arrays.asList(coupons));
        PayStateHolder.put(new PayStateHolder.ProductInfo(price, "Member", 1, 1), listener(PayMethodMemberListener.class));
        return open(PayMethodMemberActivity::start);
    }

    private static DiscountCouponResultBean coupon(long id, String value, String threshold) {
        return new DiscountCouponResultBean(id, new BigDecimal(value), new BigDecimal(threshold), id, 0);
    }

    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        // Every method returns null, so only interfaces whose methods return void or an object
        // type can be proxied without failing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName());
            lastArgs = args;
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Consumer<Activity> start) {
        // A fresh Main each time, so the next started intent is the one this start just fired.
        Main host = Robolectric.buildActivity(Main.class).setup().get();
        start.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        try {
            // The started class is resolved by name, so this works for any pay page. The caller's
            // target type decides the cast, so a mismatch fails only where the result is used.
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
