/*
 * Connects named route actions to native app features such as ads, app updates, config lookups,
 * the parental center, purchases, agreement pages and run-time tracking. handle passes the message
 * to the base class's handle first, then switches on the message's action string to one private
 * method per action. Each method reads its inputs through inherited getters such as getString,
 * optInt and optBoolean. It then calls a manager or Pao class and replies once through an
 * inherited sender such as sendResult, sendBoolean, sendString, sendLong, sendData or sendState.
 * Missing required inputs usually produce paramError, though some actions reply fail instead.
 */
package com.jalnoren.bbmodule.system.route.action;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteMessage;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bean.CommonActionRxBean;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.managers.AppRunTimeManager;
import com.jalnoren.managers.RecommendNetManager;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.plugins.pao.AdBasePao;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.JalnorenUpdatePao;
import com.jalnoren.plugins.pao.BoxPao;
import com.jalnoren.plugins.pao.GoogleDownloadSoundPao;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.plugins.pao.ParentCenterInsertPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.RestPao;
import com.jalnoren.plugins.pao.RewardedVideoPao;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.sinyee.jalnoren.account.base.AccountManager;
import com.sinyee.jalnoren.utils.RxBus;

import org.json.JSONObject;

import vip.purchase.js.route.bridge.JsBuyVip;

/**
 * The constructor passes its action name to RouteAction, and handle later dispatches on the action
 * carried by each incoming message.
 */
public class RouteActionHandler extends RouteAction {
    public RouteActionHandler(String action) {
        super(action);
    }

    /**
     * Dispatched for allowInspireVideo, but the body is empty, so this handler sends no reply for
     * that action.
     */
    private void allowInspireVideo() {

    }

    /**
     * Dispatched for showParentCenterInfixPage and replies with whatever boolean
     * ParentCenterInsertPao.showParentCenterInsert returns.
     */
    private void showParentCenterInsert() {
        sendBoolean(ParentCenterInsertPao.showParentCenterInsert());
    }

    /**
     * The type value decides which inputs matter. "3" opens with an empty URL and false and
     * ignores param. "1" needs a non-empty param and forwards isLandscape. "2" needs param but
     * always forwards false. For example, type "2", param "x" and isLandscape true opens with
     * ("2", "x", false). Any other type, or "1"/"2" without param, replies fail.
     */
    private void openActivePage() {
        String activePageType = getString("type");
        if (TextUtils.isEmpty(activePageType)) {
            sendResult(RouteResult.fail());
            return;
        }
        if ("3".equals(activePageType)) {
            BusinessAdUtil.openActivePage(activePageType, "", false);
            sendResult(RouteResult.success());
            return;
        }
        String adUrl = getString("param");
        // isLandscape is read for every type that reaches this point, but only type "1" forwards
        // it.
        boolean isLandscape = getBoolean("isLandscape");
        if ("1".equals(activePageType) && !TextUtils.isEmpty(adUrl)) {
            BusinessAdUtil.openActivePage(activePageType, adUrl, isLandscape);
            sendResult(RouteResult.success());
            return;
        } else if ("2".equals(activePageType) && !TextUtils.isEmpty(adUrl)) {
            BusinessAdUtil.openActivePage(activePageType, adUrl, false);
            sendResult(RouteResult.success());
            return;
        }
        sendResult(RouteResult.fail());
    }

