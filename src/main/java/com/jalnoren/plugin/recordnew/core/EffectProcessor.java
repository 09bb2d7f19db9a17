package com.jalnoren.plugin.recordnew.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.jalnoren.utils.BBLogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Records the microphone into the file it is given (16-bit mono PCM WAV), keeping RecordState.speed
 * at the input level while it runs. stopEffect writes the effect output beside it, "output" + the
 * file's name: the same sound played at RecordState.pitch times its rate (as recorded when pitch is
 * 0 or less).
 */
public class EffectProcessor {
    private static final int SAMPLE_RATE = 16000;
    private static final int HEADER_SIZE = 44;

    /** Plays the microphone back while it records. */
    private final boolean monitor;
    private String input;
    private AudioRecord record;
    private AudioTrack track;
    private Thread worker;
    private volatile boolean running;

    private EffectProcessor(boolean monitor) {
        this.monitor = monitor;
    }

    public static EffectProcessor create(boolean monitor) {
        return new EffectProcessor(monitor);
    }

    public void setInput(String path) {
        input = path;
    }

    public void prepare() {
        int size = Math.max(2048, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (monitor) {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        }
    }

    public void start() {
        running = true;
        record.startRecording();
        if (track != null) {
            track.play();
        }
        worker = new Thread(this::recordLoop, "EffectProcessor");
        worker.start();
    }

    private void recordLoop() {
        short[] samples = new short[1024];
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        try (RandomAccessFile out = new RandomAccessFile(input, "rw")) {
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            while (running) {
                int count = record.read(samples, 0, samples.length);
                if (count < 0) {
                    break;
                }
                int max = 0;
                bytes.clear();
                for (int i = 0; i < count; i++) {
                    max = Math.max(max, Math.abs(samples[i]));
                    bytes.putShort(samples[i]);
                }
                out.write(bytes.array(), 0, count * 2);
                if (track != null) {
                    track.write(samples, 0, count);
                }
                RecordState.speed = max > 1 ? (float) (20 * Math.log10(max)) : 0f;
            }
            out.seek(0);
            out.write(wavHeader((int) out.length() - HEADER_SIZE, SAMPLE_RATE));
        } catch (IOException e) {
            BBLogUtil.e(e);
        }
    }

    /** Stops recording, closes the input file and writes the effect output. */
    public void stopEffect() {
        running = false;
        try {
            worker.join();
            record.stop();
            if (track != null) {
                track.stop();
            }
            File in = new File(input);
            byte[] wav = Files.readAllBytes(in.toPath());
            int rate = (int) (SAMPLE_RATE * (RecordState.pitch > 0 ? RecordState.pitch : 1f));
            System.arraycopy(wavHeader(wav.length - HEADER_SIZE, rate), 0, wav, 0, HEADER_SIZE);
            Files.write(new File(in.getParentFile(), "output" + in.getName()).toPath(), wav);
        } catch (IOException | InterruptedException e) {
            BBLogUtil.e(e);
        }
    }

    public void release() {
        record.release();
        if (track != null) {
            track.release();
        }
    }

    private static byte[] wavHeader(int dataSize, int sampleRate) {
        return ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataSize).array();
    }
}
