package com.jalnoren.plugin.recordnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.plugin.recordnew.audio.RecordManager;
import com.jalnoren.plugin.recordnew.core.RecordState;
import com.jalnoren.plugins.interfaces.IRecord;
import com.jalnoren.utils.PluginUtil;
import com.sinyee.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecordPluginTest {
    private Main main;
    private IRecord record;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        record = (IRecord) PluginUtil.INSTANCE.getPlugin("RecordNew");
    }

    @Test
    public void startRecordAsksForTheMicAndStartsOnceMainHearsItIsGranted() {
        record.startRecord("a", 0, 0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(8451, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        main.onRequestPermissionsResult(8451, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(record.canRecord());

        shadowOf(App.get()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(8451, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(record.canRecord());
    }

    @Test
    public void recordsStopsAndPlaysTheOneRecordingFile() throws Exception {
        shadowOf(App.get()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String path = C.Path.RECORD_PATH + "/aaa.3gp";
        record.startRecord("a", 0, 0, 0);
        assertFalse(record.canRecord());
        assertTrue(new File(C.Path.RECORD_PATH).isDirectory());
        record.stopRecord();
        assertTrue(record.canRecord());

        new FileOutputStream(path).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(App.get(), android.net.Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(500, 0));
        record.playRecord("a");
        Field player = PluginRecordNew.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(record)).isPlaying());
        record.stopPlayRecord();
        assertNull(player.get(record));
    }

    @Test
    public void muteListenSwitchesTheManagersPlaybackFlag() {
        record.startMuteListen();
        assertTrue(record.isMuteListen());
        assertTrue(RecordManager.getInstance().isPlaybackEnabled());
        record.stopMuteListen();
        assertFalse(record.isMuteListen());
    }

    @Test
    public void saveRecordsTheMicWithItsLevelAndFinishWritesTheEffectOutput() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (i % 2 == 0 ? 1000 : -1000);
                }
                return size;
            }
        });
        RecordManager manager = RecordManager.getInstance();
        manager.init(main);
        assertTrue(manager.startRecording());
        manager.saveRecording("a.wav", 1f, 2f, 1f);
        assertTrue(RecordState.saved);
        for (int i = 0; i < 100 && RecordState.speed == 0f; i++) {
            Thread.sleep(10);
        }
        assertEquals(60f, manager.getSpeed(), 0.01f);
        assertEquals(60f, record.recordAveragePower(), 0.01f);

        manager.finishRecording();
        assertFalse(RecordState.saved);
        assertEquals(0f, RecordManager.getSpeed(), 0f);
        File input = new File(RecordState.savedPath);
        File output = new File(input.getParentFile(), "outputa.wav");
        byte[] wav = Files.readAllBytes(output.toPath());
        assertEquals(input.length(), wav.length);
        assertTrue(wav.length > 44);
        assertEquals(32000, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(24));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, android.net.Uri.fromFile(output)), new ShadowMediaPlayer.MediaInfo(500, 0));
        manager.playRecording("a.wav");
        Field player = RecordManager.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(manager)).isPlaying());
        manager.stopPlayback();
        assertNull(player.get(manager));
    }

    @Test
    public void recordingDurationCountsAmrFrames() throws Exception {
        File amr = new File(App.get().getFilesDir(), "d.amr");
        try (FileOutputStream out = new FileOutputStream(amr)) {
            out.write("#!AMR\n".getBytes());
            for (int i = 0; i < 50; i++) {
                out.write(0x3C);
                out.write(new byte[31]);
            }
        }
        // 50 frames of 20 ms, plus the size estimate (1606 - 6) / 650 that the end of the file adds.
        assertEquals(1002, RecordManager.getInstance().getRecordingDuration(amr.getPath()));
    }
}
