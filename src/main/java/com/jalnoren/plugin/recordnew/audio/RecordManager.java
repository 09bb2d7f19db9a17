/*
 * Manages one shared audio session: it records the microphone to an AMR file, hands a named
 * recording to an EffectProcessor, plays back processed output, and measures AMR length by
 * counting frames. A lazily loaded holder class supplies the single instance. The activity and
 * savePath are set by init, which must run before playRecording, saveRecording, or a failing
 * startRecording, since that failure posts a toast through the activity. Flags and effect settings
 * live in static RecordState fields, so they are shared beyond this object. The expected order is
 * init, startRecording, saveRecording, then finishRecording, with stopPlayback freeing any player.
 * Where a method begins with PatchProxy.proxy, a Robust hot patch that handles the call supplies
 * the result and the body is skipped.
 */
package com.jalnoren.plugin.recordnew.audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.Toast;

import com.jalnoren.plugin.recordnew.core.EffectProcessor;
import com.jalnoren.plugin.recordnew.core.RecordState;
import com.jalnoren.utils.SDCardUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordManager {
    /**
     * Robust hook read by each PatchProxy.proxy call in this class; while it is null the normal
     * method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;
    /**
     * Opened by startRecording and stopped and released by saveRecording, which nulls it so a
     * later save skips it.
     */
    private MediaRecorder recorder;
    /**
     * Replaced on each playRecording; stopPlayback releases and nulls it.
     */
    private MediaPlayer player;
    /**
     * Created on each save; finishRecording stops and releases it but keeps the reference, and the
     * RecordState.saved guard keeps a second call from releasing it again.
     */
    private EffectProcessor processor;

    /**
     * Directory for named recordings and playback files, ending in a slash so names can be
     * appended directly; it stays null until init runs.
     */
    private String savePath;

    private static RecordManager instance;
    private static MediaRecorder sharedRecorder;
    /**
     * Static, so it tracks the recorder for the whole process: it is true from a successful start
     * until saveRecording stops the recorder.
     */
    private static boolean recording = false;

    /**
     * The JVM creates INSTANCE when Holder is first loaded, which is the first getInstance call,
     * and class initialization makes that creation lazy and thread-safe.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final RecordManager INSTANCE = new RecordManager();
    }

    private RecordManager() {

    }

    public static RecordManager getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "if()", new Class[]{}, RecordManager.class);
        if (patchProxyResult.isSupported) {
            return (RecordManager) patchProxyResult.result;
        }
        return Holder.INSTANCE;
    }

    // 停止播放
    public void stopPlayback() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "catch()", new Class[]{}, void.class).isSupported) {
            return;
        }
        try {
            // The player is stopped while it is still playing, and released and nulled even when it
            // has finished; exceptions are logged and never reach the caller.
            if (player != null) {
                if (player.isPlaying()) {
                    System.out.println("================");
                    System.out.println("停止正在播放录音文件的声音");
                    System.out.println("================");

                    player.stop();
                }
                player.release();
                player = null;
            }
        } catch (Exception e) {
            System.out.println("================");
            System.out.println("停止播放录音文件异常");
            System.out.println("================");
            e.printStackTrace();
        }
    }

    // 停止特效输出
    public void finishRecording() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "class()", new Class[]{}, void.class).isSupported) {
            return;
        }
        // Acts only after a save. Clearing saved lets the next saveRecording build a fresh
        // processor, and speed goes back to 0.
        if (RecordState.saved && processor != null) {
            processor.stopEffect();
            processor.release();

            RecordState.saved = false;
            RecordState.speed = 0f;
        }
    }

    // 获取录音播放状态
    public boolean isPlaybackEnabled() {
        // The flag is a static RecordState field, so enablePlayback and disablePlayback change it
        // for every reader of RecordState.
        return RecordState.playbackEnabled;
    }

    // 获取录音速度
    public static float getSpeed() {
        return RecordState.speed;
    }

    // 停止共享录音机
    public void stopSharedRecorder() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "new()", new Class[]{}, void.class).isSupported) {
            return;
        }
        // Stop, reset, release is the MediaRecorder teardown order; nulling the field makes a
        // repeat call a no-op.
        if (sharedRecorder != null) {
            sharedRecorder.stop();
            sharedRecorder.reset();
            sharedRecorder.release();
            sharedRecorder = null;
        }
    }

    // 禁用录音播放功能
    public void disablePlayback() {
        RecordState.playbackEnabled = false;
    }

    // 启用录音播放功能
    public void enablePlayback() {
        RecordState.playbackEnabled = true;
    }

    public void init(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "do(Activity)", new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        this.activity = activity;

        // System.loadLibrary throws UnsatisfiedLinkError if either native library cannot be found.
        System.loadLibrary("soundtouch");
        System.loadLibrary("soundstretch");

        String dir = SDCardUtil.getSDPATH() + "com.sinyee.jalnoren/bbmodule/";
        if (!SDCardUtil.checkDirExist(dir)) {
            SDCardUtil.createDir2SDCard(dir);
        }

        savePath = dir;
    }

    public void onRecordStart() {
    }

    public void onRecordStop() {
    }

    public void onRecordPause() {
    }

    public void playRecording(String audioName) {
        if (PatchProxy.proxy(new Object[]{audioName}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        try {
            System.out.println("================");
            System.out.println("播放录音文件");
            System.out.println("================");

            // The file played is savePath plus "output" plus audioName; for example, audioName
            // "a.wav" gives savePath + "outputa.wav".
            String name = savePath + "output" + audioName;
            Uri uri = Uri.fromFile(new File(name));

            // Any earlier player is stopped and released first so only one plays at a time;
            // prepare is synchronous, so start can follow directly.
            stopPlayback();
            player = new MediaPlayer();
            player.setDataSource(activity, uri);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean startRecording() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "do()", new Class[]{}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        try {
            // Only the first successful call opens a recorder; while recording is true (until
            // saveRecording stops it), later calls return true without touching it.
            if (!recording) {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // Every take goes to the same fixed bb.amr path under the SD card path, not to
                // savePath.
                recorder.setOutputFile(SDCardUtil.getSDPATH() + "com.sinyee.jalnoren/bb.amr");
                recorder.prepare();
                recorder.start();
                recording = true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // On failure the half-set-up recorder is released, recording stays false so the method
            // returns false, and the toast is posted through runOnUiThread.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, void.class).isSupported) {
                        return;
                    }
                    Toast.makeText(activity, "The device is not recording!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return recording;
    }

    public void saveRecording(String audioName, float speed, float pitch, float tone) {
        if (PatchProxy.proxy(new Object[]{audioName, new Float(speed), new Float(pitch), new Float(tone)}, this, changeQuickRedirect, false, "do(String,float,float,float)", new Class[]{String.class, float.class, float.class, float.class}, void.class).isSupported) {
            return;
        }
        // The saved flag makes this a one-shot until finishRecording clears it; repeat calls with
        // new settings are ignored.
        if (!RecordState.saved) {
            RecordState.volume = speed;
            RecordState.pitch = pitch;
            RecordState.tempo = tone;

            RecordState.savedPath = savePath + audioName;

            // The recorder is stopped before the processor starts, and recording is reset so
            // startRecording can open a new recorder.
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
                recording = false;
            }

            processor = EffectProcessor.create(false);
            processor.setInput(RecordState.savedPath);
            processor.prepare();
            processor.start();

            RecordState.saved = true;
        }
    }

    public long getRecordingDuration(String audioPath) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{audioPath}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, long.class);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
        // duration, -1 or the size estimate taken when a read inside the loop fails, is returned
        // only when no frame was counted.
        long duration = -1;
        final int amr_head = 6; // AMR 文件头长度
        // 各帧类型的帧数据长度
        final int[] frameBlockSize = new int[]{12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

        File file = new File(audioPath);

        RandomAccessFile read = null;
        int time = 0;
        try {
            read = new RandomAccessFile(file, "r");
            // totalLen 文件的总长度
            long totalLen = file.length();

            // curPos 读取的数据指针位置
            int curPos = amr_head;
            byte[] bCachePointerVal = new byte[1];

            // Walks the frames that follow the 6-byte header, where each frame is one header byte
            // plus the data size for its type. A file shorter than the header never enters the
            // loop.
            while (curPos <= totalLen) {
                read.seek(curPos);

                if (read.read(bCachePointerVal, 0, 1) != 1) {
                    //  文件读取结束
                    duration = totalLen > 0 ? (totalLen - amr_head) / 650 : 0;
                    break;
                }

                // 帧头中的帧类型
                int frameType = (bCachePointerVal[0] >> 3) & 0x0F;

                time++;

                // curPos 加上一个字节的帧头和帧数据的长度
                curPos += frameBlockSize[frameType] + 1;
            }
        } finally {
            if (null != read) {
                read.close();
            }
        }

        // 每帧 20 毫秒
        return time > 0 ? time * 20 : duration;
    }
}
