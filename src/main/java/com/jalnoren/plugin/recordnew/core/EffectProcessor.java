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
 * at the input level while it runs, and plays it back through an AudioTrack while monitor or
 * RecordState.playbackEnabled (mute listen) is on. stopEffect writes the effect output beside it,
 * "output" + the file's name, at the same sample rate: RecordState.volume as gain, RecordState.pitch
 * as pitch (length kept) and RecordState.tempo as tempo (pitch kept, length divided by it); each is
 * 1 for unchanged, and 0 or less counts as 1.
 */
public class EffectProcessor {
    private static final int SAMPLE_RATE = 16000;
    private static final int HEADER_SIZE = 44;
    /** Half the length of the effect's overlap-add frames: 30 ms. */
    private static final int HOP = SAMPLE_RATE * 30 / 1000;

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
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
    }

    public void start() {
        running = true;
        record.startRecording();
        worker = new Thread(this::recordLoop, "EffectProcessor");
        worker.start();
    }

    private void recordLoop() {
        short[] samples = new short[1024];
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        try (RandomAccessFile out = new RandomAccessFile(input, "rw")) {
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            boolean playing = false;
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
                // Mute listen may be switched on and off while this runs.
                boolean listen = monitor || RecordState.playbackEnabled;
                if (listen != playing) {
                    playing = listen;
                    if (listen) {
                        track.play();
                    } else {
                        track.pause();
                        track.flush();
                    }
                }
                if (listen) {
                    track.write(bytes.array(), 0, count * 2);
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
            track.stop();
            File in = new File(input);
            ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(in.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            short[] samples = new short[(wav.capacity() - HEADER_SIZE) / 2];
            wav.position(HEADER_SIZE);
            wav.asShortBuffer().get(samples);
            byte[] effect = applyEffect(samples, orOne(RecordState.volume), orOne(RecordState.pitch), orOne(RecordState.tempo));
            ByteBuffer out = ByteBuffer.allocate(HEADER_SIZE + effect.length);
            out.put(wavHeader(effect.length, SAMPLE_RATE)).put(effect);
            Files.write(new File(in.getParentFile(), "output" + in.getName()).toPath(), out.array());
        } catch (IOException | InterruptedException e) {
            BBLogUtil.e(e);
        }
    }

    public void release() {
        record.release();
        track.release();
    }

    private static float orOne(float value) {
        return value > 0 ? value : 1f;
    }

    /**
     * Overlap-add of frames 2 * HOP long, crossfaded with triangular windows: output frame k starts
     * at k * HOP and reads the input from k * HOP * tempo, stepping pitch samples per output sample
     * (linear interpolation). Returns little-endian 16-bit PCM, samples.length / tempo long.
     */
    private static byte[] applyEffect(short[] samples, double volume, double pitch, double tempo) {
        int length = (int) (samples.length / tempo);
        ByteBuffer out = ByteBuffer.allocate(length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < length; i++) {
            int k = i / HOP;
            double w = (double) (i % HOP) / HOP;
            // This sample is in the rising half of frame k and the falling half of frame k - 1.
            double value = w * sampleAt(samples, k * HOP * tempo + (i % HOP) * pitch)
                    + (1 - w) * sampleAt(samples, (k - 1) * HOP * tempo + (HOP + i % HOP) * pitch);
            out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value * volume))));
        }
        return out.array();
    }

    /** The input at a fractional position, held at its first and last samples outside. */
    private static double sampleAt(short[] samples, double position) {
        double p = Math.max(0, Math.min(samples.length - 1, position));
        int i = (int) p;
        int next = Math.min(i + 1, samples.length - 1);
        return samples[i] + (p - i) * (samples[next] - samples[i]);
    }

    private static byte[] wavHeader(int dataSize, int sampleRate) {
        return ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataSize).array();
    }
}
