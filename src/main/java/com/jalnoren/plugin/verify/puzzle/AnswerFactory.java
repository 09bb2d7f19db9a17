/*
 * Builds the answer lists for the picture puzzle. Each Answer carries a right or wrong flag, an
 * image index, and a bitmap loaded from the app assets at a path made from that index. Right
 * answers are drawn at random from a block of seven indexes per group, and wrong ones from an
 * index list the caller supplies. Both lists come back in selection order, and the class keeps no
 * state besides the Robust hook.
 */
package com.jalnoren.plugin.verify.puzzle;

import com.jalnoren.app.App;
import com.jalnoren.plugin.verify.bean.Answer;
import com.jalnoren.utils.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnswerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Picks totalCount distinct indexes from groupIndex*7 to groupIndex*7+6, e.g. group 2 gives
     * 14..20. totalCount above 7 throws IndexOutOfBoundsException.
     */
    public static List<Answer> createRightAnswers(int totalCount, int groupIndex) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(totalCount), new Integer(groupIndex)}, null, changeQuickRedirect, true, "do(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<Answer> answers = new ArrayList<>();

        // 产生随机列表
        List<Integer> randomList = new ArrayList<>();
        int groupStart = groupIndex * 7;
        for (int i = 0; i < 7; i++) {
            randomList.add(i);
        }
        // Taking the first totalCount entries of a shuffled 0..6 gives distinct offsets in random
        // order; a totalCount of 0 returns an empty list.
        Collections.shuffle(randomList);

        // 添加正确答案
        for (int i = 0; i < totalCount; i++) {

            int index = randomList.get(i) + groupStart;

            Answer answer = new Answer(true);
            answer.setIndex(index);
            answer.setBitmap(BitmapUtil.getBitmapFromAssets(App.get(), getImagePath(index)));
            answers.add(answer);
        }

        return answers;
    }

    public static List<Answer> createWrongAnswers(List<Integer> patchIndexes, int count) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{patchIndexes, new Integer(count)}, null, changeQuickRedirect, true, "do(List,int)", new Class[]{List.class, Integer.TYPE}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<Answer> answers = new ArrayList<>();

        // 打乱列表
        Collections.shuffle(patchIndexes);

        // 添加错误答案
        for (int i = 0; i < count; i++) {
            int index = patchIndexes.get(i);

            Answer answer = new Answer(false);
            answer.setIndex(index);
            answer.setBitmap(BitmapUtil.getBitmapFromAssets(App.get(), getImagePath(index)));
            answers.add(answer);
        }

        return answers;
    }

    private static String getImagePath(int index) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(index)}, null, changeQuickRedirect, true, "do(int)", new Class[]{Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // For example, index 14 gives "verify/14verify.png", with no separator between the number
        // and the name.
        return "verify/" + index + "verify.png";
    }
}
