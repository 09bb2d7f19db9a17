/*
 * Opens the verify screen the way its callers do, through VideoVerifyGate or VerifyPao. It takes
 * the intent that Main started and builds VerifyActivity from it. The right answers are found only
 * from what the screen shows. The question's coloured spans name two groups, and each group's
 * colour is the top-left pixel of its asset picture. That pixel is matched against the top-left
 * pixel of each answer image. The listener records outcomes in heard so that a test can assert the
 * exact sequence.
 */
package com.jalnoren.plugin.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugin.verify.bean.Answer;
import com.jalnoren.plugin.verify.view.VerifyActivity;
import com.jalnoren.plugin.videool.verify.VideoVerifyGate;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.BitmapUtil;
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
    /**
     * Filled in order by the listener, so a test can assert a single outcome such as "failure
     * true".
     */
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
        // The screen plays these raw sounds. ShadowMediaPlayer rejects sources it does not know,
        // so each one gets a 50 ms entry.
        for (int id : new int[]{R.raw.unlock_right, R.raw.unlock_wrong, R.raw.unlock_refresh}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.sinyee.jalnoren/" + id), new ShadowMediaPlayer.MediaInfo(50, 0));
        }
        // The gate's verified flag is static, so it is reset to keep a pass in one test from
        // carrying into the next.
        VideoVerifyGate.setVerified(false);
        main = Robolectric.setupActivity(Main.class);
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected one of the given type. The traffic check depends on
        // whether that type is mobile.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The verify screen that the last showVerify started. */
    private VerifyActivity opened() {
        // getNextStartedActivity removes the intent it returns, so each showVerify is followed by
        // exactly one opened().
        return Robolectric.buildActivity(VerifyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static List<Answer> answers(VerifyActivity activity) {
        // Index i of this list goes with the view ANSWER_IDS[i], as the round test relies on.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "presenter"), "answers");
    }

    private static View answerView(VerifyActivity activity, int index) {
        return activity.findViewById(VerifyConfig.ANSWER_IDS[index]);
    }

    /** The colours of the two groups that the round's question names, as their pictures show them. */
    private static Set<Integer> namedColors(VerifyActivity activity) {
        TextView view = activity.findViewById(R.id.verify_question);
        assertEquals(View.VISIBLE, view.getVisibility());
        Spanned question = (Spanned) view.getText();
        List<String> names = List.of(activity.getResources().getStringArray(R.array.verify_group_names));
        Set<Integer> colors = new HashSet<>();
        for (ForegroundColorSpan span : question.getSpans(0, question.length(), ForegroundColorSpan.class)) {
            // Maps the span's text to its index in verify_group_names. Group g's picture is asset
            // "verify/" + 7 * g + "verify.png", so group 2 gives "verify/14verify.png".
            int group = names.indexOf(question.subSequence(question.getSpanStart(span), question.getSpanEnd(span)).toString());
            int art = BitmapUtil.getBitmapFromAssets(activity, "verify/" + 7 * group + "verify.png").getPixel(0, 0);
            assertEquals(art, span.getForegroundColor());
            colors.add(art);
        }
        // The two named groups must show two different colours.
        assertEquals(2, colors.size());
        return colors;
    }

    private static int color(View answer) {
        return ((BitmapDrawable) ((ImageView) answer).getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** The answer views in (or out of) the colours that the question names. */
    private static List<View> views(VerifyActivity activity, boolean named) {
        Set<Integer> colors = namedColors(activity);
        List<View> views = new ArrayList<>();
        for (int id : VerifyConfig.ANSWER_IDS) {
            View view = activity.findViewById(id);
            // Keeps a view when whether its colour is named matches the named argument.
            if (colors.contains(color(view)) == named) {
                views.add(view);
            }
        }
        return views;
    }

    private static List<View> rightViews(VerifyActivity activity) {
        return views(activity, true);
    }

    private static View wrongView(VerifyActivity activity) {
        return views(activity, false).get(0);
    }

    private static int titleImageId(VerifyActivity activity) {
        // getCreatedFromResId gives the resource the title drawable was loaded from.
        return shadowOf(((ImageView) activity.findViewById(R.id.verify_title_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoGatePuzzleIsPassedByTappingTheRightAnswers() {
        network(ConnectivityManager.TYPE_MOBILE);
        // Type 0 through the gate shows the title3 image.
        VideoVerifyGate.showVerify(0, listener);
        VerifyActivity activity = opened();
        assertEquals(R.mipmap.title3, titleImageId(activity));
        List<View> right = rightViews(activity);
        for (int i = 0; i < right.size(); i++) {
            // Tapping the same picked answer again adds nothing. The round therefore stays
            // incomplete, and the screen stays open.
            right.get(0).performClick(); // a picked answer counts once
        }
        assertTrue(right.get(0).isSelected());
        assertFalse(activity.isFinishing());
        // The remaining right answers finish the round. That gives one success, closes the screen,
        // marks the gate verified and logs an analytics event under its tag.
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
        // The traffic limit is stored as 0 before the screen opens. The failure asserted below
        // reports isUpperLimit as true.
        SpUtil.putInt("parent_center_traffic_max_bytes", 0);
        VerifyPao.showVerify(1, 0, "家长", 0, listener);
        VerifyActivity activity = opened();
        rightViews(activity).get(0).performClick();
        // Refreshing after one pick deals a new round, so the first right answer is no longer
        // selected.
        activity.findViewById(R.id.verify_refresh).performClick(); // a new round, not a used one
        assertFalse(rightViews(activity).get(0).isSelected());
        // Each round picks all right answers but one, then taps a wrong one. The first three
        // rounds leave the screen open. The fourth fires a single failure and closes it.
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
        // Type 2 shows the title2 image, type 5 shows title4, and type 7 shows the text title. The
        // question is checked in both the image layout and the text layout.
        VerifyPao.showVerify(2, 0, "家长", 0, null);
        VerifyActivity image = opened();
        assertEquals(R.mipmap.title2, titleImageId(image));
        assertEquals(View.VISIBLE, image.findViewById(R.id.verify_title_image).getVisibility());
        namedColors(image);
        network(ConnectivityManager.TYPE_MOBILE);
        SpUtil.putInt("parent_center_traffic_max_bytes", 0);
        VerifyPao.showVerify(5, 0, "家长", 0, null);
        assertEquals(R.mipmap.title4, titleImageId(opened()));
        VerifyPao.showVerify(7, 0, "家长", 0, null);
        VerifyActivity text = opened();
        TextView title = text.findViewById(R.id.verify_title_text);
        assertEquals(main.getString(R.string.verify_title), title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        namedColors(text);
    }

    @Test
    public void eachRoundHasSixAnswersWithTheRightOnesFromTheTwoNamedGroups() {
        VerifyPao.showVerify(1, 0, "家长", 0, null);
        VerifyActivity activity = opened();
        Set<String> questions = new HashSet<>();
        // Over 50 refreshed rounds, each has six answers with distinct indexes. An answer is right
        // exactly when its colour is named, and the right answers cover both named colours. The
        // question text must change at least once across the rounds.
        for (int round = 0; round < 50; round++) {
            activity.findViewById(R.id.verify_refresh).performClick();
            questions.add(((TextView) activity.findViewById(R.id.verify_question)).getText().toString());
            Set<Integer> named = namedColors(activity);
            Set<Integer> indexes = new HashSet<>();
            Set<Integer> rightColors = new HashSet<>();
            List<Answer> answers = answers(activity);
            for (int i = 0; i < 6; i++) {
                Answer answer = answers.get(i);
                indexes.add(answer.getIndex());
                int color = color(answerView(activity, i));
                assertEquals(answer.isRight(), named.contains(color));
                if (answer.isRight()) {
                    rightColors.add(color);
                }
            }
            assertEquals(6, indexes.size());
            assertEquals(named, rightColors);
        }
        assertTrue(questions.size() > 1);
    }

    @Test
    public void videoGateAsksOnMobileDataUntilAPass() {
        network(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi no check is needed. On mobile data a check is needed until the gate is marked
        // verified.
        assertFalse(VideoVerifyGate.isTrafficVerifyNeeded());
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(VideoVerifyGate.isTrafficVerifyNeeded());
        VideoVerifyGate.setVerified(true);
        assertFalse(VideoVerifyGate.isTrafficVerifyNeeded());
    }
}
