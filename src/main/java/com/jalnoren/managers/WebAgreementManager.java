package com.jalnoren.managers;

// SHELL: to be written
public class WebAgreementManager {
    public static void toPrivacyAgreementV(android.app.Activity activity) {
        throw new UnsupportedOperationException("SHELL");
    }

    public static void toPrivacyAgreementH(android.app.Activity activity) {
        throw new UnsupportedOperationException("SHELL");
    }

    public static void toUserAgreementV(android.app.Activity activity) {
        throw new UnsupportedOperationException("SHELL");
    }

    public static void toUserAgreementH(android.app.Activity activity) {
        throw new UnsupportedOperationException("SHELL");
    }

    public static void showInfoCollectionProtocol(android.app.Activity activity) {
        throw new UnsupportedOperationException("SHELL");
    }

    public static void showInfoShareThirdProtocol(android.app.Activity activity) {
        throw new UnsupportedOperationException("SHELL");
    }

}
