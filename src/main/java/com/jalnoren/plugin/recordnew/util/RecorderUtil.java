/*
 * Keeps one shared object that records and plays audio for an Activity. initialize stores the
 * Activity, loads two native libraries and makes a base folder under the SD card path; playback,
 * the toast in startRecording and startExtRecording all depend on these, so it must run first.
 * There are two ways to record: startRecording drives a MediaRecorder that writes to a fixed file,
 * and startExtRecording stops that recorder and starts an ExtAudioRecorder with pitch, speed and
 * echo. The monitoring flag, recording flag, volume and effect settings live in static Const
 * fields that other code can read. getRecordDuration estimates a file's length by walking its
 * frame header bytes.
 */
package com.jalnoren.plugin.recordnew.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.Toast;

import com.jalnoren.plugin.recordnew.third.Const;
import com.jalnoren.plugin.recordnew.third.ExtAudioRecorder;
import com.jalnoren.utils.SDCardUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Only one instance exists: the holder class creates it when getInstance is first called, and the
 * private constructor blocks other construction.
 */
public class RecorderUtil {
    private static RecorderUtil instance;

    private Activity activity;
    private static MediaRecorder sharedRecorder = null;

    private MediaRecorder recorder;
    private MediaPlayer player;
    private String basePath;
    private ExtAudioRecorder extRecorder;

    /**
     * Static flag for the MediaRecorder path only; startRecording sets it and startExtRecording
     * clears it.
     */
    private static boolean recording = false;

    private RecorderUtil() {

    }

    private static class RecorderUtilHolder {
        private static final RecorderUtil instance = new RecorderUtil();
    }

    public void initialize(Activity activity) {
        this.activity = activity;
        System.loadLibrary("soundtouch");
        System.loadLibrary("soundstretch");
        // The path ends with a slash, so file names are added to basePath with no separator.
        final String path = SDCardUtil.getSDPATH() + "com.example.app/bbmodule/";
        boolean exists = SDCardUtil.checkDirExist(path);
        if (!exists) {
            SDCardUtil.createDir2SDCard(path);
        }
        this.basePath = path;
    }

