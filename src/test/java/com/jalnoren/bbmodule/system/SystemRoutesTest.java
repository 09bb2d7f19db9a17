package com.jalnoren.bbmodule.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.base.webview.PushWebViewActivity;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bean.CommonActionRxBean;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.plugin.rest.activity.RestActivity;
import com.jalnoren.plugins.pao.AdBasePao;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BoxPao;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.plugins.pao.JalnorenUpdatePao;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.SpUtil;
import com.sinyee.jalnoren.Main;
import com.sinyee.jalnoren.R;
import com.sinyee.jalnoren.account.base.AccountManager;
import com.sinyee.jalnoren.utils.RxBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The system routes, called as the game engine calls them: through PlatformSystem.openProtocol.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemRoutesTest {
    private Activity main;

    @Before
    public void setUp() {
        // Routes start their pages from this instance, and started() reads the intents off it.
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Each test starts without a login. purchasesGoThroughBilling relies on this, since buyVip
        // must be refused first.
        AccountManager.logout();
    }

    private static JSONObject call(String action, String params) throws Exception {
        // Every caller passes the same second argument. The reply is a JSON object with a code
        // plus either msg or data.
        return new JSONObject(PlatformSystem.openProtocol("jalnoren://system/" + action + "?" + params, "3"));
    }

    private static Object data(String action, String params) throws Exception {
        JSONObject reply = call(action, params);
        // The assertion message is the whole reply, so a failing route shows its msg.
        assertEquals(reply.toString(), RouteResult.SUCCESS, reply.getInt("code"));
        return reply.get("data");
    }

    /** The activity started last, by class name. */
    private Intent started(String className) {
        // Consumes the next unread intent started from Main, so successive calls walk through the
        // started activities in order.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    private static void writeConfig(String json) throws Exception {
        // Goes into the app's files directory under ConfigManager.FILE_NAME. The next getConfig
        // query already sees the new content without any reload call.
        try (FileWriter writer = new FileWriter(new File(App.get().getFilesDir(), ConfigManager.FILE_NAME))) {
            writer.write(json);
        }
    }

    @Test
    public void configIsReadFromTheDocument() throws Exception {
        // defaultValue comes back when the file has no such key.
        String byDefault = "{\"key\":\"vip\",\"param\":\"title\",\"defaultValue\":\"none\"}";
        assertEquals("none", data("getConfig", byDefault));
        long now = System.currentTimeMillis();
        // The window runs from one minute ago to one minute ahead, so "now" falls inside it and
        // isConfigEffectiveTime is true for vip.
        writeConfig("{\"vip\":{\"title\":\"Gold\",\"startTime\":" + (now - 60000) + ",\"endTime\":" + (now + 60000) + "}}");
        assertEquals("Gold", data("getConfig", byDefault));
        assertEquals("none", data("getConfig", "{\"key\":\"other\",\"param\":\"title\",\"defaultValue\":\"none\"}"));
        assertEquals(now + 60000, ((Number) data("getConfigEndTime", "{\"key\":\"vip\"}")).longValue());
        assertEquals(true, data("isConfigEffectiveTime", "{\"key\":\"vip\"}"));
        // A key absent from the file is not in effect.
        assertEquals(false, data("isConfigEffectiveTime", "{\"key\":\"other\"}"));
    }

    @Test
    public void effectiveTimeIsTheWindow() throws Exception {
        // w has both bounds, while open has only a start, and its missing endTime reads back as 0.
        writeConfig("{\"w\":{\"startTime\":1000,\"endTime\":2000},\"open\":{\"startTime\":1000}}");
        ConfigManager config = ConfigManager.getInstance();
        assertFalse(config.isEffectiveTime("w", 999));
        // Both bounds are inclusive: 1000 and 2000 are in effect, 999 and 2001 are not.
        assertTrue(config.isEffectiveTime("w", 1000));
        assertTrue(config.isEffectiveTime("w", 2000));
        assertFalse(config.isEffectiveTime("w", 2001));
        assertFalse(config.isEffectiveTime("w", 0));
        // With no end time the key counts as in effect even at 0, which is before its startTime of
        // 1000.
        assertTrue(config.isEffectiveTime("open", 0));
        assertEquals(0, config.getEndTime("open"));
    }

    @Test
    public void appUpdateGoesThroughTheUpdateServer() throws Exception {
        // With both update flags false, handleAppUpdate leaves the download status at "0".
        JalnorenUpdatePao.INSTANCE.setUpdate(false, false);
        assertEquals("0", data("getAppUpdateStatus", "{}"));
        data("handleAppUpdate", "{}");
        assertEquals("0", data("getAppUpdateDownloadStatus", "{}"));
        // With the first flag set, handleAppUpdate moves the download status to "1".
        JalnorenUpdatePao.INSTANCE.setUpdate(true, false);
        data("handleAppUpdate", "{}");
        assertEquals("1", data("getAppUpdateDownloadStatus", "{}"));
    }

    @Test
    public void updateStateEncoding() throws Exception {
        // The status string equals the loop index: false,true gives "0", true,false gives "1" and
        // true,true gives "2".
        boolean[][] states = {{false, true}, {true, false}, {true, true}};
        for (int i = 0; i < states.length; i++) {
            JalnorenUpdatePao.INSTANCE.setUpdate(states[i][0], states[i][1]);
            assertEquals(String.valueOf(i), data("getAppUpdateStatus", "{}"));
        }
    }

    private static long runTime(String action) throws Exception {
        return ((Number) data(action, "{}")).longValue();
    }

    @Test
    public void runTimeIsMeasured() throws Exception {
        // ShadowSystemClock moves the clock the routes measure with, so five simulated seconds
        // count as 5000 ms without waiting.
        data("startToRecordAppRunTime", "{\"sign\":\"game\"}");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertEquals(5000, runTime("getSingleRunTime"));
        assertEquals(5000, runTime("getSingleDayRunTime"));
        // After a stop the clock keeps moving but nothing more is counted, so both values stay at
        // 5000.
        data("stopToRecordAppRunTime", "{}");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        assertEquals(5000, runTime("getSingleRunTime"));
        assertEquals(5000, runTime("getSingleDayRunTime"));
    }

    @Test
    public void runTimeTotalsAcrossAStopAndANewDay() throws Exception {
        data("startToRecordAppRunTime", "{\"sign\":\"game\"}");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        data("stopToRecordAppRunTime", "{}");
        // A new start resets the single-run time to the new session (2000), while the day total
        // adds it to the earlier 5000, giving 7000.
        data("startToRecordAppRunTime", "{\"sign\":\"game\"}");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertEquals(2000, runTime("getSingleRunTime"));
        assertEquals(7000, runTime("getSingleDayRunTime"));
        data("stopToRecordAppRunTime", "{}");
        assertEquals(7000, runTime("getSingleDayRunTime"));
        // The stored total now belongs to an earlier day.
        SpUtil.putString("APP_RUN_TIME_DAY", "20000101");
        // Once the stored day differs from today the day total reads 0. The next one-second
        // session starts a fresh total of 1000 instead of adding to 7000.
        assertEquals(0, runTime("getSingleDayRunTime"));
        data("startToRecordAppRunTime", "{\"sign\":\"game\"}");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        data("stopToRecordAppRunTime", "{}");
        assertEquals(1000, runTime("getSingleDayRunTime"));
    }

    @Test
    public void rewardedVideoAndAdsKeepWhatWasAsked() throws Exception {
        // Inspire video is off until AdManagerPao turns it on. A video becomes playable only after
        // a preload and stops being playable once shown.
        assertEquals(false, data("isInspireOpen", "{}"));
        AdManagerPao.setInspireOpen(true);
        assertEquals(true, data("isInspireOpen", "{}"));
        assertEquals(false, data("isPlayInspireVideo", "{}"));
        data("incentiveVideoPreload", "{}");
        assertEquals(true, data("isPlayInspireVideo", "{}"));
        data("showInspireVideo", "{}");
        assertEquals(false, data("isPlayInspireVideo", "{}"));
        // Reward-video sound starts on, and stopIncentiveVideoSound turns it off.
        assertTrue(AdBasePao.isRewardVideoSoundOn());
        data("stopIncentiveVideoSound", "{}");
        assertFalse(AdBasePao.isRewardVideoSoundOn());

        // For a kind with nothing requested yet, getADData answers an empty string.
        assertEquals("", data("getADData", "{\"kind\":\"banner\"}"));
        data("requestAdList", "{\"type\":\"banner\"}");
        data("handleLocalData", "{\"type\":\"banner\"}");
        data("showRecommendAd", "{\"type\":\"banner\"}");
        // The main looper is drained so that work posted by the three ad calls has run before the
        // banner state is read.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject banner = new JSONObject((String) data("getADData", "{\"kind\":\"banner\"}"));
        assertTrue(banner.getBoolean("requested") && banner.getBoolean("localHandled") && banner.getBoolean("recommendShown"));
        // The default data is an object naming the kind that was asked for.
        assertEquals("splash", ((JSONObject) data("getDefaultData", "{\"kind\":\"splash\"}")).getString("kind"));
        // The type, param and orientation of the opened page are recorded joined by '|'.
        data("openActivePage", "{\"type\":\"1\",\"param\":\"https://ad.example/a\",\"isLandscape\":true}");
        assertEquals("1|https://ad.example/a|true", BusinessAdUtil.getOpenedActivePage());
    }

    @Test
    public void purchasesGoThroughBilling() throws Exception {
        // The paid flag is set on the billing object, and restorePurchase is called before
        // checkIsPaid is asked.
        assertEquals(false, data("checkIsPaid", "{\"productId\":\"vip\"}"));
        GooglePlayPurchasesPao.INSTANCE.setPaid("vip", true);
        data("restorePurchase", "{}");
        assertEquals(true, data("checkIsPaid", "{\"productId\":\"vip\"}"));
        GooglePlayPurchasesPao.INSTANCE.setPaid("vip", false);
        data("restorePurchase", "{}");

        // Without a login, buyVip answers exactly RouteResult.notLogin() and starts nothing for
        // p1.
        assertEquals(RouteResult.notLogin().toString(), call("buyVip", "{\"packageId\":\"p1\"}").toString());
        assertFalse(GooglePlayPurchasesPao.INSTANCE.getStarted().contains("p1"));
        AccountManager.login(false);
        // After login the purchase for p1 starts, but p1 still reads as unpaid because nothing has
        // completed it.
        data("buyVip", "{\"packageId\":\"p1\",\"callbackName\":\"onPaid\"}");
        assertTrue(GooglePlayPurchasesPao.INSTANCE.getStarted().contains("p1"));
        assertEquals(false, data("checkIsPaid", "{\"productId\":\"p1\"}"));

        List<CommonActionRxBean> beans = new ArrayList<>();
        // The subscription is made before subsClick and beans is read right after without idling,
        // so the bean arrives synchronously.
        RxBus.get().toObservable(CommonActionRxBean.TAG, CommonActionRxBean.class).subscribe(beans::add);
        data("subsClick", "{\"payPlansName\":\"Year\",\"payPlansId\":\"y1\"}");
        // subsClick turns payPlansName and payPlansId into the plansName and plansID values of a
        // bean with action 3841.
        assertEquals(3841, beans.get(0).getAction());
        assertEquals("Year", beans.get(0).getStringValue("plansName"));
        assertEquals("y1", beans.get(0).getStringValue("plansID"));
    }

    @Test
    public void webPagesOpenAsPushWebView() throws Exception {
        String web = PushWebViewActivity.class.getName();
        // isVertical lands in EXTRA_VERTICAL. When it is absent, as in showWebUserAgreement below,
        // the extra is false.
        data("showWebPrivacyAgreement", "{\"isVertical\":true}");
        Intent privacy = started(web);
        assertTrue(privacy.getStringExtra(PushWebViewActivity.EXTRA_URL).endsWith("privacy_agreement.html"));
        assertTrue(privacy.getBooleanExtra(PushWebViewActivity.EXTRA_VERTICAL, false));
        data("showWebUserAgreement", "{}");
        Intent user = started(web);
        assertTrue(user.getStringExtra(PushWebViewActivity.EXTRA_URL).endsWith("user_agreement.html"));
        assertFalse(user.getBooleanExtra(PushWebViewActivity.EXTRA_VERTICAL, true));
        data("openWebNavigator", "{}");
        started(web);

        // A page is built from the privacy intent so that webViewGoBack has a page to act on.
        Activity page = Robolectric.buildActivity(PushWebViewActivity.class, privacy).setup().get();
        // The route is called from another thread, as the engine calls it. The go-back is posted
        // to the main thread, so the page is not finishing until the looper runs.
        Thread engine = new Thread(() -> PlatformSystem.openProtocol("jalnoren://system/webViewGoBack?{}", "3"));
        engine.start();
        engine.join();
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void parentCenterAndTraffic() throws Exception {
        // The parent center is named by string, and both routes below start it.
        String parentCenter = "com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity";
        data("showParentCenter", "{}");
        started(parentCenter);
        // The infix-page route replies true and starts the same activity.
        assertEquals(true, data("showParentCenterInfixPage", "{}"));
        started(parentCenter);
        // openFeedback starts the activity whose class name is in its data field.
        data("openFeedback", "{\"data\":\"" + PushWebViewActivity.class.getName() + "\"}");
        started(PushWebViewActivity.class.getName());
        // 1 is the default traffic option. The megabit count only has to be non-negative, since
        // the app's traffic is not set here.
        assertEquals(1, data("getTrafficProtectionState", "{}"));
        assertTrue(((Number) data("getTrafficMegabit", "{}")).longValue() >= 0);
    }

    /** Passes once the verify screen is merged in. */
    @Test
    public void showVerifyOpensThePuzzle() throws Exception {
        // kind becomes the intent's type extra and place becomes its tag extra.
        data("showVerify", "{\"kind\":2,\"place\":\"home\"}");
        Intent verify = started("com.jalnoren.plugin.verify.view.VerifyActivity");
        assertEquals(2, verify.getIntExtra("type", -1));
        assertEquals("home", verify.getStringExtra("tag"));
    }

    @Test
    public void appFactsComeFromTheDevice() throws Exception {
        // Both routes read their values back from preferences, under PlatformSystem's keys, as
        // strings.
        SpUtil.putString(PlatformSystem.KEY_AGE_4_UMENG, "3");
        SpUtil.putString(PlatformSystem.KEY_APP_AGE, "4");
        assertEquals("3", data("getAge4Umeng", "{}"));
        assertEquals("4", data("getAppAge", "{}"));
        // The language group follows the default locale, so Germany gives "de".
        Locale.setDefault(Locale.GERMANY);
        assertEquals("de", data("getLangGroup", "{}"));
        assertEquals(false, data("isDomesticChannelInternationalApp", "{}"));
        String sound = (String) data("getSoundPath", "{}");
        // The returned sound path ends in /sound/ and names a directory that exists after the
        // call.
        assertTrue(sound.endsWith("/sound/") && new File(sound).isDirectory());
    }

    @Test
    public void localBoxIsKept() throws Exception {
        assertEquals(false, data("isOpenLocalBox", "{}"));
        // openLocalBox sets a flag that isOpenLocalBox reads back.
        data("openLocalBox", "{}");
        assertEquals(true, data("isOpenLocalBox", "{}"));
        // The data field holds a JSON array as a string, and it is stored unchanged under
        // BoxPao.KEY_BLACK_LIST.
        data("updateBlackListWithLittleTrain", "{\"data\":\"[\\\"train1\\\"]\"}");
        assertEquals("[\"train1\"]", SpUtil.getString(BoxPao.KEY_BLACK_LIST, null));
    }

    @Test
    public void restLittleFriendAndExitAnalytics() throws Exception {
        data("showRest", "{}");
        // The rest page is built from the intent that showRest started, so its real layout and
        // back button are used.
        Activity rest = Robolectric.buildActivity(RestActivity.class, started(RestActivity.class.getName())).setup().get();
        assertEquals("继续玩", ((TextView) rest.findViewById(R.id.rest_back)).getText().toString());
        rest.findViewById(R.id.rest_back).performClick();
        assertTrue(rest.isFinishing());
        // The time value is kept as an int preference, read back here as 30.
        data("setLittleFriendAppear", "{\"time\":30}");
        assertEquals(30, SpUtil.getInt("QQ_WAIT_SHOW_TIME", -1));
        // The exit event is logged as exit_game_ followed by the type, a space, var1 and two empty
        // fields after '|' separators.
        data("exitgameanalytics", "{\"type\":1,\"var1\":\"level3\"}");
        assertTrue(ShadowLog.getLogsForTag("AiolosAnalysis").stream().anyMatch(l -> l.msg.equals("event exit_game_1 level3||")));
    }

    @Test
    public void missingParametersAndSilentRoutes() throws Exception {
        String paramError = RouteResult.paramError().toString();
        String fail = RouteResult.fail().toString();
        // Missing required fields give paramError. The other rejected inputs give fail: an empty
        // sign, absent data, a missing packageId, and openActivePage without a type or param or
        // with type 4.
        String[][] cases = {
                {"getConfig", "{}", paramError}, {"getConfigEndTime", "{}", paramError},
                {"isConfigEffectiveTime", "{}", paramError}, {"getDefaultData", "{}", paramError},
                {"getADData", "{}", paramError}, {"requestAdList", "{}", paramError},
                {"handleLocalData", "{}", paramError}, {"showRecommendAd", "{}", paramError},
                {"showVerify", "{\"kind\":1}", paramError}, {"showVerify", "{\"place\":\"home\"}", paramError},
                {"exitgameanalytics", "{\"var1\":\"a\"}", paramError}, {"exitgameanalytics", "{\"type\":1}", paramError},
                {"setLittleFriendAppear", "{}", paramError}, {"startToRecordAppRunTime", "{\"sign\":\"\"}", fail},
                {"updateBlackListWithLittleTrain", "{}", fail}, {"buyVip", "{}", fail},
                {"openActivePage", "{}", fail}, {"openActivePage", "{\"type\":\"1\"}", fail},
                {"openActivePage", "{\"type\":\"4\",\"param\":\"x\"}", fail},
        };
        for (String[] c : cases) {
            // Replies are compared as whole strings, so they must match RouteResult's text
            // exactly.
            assertEquals(c[0] + c[1], c[2], PlatformSystem.openProtocol("jalnoren://system/" + c[0] + "?" + c[1], "3"));
        }
        // These two routes give no reply, so openProtocol answers FAIL with a message starting "no
        // reply".
        for (String silent : new String[]{"allowInspireVideo", "rejectedInspireVideo"}) {
            JSONObject reply = call(silent, "{}");
            assertEquals(RouteResult.FAIL, reply.getInt("code"));
            assertTrue(reply.getString("msg").startsWith("no reply"));
        }
        // No recording runs in this test, so the single-run time does not grow as the clock moves.
        long lastRun = runTime("getSingleRunTime");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertEquals(lastRun, runTime("getSingleRunTime"));
    }
}
