/*
 * Exercises recording under Robolectric, through the plugin fetched by name and through the
 * RecordManager singleton. micTone feeds the recorder a fixed square wave. grow waits for the
 * saved file to lengthen, because the save keeps writing it while the test goes on. The written
 * WAV files are read as 16-bit little-endian samples after a 44-byte header. Their length, peak
 * and zero-crossing rate are then compared, which checks the volume, tempo and pitch effects. Main
 * is built before each test because the permission flow runs through its
 * onRequestPermissionsResult.
 */
package com.jalnoren.plugin.recordnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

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
        // The microphone permission is not granted yet, so startRecord only sends the request
        // checked below and does not start.
        record.startRecord("a", 0, 0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(8451, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // A denied result leaves the plugin idle, so canRecord stays true.
        main.onRequestPermissionsResult(8451, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(record.canRecord());

        // The permission is granted on the app before Main hears the grant, so the start that
        // follows succeeds. canRecord then turns false while it records.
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
        // ShadowMediaPlayer plays only sources registered with addMediaInfo. The empty file is
        // therefore created and given a 500 ms duration before playRecord opens it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(App.get(), android.net.Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(500, 0));
        record.playRecord("a");
        // The player is read by reflection to see that it is playing, and that stopPlayRecord
        // releases it to null.
        Field player = PluginRecordNew.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(record)).isPlaying());
        record.stopPlayRecord();
        assertNull(player.get(record));
    }

    @Test
    public void muteListenPlaysTheMicBackWhileASaveRunsUntilItStops() throws Exception {
        micTone();
        AtomicInteger heard = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            // Only buffers whose first sample is the tone's +1000 half are counted, so the count
            // tracks mic audio played back.
            if (ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getShort(0) == 1000) {
                heard.addAndGet(data.length);
            }
        });
        RecordManager manager = RecordManager.getInstance();
        manager.init(main);
        record.startMuteListen();
        assertTrue(record.isMuteListen());
        assertTrue(manager.isPlaybackEnabled());
        // From here on, the saved file at RecordState.savedPath keeps growing while the test runs.
        manager.saveRecording("m.wav", 1f, 1f, 1f);
        File input = new File(RecordState.savedPath);
        grow(input);
        assertTrue(heard.get() > 0);
        record.stopMuteListen();
        assertFalse(record.isMuteListen());
        // This grow lets buffers already in flight drain. After it, another two seconds of
        // recording must add nothing to heard, so the playback has stopped while the save goes on.
        grow(input);
        int heardBefore = heard.get();
        grow(input);
        assertEquals(heardBefore, heard.get());
        manager.finishRecording();
    }

    @Test
    public void saveRecordsTheMicWithItsLevelAndFinishWritesTheEffectOutput() throws Exception {
        micTone();
        RecordManager manager = RecordManager.getInstance();
        manager.init(main);
        assertTrue(manager.startRecording());
        // Half the volume and twice the tempo: half the amplitude and length, same pitch.
        manager.saveRecording("a.wav", 0.5f, 1f, 2f);
        assertTrue(RecordState.saved);
        File input = new File(RecordState.savedPath);
        grow(input);
        assertEquals(60f, manager.getSpeed(), 0.01f);
        assertEquals(60f, record.recordAveragePower(), 0.01f);
        manager.finishRecording();
        // finishRecording clears the saved flag and resets the static speed to 0.
        assertFalse(RecordState.saved);
        assertEquals(0f, RecordManager.getSpeed(), 0f);
        File output = new File(input.getParentFile(), "outputa.wav");
        // Bytes 24 to 27 of a WAV header hold the sample rate, here 16000 Hz.
        assertEquals(16000, ByteBuffer.wrap(Files.readAllBytes(output.toPath())).order(ByteOrder.LITTLE_ENDIAN).getInt(24));
        // Volume 0.5 halves the ±1000 tone to a peak of 500, and tempo 2 halves the sample count.
        // The crossing rate stays the same.
        assertEffect(input, output, 500, 2, 1);
        // The save stopped the recorder, so the next start opens a new one.
        assertTrue(manager.startRecording());
        Field recorder = RecordManager.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        assertNotNull(recorder.get(manager));

        // Twice the pitch: same length and amplitude, twice the frequency.
        manager.saveRecording("b.wav", 1f, 2f, 1f);
        grow(new File(RecordState.savedPath));
        manager.finishRecording();
        // With pitch 2, the peak stays 1000 and the length stays the same, but the crossings per
        // sample double.
        assertEffect(new File(RecordState.savedPath), new File(input.getParentFile(), "outputb.wav"), 1000, 1, 2);

        // playRecording("a.wav") opens the effect output outputa.wav, so that file's URI is the
        // source registered here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, android.net.Uri.fromFile(output)), new ShadowMediaPlayer.MediaInfo(500, 0));
        manager.playRecording("a.wav");
        Field player = RecordManager.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(manager)).isPlaying());
        manager.stopPlayback();
        assertNull(player.get(manager));
    }

    /** The mic gives a square wave of amplitude 1000, 32 samples a period. */
    private static void micTone() {
        // n lives across reads, so the wave keeps its phase from one buffer to the next. n / 16 %
        // 2 flips the sign every 16 samples, which at 16000 Hz gives 500 Hz.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int n;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (n++ / 16 % 2 == 0 ? 1000 : -1000);
                }
                return size;
            }
        });
    }

    /** Waits (bounded) until the recording file grows by more than two seconds of samples. */
    private static void grow(File file) throws InterruptedException {
        long start = file.length();
        // Polls every 10 ms for at most 1000 tries, about ten seconds. 64000 bytes is two seconds
        // of 16-bit samples at 16000 Hz.
        for (int i = 0; i < 1000 && file.length() <= start + 64000; i++) {
            Thread.sleep(10);
        }
        assertTrue(file.length() > start + 64000);
    }

    private static void assertEffect(File input, File output, int peak, int shorter, int higher) throws Exception {
        short[] in = samples(input);
        short[] out = samples(output);
        // Uses integer division: for example, 40000 input samples with shorter 2 expects exactly
        // 20000.
        assertEquals(in.length / shorter, out.length);
        int max = 0;
        for (short v : out) {
            max = Math.max(max, Math.abs(v));
        }
        assertEquals(peak, max);
        // Zero crossings per sample give the frequency.
        assertEquals(higher * crossings(in) / (double) in.length, crossings(out) / (double) out.length, 0.002);
    }

    private static short[] samples(File wav) throws Exception {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // Skips the 44-byte header and reads the rest as little-endian 16-bit samples. An odd
        // trailing byte is dropped by the division.
        short[] samples = new short[(bytes.length - 44) / 2];
        ByteBuffer.wrap(bytes, 44, bytes.length - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    private static int crossings(short[] samples) {
        int count = 0;
        for (int i = 1; i < samples.length; i++) {
            // Counts sign changes, with 0 taken as non-negative. The tone has two per 32 samples,
            // 0.0625 a sample, and doubling the pitch makes that 0.125.
            count += (samples[i - 1] < 0) != (samples[i] < 0) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void recordingDurationCountsAmrFrames() throws Exception {
        File amr = new File(App.get().getFilesDir(), "d.amr");
        try (FileOutputStream out = new FileOutputStream(amr)) {
            out.write("#!AMR\n".getBytes());
            for (int i = 0; i < 50; i++) {
                // Each frame is one header byte followed by 31 bytes, 32 bytes in all.
                out.write(0x3C);
                out.write(new byte[31]);
            }
        }
        // 50 frames of 20 ms; the size estimate is only for a file with no frame.
        assertEquals(1000, RecordManager.getInstance().getRecordingDuration(amr.getPath()));
    }
}