    // 播放录音文件
    public void playRecording(String file) {
        try {
            System.out.println("================");
            System.out.println("播放录音文件");
            System.out.println("================");
            // The name is prefixed with "output", so "a.wav" becomes basePath + "outputa.wav"; any
            // failure, such as a missing file, is printed and swallowed, so the caller gets no
            // signal.
            String currentFile = basePath + "output" + file;
            File uri = new File(currentFile);
            Uri localUri = Uri.fromFile(uri);
            // Releases the previous player first, so only one MediaPlayer is held at a time.
            stopPlayback();
            player = new MediaPlayer();
            player.setDataSource(activity, localUri);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放录音文件的声音
     */
    public void stopPlayback() {
        try {
            // A player that is not playing is not stopped, but is released here too.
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

    /**
     * 判断是否正在音频监听
     * @return true 正在监听
     * false 非正在监听
     */
    public boolean isMonitoring() {
        // Reads a shared static flag; startMonitoring and stopMonitoring only set this flag.
        return Const.isMonitoring;
    }

    /**
     * 开始录音
     * @return true:开始录音成功 false：开始录音失败
     */
    public boolean startRecording() {
        // While recording is true (until startExtRecording stops the recorder) this returns true
        // without creating a new MediaRecorder; a failed start releases it and leaves it false.
        if (!recording) {
            try {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // Writes to a fixed path outside basePath, so each new recording replaces the last
                // one.
                recorder.setOutputFile(SDCardUtil.getSDPATH() + "com.example.app/bb.amr");
                recorder.prepare();
                recorder.start();
                recording = true;
            } catch (Exception e) {
                e.printStackTrace();
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
                activity.runOnUiThread(new Runnable() {// Toast在子线程中会报错，所以要在主线程中
                    @Override
                    public void run() {
                        Toast.makeText(activity,
                                "The device is not recording!",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // Returns the flag, so it is false after a failed start and true while a recording is
        // running.
        return recording;

    }

    /**
     * 停止音频监听
     */
    public void stopMonitoring() {
        // 将isMonitoring置为false
        Const.isMonitoring = false;
    }

    /**
     * 开始音频监听
     */
    public void startMonitoring() {
        Const.isMonitoring = true;
    }

    /**
     * sharedRecorder is static, and the field is set to null after release, so a second call does
     * nothing.
     */
    public void releaseSharedRecorder() {

        if (sharedRecorder != null) {
            sharedRecorder.stop();
            sharedRecorder.reset();
            sharedRecorder.release();
            sharedRecorder = null;
        }
    }

    /**
     * 获取音量
     * @return 音量
     */
    public static float getVolume() {
        return Const.volume;
    }

    /**
     * 获取实例对象
     * @return 当前类对象
     */
    public static RecorderUtil getInstance() {
        return RecorderUtilHolder.instance;
    }

    // 开始录音
    public void startExtRecording(String file, float pitch, float speed, float echo) {
        // While an ext recording runs, a second call is ignored and keeps the first file and
        // settings.
        if (!Const.isRecording) {
            // The effect settings go into shared Const fields rather than being passed to the
            // recorder.
            Const.pitch = pitch;
            Const.speed = speed;
            Const.echo = echo;
            Const.recordFilePath = basePath + file;

            // Stops the MediaRecorder from startRecording and clears its flag, so startRecording
            // can build a new one later.
            if (null != recorder) {
                recorder.stop();
                recorder.release();
                recorder = null;
                recording = false;
            }

            extRecorder = ExtAudioRecorder.getInstance(false);
            extRecorder.setOutputFile(Const.recordFilePath);
            extRecorder.prepare();
            extRecorder.start();

            Const.isRecording = true;
        }
    }

    /**
     * 停止录音
     */
    public void stopExtRecording() {
        // The flag and volume are reset only when extRecorder exists; after that, getVolume reads
        // 0.
        if (Const.isRecording) {
            if (null != extRecorder) {
                extRecorder.stop();
                extRecorder.release();
                Const.isRecording = false;
                Const.volume = 0;
            }
        }
    }

    /**
     * Lifecycle hooks with no body.
     */
    public void onStart() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    /**
     * 传一个录音文件的路径，返回它的时长
     */
    public long getRecordDuration(String filePath) throws IOException {
        File file = new File(filePath);
        // The value stays -1 when the file is shorter than 6 bytes, because then the loop never
        // runs; a missing file throws instead.
        long duration = -1;//-1的话说明无法获取时长
        int[] packetSizes = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0,
                0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            long length = file.length();// 文件的长度
            int pos = 6;// 设置初始位置
            int frameCount = 0;// 初始帧数

            int packetSize = 0;
            byte[] datas = new byte[1];// 初始数据值
            // When a jump takes pos past the end, the loop exits without a read; an entry of 0
            // moves pos on by one byte.
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    // Reached when pos lands exactly on the end of the file; the size-based
                    // estimate, e.g. length 1306 gives (1306 - 6) / 650 = 2, is kept only when no
                    // frame was counted.
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Bits 3 to 6 of the byte pick the size; for example, 0x3C gives (0x3C >> 3) &
                // 0x0F = 7, which is size 31, so pos moves on by 32.
                packetSize = packetSizes[(datas[0] >> 3) & 0x0F];
                pos += packetSize + 1;
                frameCount++;
            }
            // Each frame counts as 20 ms, e.g. 50 frames give a duration of 1000.
            if (frameCount > 0) {
                duration = frameCount * 20;//帧数*20
            }
        } finally {
            // The finally block closes the file even when seek or read throws, and the IOException
            // then reaches the caller.
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        return duration;
    }

}
