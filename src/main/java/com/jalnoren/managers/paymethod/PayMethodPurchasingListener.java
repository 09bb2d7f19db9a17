package com.jalnoren.managers.paymethod;

/**
 * Listener of the game-purchase pay page.
 */
public interface PayMethodPurchasingListener extends BasePayMethodListener {
}
