/*
 * Serves as the IRecord module "RecordNew". It records microphone audio with MediaRecorder to a
 * single fixed 3GP file, plays that file back with MediaPlayer, and hands level reading and
 * mute-listen playback to the RecordManager singleton. Starting goes through a permission gate:
 * the public startRecord either records at once or requests permission with code 8451, and
 * onRequestPermissionsResult retries for that code. Each start stops the earlier recorder and each
 * play stops the earlier player, so at most one of each is held. The RecordManager-backed methods
 * catch every exception, report it through MessageUtil.error with an empty map, and return 0 or
 * false.
 */
package com.jalnoren.plugin.recordnew;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.base.AppModule;
import com.jalnoren.plugin.recordnew.audio.RecordManager;
import com.jalnoren.plugin.recordnew.core.RecordState;
import com.jalnoren.plugins.interfaces.IRecord;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.MessageUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.permissionsutils.PermissionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 录音功能
 */
public class PluginRecordNew extends AppModule<IRecord> implements IRecord {

    /**
     * Non-null from a start attempt until the next stopRecord.
     */
    private MediaRecorder mRecorder;//录制声音
    /**
     * Non-null from a successful playRecord until stopPlayRecord.
     */
    private MediaPlayer mMediaPlayer;

    public PluginRecordNew(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return "RecordNew";
    }

    @Override
    public IRecord getModuleImpl() {
        // The module is its own implementation.
        return this;
    }

    @Override
    public String desc() {
        return "RecordNew";
    }

    @Override
    public float recordAveragePower() {
        try {
            return RecordManager.getInstance().getSpeed();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> map = new HashMap<>();
            MessageUtil.error(PluginRecordNew.class.getSimpleName(), "recordAveragePower", map);
        }
        return 0F;
    }

    /**
     * Set only by startRecord and cleared only by stopRecord (also when a start fails); canRecord
     * returns its inverse.
     */
    private boolean isRecording = false;

    @Override
    public boolean canRecord() {
        return !isRecording;
    }

    private void startRecord() {
        BBLogUtil.d("PLUGIN startRecord");
        // Checked again here because onRequestPermissionsResult calls this without reading
        // grantResults. A denied request returns here and leaves isRecording unchanged.
        if (!PermissionUtil.hasPermission(StringUtil.getPermission("RECORD_AUDIO"))) {
            return;
        }
        String path = C.Path.RECORD_PATH + "/aaa.3gp";
        // Releases any earlier recorder before a new one is made. stopRecord clears isRecording,
        // so the flag is set again on the next line.
        stopRecord();
        isRecording = true;
        try {
            // A failure to create the directory is only logged; setOutputFile or prepare then
            // fails, and the catch below cleans up.
            File file = new File(C.Path.RECORD_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            BBLogUtil.d("mkdirs error");
            e.printStackTrace();
        }
        // The previous take is deleted, so playRecord cannot replay old audio after a failed
        // start.
        BBFileUtil.removeFile(path);
        try {
            mRecorder = new MediaRecorder();
            //设置音源为Micphone
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置封装格式
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // then start.
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
            // 获取分贝值
            if (mRecorder != null) {
                // The amplitude is converted to decibels, so 1000 becomes 20·log10(1000) = 60.
                // Values of 1 or less leave RecordState.volume unchanged, which avoids log10 of 0.
                float amplitude = mRecorder.getMaxAmplitude();
                if (amplitude > 1.0) {
                    RecordState.volume = (float) (20 * Math.log10(amplitude));
                }
            }
        } catch (Exception e) {
            BBLogUtil.d("startRecord error");
            e.printStackTrace();
            // A start that failed records nothing: release the recorder and clear the flag.
            stopRecord();
        }
    }

    @Override
    public void startRecord(String recordName, float introOffsetTime, float aiOffsetTime, float backOffsetTime) {
        // The name and offsets are not read; every recording goes to RECORD_PATH/aaa.3gp.
        if (PermissionUtil.hasPermission(StringUtil.getPermission("RECORD_AUDIO"))) {
            startRecord();
        } else {
            // This request code must match the check in onRequestPermissionsResult.
            PermissionUtil.requestPermission(StringUtil.getPermission("RECORD_AUDIO"), 8451);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BBLogUtil.d("onRequestPermissionsResult:" + requestCode + "== ");
        // 录音权限请求码
        if (requestCode == 8451) {
            // Any result carrying this code retries the start, and the private startRecord decides
            // by checking the permission again.
            startRecord();
        }
    }

    @Override
    public void stopRecord() {
        // Cleared before the null check, so canRecord turns true even when no recorder exists.
        isRecording = false;
        try {
            if (mRecorder == null) {
                return;
            }
            // MediaRecorder.stop throws when no valid audio was captured, for example right after
            // start. The catch handles that case.
            mRecorder.stop();        //停止刻录
            mRecorder.reset();   //重设
            mRecorder.release(); //刻录完成一定要释放资源
            mRecorder = null;
        } catch (Exception e) {
            BBLogUtil.e(e);
            // The recorder is released and dropped even when stop throws, so the next start
            // creates a new recorder.
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void playRecord(String recordName) {
        BBLogUtil.d("Plugin playRecord");
        stopPlayRecord();
        String path = C.Path.RECORD_PATH + "/aaa.3gp";
        // Reads the same fixed file that startRecord writes.
        Uri uri = Uri.parse(path);
        mMediaPlayer = MediaPlayer.create(App.get(), uri);
        // 录音文件不存在时 create 返回 null
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void stopPlayRecord() {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    @Override
    public void startMuteListen() {
        try {
            RecordManager.getInstance().enablePlayback();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> map = new HashMap<>();
            MessageUtil.error(PluginRecordNew.class.getSimpleName(), "startMuteListen", map);
        }
    }

    @Override
    public void stopMuteListen() {
        try {
            RecordManager.getInstance().disablePlayback();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> map = new HashMap<>();
            MessageUtil.error(PluginRecordNew.class.getSimpleName(), "stopMuteListen", map);
        }
    }

    @Override
    public boolean isMuteListen() {
        try {
            // Any failure reports false, the same as playback being off.
            return RecordManager.getInstance().isPlaybackEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> map = new HashMap<>();
            MessageUtil.error(PluginRecordNew.class.getSimpleName(), "isMuteListen", map);
        }
        return false;
    }

    @Override
    public void onlyMicVolumeListen() {
        try {
            RecordManager.getInstance().onRecordStop();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> map = new HashMap<>();
            MessageUtil.error(PluginRecordNew.class.getSimpleName(), "onlyMicVolumeListen", map);
        }
    }


}
