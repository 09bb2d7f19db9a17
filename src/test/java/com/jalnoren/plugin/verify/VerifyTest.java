package com.jalnoren.plugin.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugin.verify.bean.Answer;
import com.jalnoren.plugin.verify.view.VerifyActivity;
import com.jalnoren.plugin.videool.verify.VideoVerifyGate;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.SpUtil;
import com.sinyee.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The verify puzzle opened as its callers open it, solved and failed by taps on its answer views.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    private final List<String> heard = new ArrayList<>();
    private final VerifyListener listener = new VerifyListener() {
        @Override
        public void verifyFailure(boolean isUpperLimit) {
            heard.add("failure " + isUpperLimit);
        }

        @Override
        public void verifySuccessful() {
            heard.add("success");
        }
    };
    private Main main;

    @Before
    public void setUp() {
        for (int id : new int[]{R.raw.unlock_right, R.raw.unlock_wrong, R.raw.unlock_refresh}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.sinyee.jalnoren/" + id), new ShadowMediaPlayer.MediaInfo(50, 0));
        }
        VideoVerifyGate.setVerified(false);
        main = Robolectric.setupActivity(Main.class);
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The verify screen that the last showVerify started. */
    private VerifyActivity opened() {
        return Robolectric.buildActivity(VerifyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static List<Answer> answers(VerifyActivity activity) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "presenter"), "answers");
    }

    private static View answerView(VerifyActivity activity, int index) {
        return activity.findViewById(VerifyConfig.ANSWER_IDS[index]);
    }

    /** The answer views of the right answers on the screen. */
    private static List<View> rightViews(VerifyActivity activity) {
        List<View> views = new ArrayList<>();
        List<Answer> answers = answers(activity);
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).isRight()) {
                views.add(answerView(activity, i));
            }
        }
        return views;
    }

    private static View wrongView(VerifyActivity activity) {
        int i = 0;
        while (answers(activity).get(i).isRight()) {
            i++;
        }
        return answerView(activity, i);
    }

    private static int titleImageId(VerifyActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.verify_title_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoGatePuzzleIsPassedByTappingTheRightAnswers() {
        network(ConnectivityManager.TYPE_MOBILE);
        VideoVerifyGate.showVerify(0, listener);
        VerifyActivity activity = opened();
        assertEquals(R.mipmap.title3, titleImageId(activity));
        List<View> right = rightViews(activity);
        for (int i = 0; i < right.size(); i++) {
            right.get(0).performClick(); // a picked answer counts once
        }
        assertTrue(right.get(0).isSelected());
        assertFalse(activity.isFinishing());
        for (View view : right.subList(1, right.size())) {
            view.performClick();
        }
        assertEquals(List.of("success"), heard);
        assertTrue(activity.isFinishing());
        assertTrue(VideoVerifyGate.isVerified());
        assertTrue(ShadowLog.getLogsForTag("AiolosAnalysis").stream().anyMatch(log -> log.msg.equals("event 成功解锁次数 在线视频")));
    }

    @Test
    public void puzzleFailsWhenTheFourRoundsEndOnWrongTaps() {
        network(ConnectivityManager.TYPE_MOBILE);
        SpUtil.putInt("parent_center_traffic_max_bytes", 0);
        VerifyPao.showVerify(1, 0, "家长", 0, listener);
        VerifyActivity activity = opened();
        rightViews(activity).get(0).performClick();
        activity.findViewById(R.id.verify_refresh).performClick(); // a new round, not a used one
        assertFalse(rightViews(activity).get(0).isSelected());
        for (int round = 0; round < 4; round++) {
            assertFalse(activity.isFinishing());
            List<View> right = rightViews(activity);
            for (View view : right.subList(1, right.size())) {
                view.performClick();
                assertTrue(view.isSelected());
            }
            wrongView(activity).performClick();
        }
        assertEquals(List.of("failure true"), heard);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleFollowsTheType() {
        VerifyPao.showVerify(2, 0, "家长", 0, null);
        assertEquals(R.mipmap.title2, titleImageId(opened()));
        network(ConnectivityManager.TYPE_MOBILE);
        SpUtil.putInt("parent_center_traffic_max_bytes", 0);
        VerifyPao.showVerify(5, 0, "家长", 0, null);
        assertEquals(R.mipmap.title4, titleImageId(opened()));
        VerifyPao.showVerify(7, 0, "家长", 0, null);
        TextView title = opened().findViewById(R.id.verify_title_text);
        assertEquals(main.getString(R.string.verify_title), title.getText().toString());
    }

    @Test
    public void eachRoundHasSixAnswersWithTheRightOnesFromTwoGroups() {
        VerifyPao.showVerify(1, 0, "家长", 0, null);
        VerifyActivity activity = opened();
        for (int round = 0; round < 50; round++) {
            activity.findViewById(R.id.verify_refresh).performClick();
            Set<Integer> indexes = new HashSet<>();
            Set<Integer> rightGroups = new HashSet<>();
            Set<Integer> wrongGroups = new HashSet<>();
            for (Answer answer : answers(activity)) {
                assertNotNull(answer.getBitmap());
                indexes.add(answer.getIndex());
                (answer.isRight() ? rightGroups : wrongGroups).add(answer.getIndex() / 7);
            }
            assertEquals(6, indexes.size());
            assertEquals(2, rightGroups.size());
            rightGroups.retainAll(wrongGroups);
            assertTrue(rightGroups.isEmpty());
        }
    }

    @Test
    public void videoGateAsksOnMobileDataUntilAPass() {
        network(ConnectivityManager.TYPE_WIFI);
        assertFalse(VideoVerifyGate.isTrafficVerifyNeeded());
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(VideoVerifyGate.isTrafficVerifyNeeded());
        VideoVerifyGate.setVerified(true);
        assertFalse(VideoVerifyGate.isTrafficVerifyNeeded());
    }
}
