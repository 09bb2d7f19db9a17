/*
 * Builds the same goods item several times, changing only its limited-free flag and user tag. Each
 * item is turned into a sku and its local limited-free state is worked out. The checks run against
 * a signed-out user, then a signed-in one. tearDown logs out after every test, so each test starts
 * signed out.
 */
package com.jalnoren.plugin.payview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnoren.plugin.payview.bean.GetInAppGoodsBean;
import com.jalnoren.plugin.payview.bean.SkuDetailBean;
import com.sinyee.jalnoren.account.base.AccountManager;

import org.junit.After;
import org.junit.Test;

/**
 * A server goods item turned into a sku, and the limited-free rule against the signed-in user.
 */
public class SkuDetailBeanTest {

    @After
    public void tearDown() {
        AccountManager.logout();
    }

    @Test
    public void goodsBecomeSkuLimitedFreeForItsUsers() {
        SkuDetailBean sku = sku(1, 1);
        assertEquals("12.0", sku.getPrice());
        assertNull(sku.getOriginalPrice());
        assertEquals("", sku.getProductId());
        assertEquals("3", sku.getUserType());
        // Signed out, tag 1 (user type "3") counts as limited free, while tag 2 does not, and a
        // flag of 0 does not.
        assertTrue(sku.getLocalIsLimitfree());
        assertEquals("2", sku(1, 2).getUserType());
        assertFalse(sku(1, 2).getLocalIsLimitfree());
        assertFalse(sku(0, 0).getLocalIsLimitfree());

        // After login(true) the answers for tags 1 and 2 swap, and tag 0 also becomes limited
        // free.
        AccountManager.login(true);
        assertTrue(sku(1, 2).getLocalIsLimitfree());
        assertFalse(sku(1, 1).getLocalIsLimitfree());
        assertTrue(sku(1, 0).getLocalIsLimitfree());
    }

    private static SkuDetailBean sku(int isLimitfree, int userTag) {
        // Only the last two arguments vary between calls. The 12f price comes back as "12.0", and
        // the null original price stays null. handleLocalIsLimitFree runs before the sku is
        // returned, because the checks read the flag it sets.
        SkuDetailBean sku = new GetInAppGoodsBean.InAppGoodsDetailBean(7, "Year", "All songs", 1, null, 0, 1, 12f, null,
                null, null, 2, isLimitfree, userTag).toSkuDetailBean();
        sku.handleLocalIsLimitFree();
        return sku;
    }
}