    /**
     * 显示推荐广告
     */
    private void showRecommendAd() {
        String type = getString("type");
        if (TextUtils.isEmpty(type)) {
            sendResult(RouteResult.paramError());
            return;
        }
        // The show call is posted as a Runnable and success is sent without waiting for it to run,
        // so the reply only means the request was posted.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // type is captured by the anonymous Runnable, so it must stay effectively final;
                // reassigning it earlier in the method would not compile.
                BBAdSystemPao.showRecommendAd(type);
            }
        });
        sendResult(RouteResult.success());
    }

    /**
     * 获取app更新下载状态
     */
    private void getUpdateDownloadStatus() {
        // Appending "" turns the status into its string form, for example 2 becomes "2"; a null
        // object would become "null".
        sendString(JalnorenUpdatePao.INSTANCE.getUpdateDownloadStatus() + "");
    }

    /**
     * Opens the rest screen and replies success right after the call returns.
     */
    private void showRest() {
        RestPao.showRest();
        sendResult(RouteResult.success());
    }

    private void setExitGameAnalysis() {
        // -1 marks a missing type, so -1 can never be passed as a real value; var2 and var3 are
        // optional and forwarded exactly as read.
        int type = optInt("type", -1);
        String var1 = getString("var1");
        String var2 = getString("var2");
        String var3 = getString("var3");
        if (type == -1 || TextUtils.isEmpty(var1)) {
            sendResult(RouteResult.paramError());
            return;
        }
        ShutdownPao.setExitGameAnalysis(type, var1, var2, var3);
        sendResult(RouteResult.success());
    }

    /**
     * 获取app更新状态
     */
    private void getUpdateState() {
        boolean update = JalnorenUpdatePao.INSTANCE.isUpdate();
        boolean forceUpdate = JalnorenUpdatePao.INSTANCE.isForceUpdate();
        // Packs two flags into one code: no update gives "0", an optional update gives "1" and a
        // forced update gives "2". forceUpdate only matters when update is true, so update=false
        // with forceUpdate=true still gives "0".
        String status = update ? (forceUpdate ? "2" : "1") : "0";
        sendString(status);
    }

    /**
     * 获取相应配置
     */
    private void getConfig() {
        String key = getString("key");
        String defName = getString("param");
        String defValue = getString("defaultValue");
        // Only key is required; param and defaultValue go to ConfigManager.getConfig unchecked,
        // and its result comes back through sendString.
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.paramError());
            return;
        }
        String value = ConfigManager.getInstance().getConfig(key, defName, defValue);
        sendString(value);
    }

    private void getDefaultData() {
        String kind = getString("kind");
        if (TextUtils.isEmpty(kind)) {
            sendResult(RouteResult.paramError());
            return;
        }
        // The result is sent with sendData, whereas getAdData replies with sendString.
        String defaultData = PlatformSystem.getDefaultData(kind);
        sendData(defaultData);
    }

    private void openFeedback() {
        // The data input is not checked for emptiness, and success is sent whatever value is
        // passed.
        String puClassName = getString("data");
        ParentCenterPao.openFeedback(puClassName);
        sendResult(RouteResult.success());
    }

    private void showVerify() {
        int kind = optInt("kind", -1);
        String place = getString("place");
        // Both inputs are required: kind uses -1 as its missing marker, and place must be
        // non-empty.
        if (kind == -1 || TextUtils.isEmpty(place)) {
            sendResult(RouteResult.paramError());
            return;
        }
        PlatformSystem.showVerify(kind, place);
        sendResult(RouteResult.success());
    }

    /**
     * Replies with the build-channel flag from ApkUtil; isInspireOpen uses the same flag.
     */
    private void isDomesticChannelInternationalApp() {
        sendBoolean(ApkUtil.isDomesticChannelInternationalApp());
    }

    /**
     * 跳转隐私协议
     */
    private void toPrivacyAgreement() {
        // When isVertical is absent the horizontal page opens; whichever activity App reports as
        // current is passed as-is.
        boolean isVertical = optBoolean("isVertical", false);
        Activity activity = App.get().getCurAct();
        if (isVertical) {
            WebAgreementManager.toPrivacyAgreementV(activity);
        } else {
            WebAgreementManager.toPrivacyAgreementH(activity);
        }
        sendResult(RouteResult.success());
    }

    private void getAdData() {
        String kind = getString("kind");
        if (TextUtils.isEmpty(kind)) {
            sendResult(RouteResult.paramError());
            return;
        }
        // kind is required, and the ad data string from PlatformSystem is returned unchanged.
        String data = PlatformSystem.getADData(kind);
        sendString(data);
    }

    private void isConfigEffectiveTime() {
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.paramError());
            return;
        }
        // Replies with the boolean from ConfigManager.isEffectiveTime for this key, always called
        // with 0L as its second argument.
        boolean isEffective = ConfigManager.getInstance().isEffectiveTime(key, 0L);
        sendBoolean(isEffective);
    }

    /**
     * 跳转用户协议
     */
    private void toUserAgreement() {
        // Uses the same orientation rule as toPrivacyAgreement: the horizontal variant opens
        // unless isVertical is true.
        boolean isVertical = optBoolean("isVertical", false);
        Activity activity = App.get().getCurAct();
        if (isVertical) {
            WebAgreementManager.toUserAgreementV(activity);
        } else {
            WebAgreementManager.toUserAgreementH(activity);
        }
        sendResult(RouteResult.success());
    }

    private void getConfigEndTime() {
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            sendResult(RouteResult.paramError());
            return;
        }
        // The end time is sent as a long in whatever unit ConfigManager.getEndTime uses.
        long time = ConfigManager.getInstance().getEndTime(key);
        sendLong(time);
    }

    /**
     * All three conditions must hold: rewarded video enabled, not a domestic-channel international
     * build, and purchases not allowed.
     */
    private void isInspireOpen() {
        boolean isOpen = false;
        //激励视频打开
        boolean isInspireOpen = AdManagerPao.isInspireOpen();
        //不是国内渠道的国际包
        boolean isNotDomesticChannelInternationalApp = !ApkUtil.isDomesticChannelInternationalApp();
        //未付费用户
        boolean isUnpaid = !GooglePlayPurchasesPao.INSTANCE.isAllow();
        if (isInspireOpen && isNotDomesticChannelInternationalApp && isUnpaid) {
            isOpen = true;
        }
        // All three flags are logged, so the log shows which one made isOpen false; for example,
        // isUnpaid=false on its own is enough.
        BBLogUtil.d("isInspireOpen isInspireOpen:" + isInspireOpen + " isNotDomesticChannelInternationalApp:" + isNotDomesticChannelInternationalApp + " isUnpaid:" + isUnpaid + " isOpen:" + isOpen);
        sendBoolean(isOpen);
    }

    private void startToRecordAppRunTime() {
        // A missing sign replies fail rather than paramError, unlike most required-input checks in
        // this class.
        String sign = getString("sign");
        if (TextUtils.isEmpty(sign)) {
            sendResult(RouteResult.fail());
            return;
        }
        AppRunTimeManager.get().startToRecordAppRunTime(sign);
        sendResult(RouteResult.success());
    }

    private void getAge4Umeng() {
        // Returns PlatformSystem.getAge4Umeng as a string without reading any input.
        String age4Umeng = PlatformSystem.getAge4Umeng();
        sendString(age4Umeng);
    }

    private void stopIncentiveVideoSound() {
        // Only non-international builds stop the sound; international builds skip the call but
        // still reply success.
        if (!ApkUtil.isInternationalApp()) {
            AdBasePao.Companion.stopRewardVideoSound();
        }
        sendResult(RouteResult.success());
    }

    private void stopToRecordAppRunTime() {
        // Takes no inputs, so this can be sent even when no recording was started.
        AppRunTimeManager.get().stopToRecordAppRunTime();
        sendResult(RouteResult.success());
    }

    private void setLittleFriendAppear() {
        // -1 means time is absent. Any other int, including 0 or a negative value, is stored under
        // QQ_WAIT_SHOW_TIME through SpUtil.
        int time = optInt("time", -1);
        if (time == -1) {
            sendResult(RouteResult.paramError());
            return;
        }
        SpUtil.putInt("QQ_WAIT_SHOW_TIME", time);
        sendResult(RouteResult.success());
    }

    private void getSoundPath() {
        // Replies with the sound path string from GoogleDownloadSoundPao.
        String soundPath = GoogleDownloadSoundPao.gameGetSoundPath();
        sendString(soundPath);
    }

    private void showInspireVideo() {
        // Both validation flags default to true but are used only on the non-international path;
        // international builds play through RewardedVideoPao with no flags.
        boolean isOpenNetworkValidation = optBoolean("isOpenNetworkValidation", true);
        boolean isOpenTrafficValidation = optBoolean("isOpenTrafficValidation", true);
        if (ApkUtil.isInternationalApp()) {
            RewardedVideoPao.playRewardedVideo();
        } else {
            AdBasePao.Companion.showRewordVideo(isOpenNetworkValidation, isOpenTrafficValidation);
        }
        sendResult(RouteResult.success());
    }

    /**
     * Dispatched for rejectedInspireVideo, but the body is empty and no reply is sent.
     */
    private void rejectedInspireVideo() {

    }

    private void updateBlackListWithLittleTrain() {
        String data = getString("data");
        // Empty data replies fail; otherwise the raw string is handed to BoxPao and success is
        // sent.
        if (TextUtils.isEmpty(data)) {
            sendResult(RouteResult.fail());
        } else {
            BoxPao.updateBlackListWithLittleTrain(data);
            sendResult(RouteResult.success());
        }
    }

    /**
     * Checks run in order: a missing packageId gives fail before the login check, so a logged-out
     * call without packageId still gets fail. Otherwise a logged-out user gets notLogin.
     * callbackName and parentCheck are forwarded unchecked, and success is sent as soon as
     * JsBuyVip.buyVip returns.
     */
    private void buyVip() {
        String packageId = getString("packageId");
        String callbackName = getString("callbackName");
        JSONObject parentCheck = getJsonObject("parentCheck");
        if (TextUtils.isEmpty(packageId)) {
            sendResult(RouteResult.fail());
            return;
        }
        if (!AccountManager.getUserData().isLogin()) {
            sendResult(RouteResult.notLogin());
            return;
        }
        JsBuyVip jsBuyVip = new JsBuyVip();
        jsBuyVip.buyVip(packageId, callbackName, parentCheck);
        sendResult(RouteResult.success());
    }

    private void isOpenLocalBox() {
        // Replies with whether PlatformSystem reports the local box as open; openLocalBox opens
        // it.
        boolean isOpen = PlatformSystem.isOpenLocalBox();
        sendBoolean(isOpen);
    }

    private void isPlayInspireVideo() {
        // International builds answer with RewardedVideoPao.isPlayRewardedVideo; other builds
        // answer with whether AdBasePao has a rewarded video loaded.
        if (ApkUtil.isInternationalApp()) {
            boolean isPlay = RewardedVideoPao.isPlayRewardedVideo();
            sendBoolean(isPlay);
        } else {
            boolean isPlay = AdBasePao.Companion.isRewordVideoLoaded();
            sendBoolean(isPlay);
        }
    }

    private void requestAdList() {
        // type is required; success only means the request was passed to
        // PlatformSystem.requestAdList.
        String type = getString("type");
        if (TextUtils.isEmpty(type)) {
            sendResult(RouteResult.paramError());
            return;
        }
        PlatformSystem.requestAdList(type);
        sendResult(RouteResult.success());
    }

    private void webViewGoBack() {
        // Posts the GOBACK_ACTION event on RxBus for its subscribers and replies success without
        // waiting for them.
        RxBus.get().post("GOBACK_ACTION");
        sendResult(RouteResult.success());
    }

    private void handleAppUpdate() {
        // Starts the update handling and replies success right after the call returns.
        JalnorenUpdatePao.INSTANCE.handleAppUpdate();
        sendResult(RouteResult.success());
    }

    private void openLocalBox() {
        PlatformSystem.openLocalBox();
        sendResult(RouteResult.success());
    }

    private void getLangGroup() {
        // Returns the language group string from PlatformSystem without reading any input.
        String langGroup = PlatformSystem.getLangGroup();
        sendString(langGroup);
    }

    private void handleLocalData() {
        // type is required and forwarded to PlatformSystem.handleLocalData before success is sent.
        String type = getString("type");
        if (TextUtils.isEmpty(type)) {
            sendResult(RouteResult.paramError());
            return;
        }
        PlatformSystem.handleLocalData(type);
        sendResult(RouteResult.success());
    }

    private void showParentCenter() {
        PlatformSystem.showParentCenter();
        sendResult(RouteResult.success());
    }

    private void getAppAge() {
        String result = PlatformSystem.getAppAge();
        sendString(result);
    }

    private void getSingleDayRunTime() {
        // The daily run time from AppRunTimeManager is sent as a long.
        long singleDayRunTime = AppRunTimeManager.get().getSingleDayRunTime();
        sendLong(singleDayRunTime);
    }

    private void incentiveVideoPreload() {
        // Preloads through AdBasePao on every build; the international check used by
        // showInspireVideo is not applied here.
        AdBasePao.Companion.loadRewordVideo();
        sendResult(RouteResult.success());
    }

    private void restorePurchase() {
        // Success is sent as soon as restorePurchase returns.
        GooglePlayPurchasesPao.INSTANCE.restorePurchase();
        sendResult(RouteResult.success());
    }

    private void checkIsPaid() {
        String productId = getString("productId");
        // productId is passed to checkIsPaid without an emptiness check.
        boolean isPaid = GooglePlayPurchasesPao.INSTANCE.checkIsPaid(productId);
        sendBoolean(isPaid);
    }

    private void openWebNavigator() {
        // Always opens with an empty string and 0, so message inputs have no effect on this
        // action.
        PlatformSystem.openWebNavigator("", 0);
        sendResult(RouteResult.success());
    }

    private void getSingleRunTime() {
        // The current run time from AppRunTimeManager is sent as a long.
        long singleRunTime = AppRunTimeManager.get().getSingleRunTime();
        sendLong(singleRunTime);
    }

    @Override
    public void handle(RouteMessage message) {
        // The base handle runs first, and the action methods read their inputs after it.
        super.handle(message);
        String action = message.action;
        // A String switch compares with equals and throws NullPointerException on a null action.
        // Matching is case-sensitive, so exitgameanalytics must arrive in lowercase. Actions with
        // no case fall through and get no reply from this method.
        switch (action) {
            case "isOpenLocalBox":
                isOpenLocalBox();
                break;
            case "openLocalBox":
                openLocalBox();
                break;
            case "openWebNavigator":
                openWebNavigator();
                break;
            case "showRest":
                showRest();
                break;
            case "showVerify":
                showVerify();
                break;
            case "showParentCenter":
                showParentCenter();
                break;
            case "getAge4Umeng":
                getAge4Umeng();
                break;
            case "getAppAge":
                getAppAge();
                break;
            case "getLangGroup":
                getLangGroup();
                break;
            case "requestAdList":
                requestAdList();
                break;
            // Several wire names differ from the method names, for example getADData calls
            // getAdData and showWebPrivacyAgreement calls toPrivacyAgreement.
            case "getADData":
                getAdData();
                break;
            case "handleLocalData":
                handleLocalData();
                break;
            case "getDefaultData":
                getDefaultData();
                break;
            case "getSoundPath":
                getSoundPath();
                break;
            case "isInspireOpen":
                isInspireOpen();
                break;
            case "exitgameanalytics":
                setExitGameAnalysis();
                break;
            case "incentiveVideoPreload":
                incentiveVideoPreload();
                break;
            case "isPlayInspireVideo":
                isPlayInspireVideo();
                break;
            case "allowInspireVideo":
                allowInspireVideo();
                break;
            case "rejectedInspireVideo":
                rejectedInspireVideo();
                break;
            case "showInspireVideo":
                showInspireVideo();
                break;
            case "stopIncentiveVideoSound":
                stopIncentiveVideoSound();
                break;
            //应用更新
            case "getAppUpdateStatus":
                getUpdateState();
                break;
            case "getAppUpdateDownloadStatus":
                getUpdateDownloadStatus();
                break;
            case "handleAppUpdate":
                handleAppUpdate();
                break;
            case "showWebPrivacyAgreement":
                toPrivacyAgreement();
                break;
            case "showWebUserAgreement":
                toUserAgreement();
                break;
            //付费功能
            case "checkIsPaid":
                checkIsPaid();
                break;
            case "restorePurchase":
                restorePurchase();
                break;
            case "webViewGoBack":
                webViewGoBack();
                break;
            case "openFeedback":
                openFeedback();
                break;
            case "subsClick":
                subsClick();
                break;
            case "getTrafficProtectionState":
                getTrafficProtectionState();
                break;
            case "getTrafficMegabit":
                getTrafficMegabit();
                break;
            case "setLittleFriendAppear":
                setLittleFriendAppear();
                break;
            //运行时长
            case "startToRecordAppRunTime":
                startToRecordAppRunTime();
                break;
            case "stopToRecordAppRunTime":
                stopToRecordAppRunTime();
                break;
            case "getSingleRunTime":
                getSingleRunTime();
                break;
            case "getSingleDayRunTime":
                getSingleDayRunTime();
                break;
            case "buyVip":
                buyVip();
                break;
            case "updateBlackListWithLittleTrain":
                updateBlackListWithLittleTrain();
                break;
            case "showRecommendAd":
                showRecommendAd();
                break;
            case "showParentCenterInfixPage":
                showParentCenterInsert();
                break;
            case "openActivePage":
                openActivePage();
                break;
            case "getConfig":
                getConfig();
                break;
            case "getConfigEndTime":
                getConfigEndTime();
                break;
            case "isConfigEffectiveTime":
                isConfigEffectiveTime();
                break;
            case "isDomesticChannelInternationalApp":
                isDomesticChannelInternationalApp();
                break;
        }
    }

    /**
     * Unlike the other action methods, this one is public. It posts a CommonActionRxBean with
     * action code 3841 under CommonActionRxBean.TAG, carrying plansName (default "unknown") and
     * plansID (default null), then replies success.
     */
    public void subsClick() {
        String plansId;
        String plansName;
        plansName = optString("payPlansName", "unknown");
        plansId = optString("payPlansId", null);
        CommonActionRxBean bean = new CommonActionRxBean();
        bean.setAction(3841);
        bean.setStringValue("plansName", plansName);
        bean.setStringValue("plansID", plansId);
        RxBus.get().post(CommonActionRxBean.TAG, bean);
        sendResult(RouteResult.success());
    }

    public void getTrafficMegabit() {
        // Replies with RecommendNetManager.getTrafficMegabit as a long.
        long trafficMbit = RecommendNetManager.getTrafficMegabit();
        sendLong(trafficMbit);
    }

    public void getTrafficProtectionState() {
        // The boolean is sent with sendState rather than sendBoolean.
        boolean isTrafficProtectionState = ParentCenterPao.getTrafficProtectionState();
        sendState(isTrafficProtectionState);
    }
}
