// Stand-in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud, the cloud speech recognition
// service SDK, not served by Maven). There is no microphone and no recognition service here: it
// recognises nothing by itself. What it "hears" is the recording a test or run hands it through
// setTestInput, together with the result JSON the service would have sent for it.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * A dictation session: startListening begins it, stopListening ends it and reports the results,
 * cancel drops it without callbacks. All callbacks are posted on the main Looper.
 *
 * <p>While listening it reports, every 100 ms, the volume (0..30) of the part of the given
 * recording that the elapsed time has reached. On stopListening it writes the recording to the
 * "asr_audio_path" parameter, reports end of speech and then each given result segment, the last
 * one flagged as last. With no recording given, the session ends with error 10118 (no speech).
 */
public class SpeechRecognizer {
    /** iFlytek's code for "no speech heard". */
    private static final int ERROR_NO_SPEECH = 10118;
    private static final long VOLUME_INTERVAL_MS = 100;

    private static File testAudio;
    private static String[] testResults;
    private static int testErrorCode;
    private static String testErrorDescription;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private boolean listening;
    private long startTime;
    /** The recording of the current session, its PCM part, and its byte rate. */
    private File audio;
    private String[] results;
    private byte[] pcm;
    private int byteRate;

    /**
     * Hands the recognizer the recording it will "hear" from the next startListening on, and the
     * result segments (iFlytek result JSON, e.g. {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]})
     * the service would answer with. A null audio clears the input.
     */
    public static void setTestInput(File audio, String... resultJson) {
        testAudio = audio;
        testResults = resultJson;
    }

    /**
     * Makes the next sessions end with this error instead (e.g. 20001, no network); code 0 clears it.
     */
    public static void setTestError(int code, String description) {
        testErrorCode = code;
        testErrorDescription = description;
    }

    /** Forgets the recording, results and error given by a test. */
    public static void clearTestInput() {
        testAudio = null;
        testResults = null;
        testErrorCode = 0;
        testErrorDescription = null;
    }

    /**
     * Creates a recognizer; the listener is told on the main thread that it is ready (code 0).
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        // The context is ignored and start-up always succeeds with code 0, whereas the SDK can
        // report a non-zero code here.
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /**
     * Sets one parameter. The key "params" sets several at once ("k1=v1,k2=v2"), and with a null
     * value clears all of them.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key)) {
            if (value == null) {
                params.clear();
            } else {
                for (String pair : value.split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * Starts a session; returns 0 (the outcome comes through the listener).
     */
    public int startListening(RecognizerListener recognizerListener) {
        cancel();
        listener = recognizerListener;
        listening = true;
        startTime = SystemClock.uptimeMillis();
        audio = testAudio;
        results = testResults;
        pcm = null;
        byteRate = 32000;
        if (testErrorCode != 0) {
            postError(testErrorCode, testErrorDescription);
            return 0;
        }
        if (audio != null) {
            try {
                readPcm(readFile(audio));
            } catch (IOException e) {
                postError(20006, "录音失败: " + e.getMessage());
                return 0;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBeginOfSpeech();
                }
            }
        });
        handler.postDelayed(volumeTask, VOLUME_INTERVAL_MS);
        // This always returns 0. The SDK returns an error code from startListening, but this stub
        // reports failures only through onError.
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    /**
     * Ends the session: writes the recording to "asr_audio_path" and reports end of speech and the
     * results, or error 10118 when nothing was heard.
     */
    public void stopListening() {
        // Here a session ends only through an explicit stopListening, whereas the SDK also ends it
        // by itself once its voice detection hears the silence set by vad_eos.
        if (!listening) {
            return;
        }
        listening = false;
        handler.removeCallbacks(volumeTask);
        if (audio == null || results == null || results.length == 0) {
            postError(ERROR_NO_SPEECH, "您好像没有说话哦");
            return;
        }
        // asr_audio_path is the only parameter this stub reads. Others, such as the language or
        // the vad settings, are stored but have no effect.
        String path = params.get("asr_audio_path");
        if (!TextUtils.isEmpty(path)) {
            try {
                copy(audio, new File(path));
            } catch (IOException e) {
                postError(20006, "录音失败: " + e.getMessage());
                return;
            }
        }
        final RecognizerListener target = listener;
        final String[] segments = results;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onEndOfSpeech();
                for (int i = 0; i < segments.length; i++) {
                    target.onResult(new RecognizerResult(segments[i]), i == segments.length - 1);
                }
            }
        });
    }

    /**
     * Drops the session and any callback not yet delivered, without telling the listener.
     */
    public void cancel() {
        listening = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        listener = null;
        return true;
    }

    /** Reports the volume of the chunk of the recording the elapsed time has reached. */
    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (!listening) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - startTime;
            byte[] chunk = new byte[0];
            if (pcm != null) {
                int end = (int) Math.min(pcm.length, elapsed * byteRate / 1000) & ~1;
                int start = Math.max(0, end - (int) (VOLUME_INTERVAL_MS * byteRate / 1000)) & ~1;
                chunk = new byte[end - start];
                System.arraycopy(pcm, start, chunk, 0, chunk.length);
            }
            listener.onVolumeChanged(volumeOf(chunk), chunk);
            handler.postDelayed(this, VOLUME_INTERVAL_MS);
        }
    };

    /** Root mean square of 16-bit little-endian samples, scaled to 0..30. */
    private static int volumeOf(byte[] chunk) {
        int samples = chunk.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((chunk[2 * i] & 0xff) | (chunk[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / samples);
        return (int) Math.min(30, rms * 30 / 10000);
    }

    /**
     * Keeps the PCM part of a WAV file (and its byte rate); other data is taken as the service's
     * raw audio, 16 kHz 16-bit mono.
     */
    private void readPcm(byte[] data) {
        pcm = data;
        if (data.length < 12 || data[0] != 'R' || data[1] != 'I' || data[2] != 'F' || data[3] != 'F') {
            return;
        }
        int pos = 12;
        while (pos + 8 <= data.length) {
            String id = new String(data, pos, 4);
            int size = littleEndianInt(data, pos + 4);
            if ("fmt ".equals(id) && pos + 16 <= data.length) {
                byteRate = Math.max(1, littleEndianInt(data, pos + 16));
            } else if ("data".equals(id)) {
                int len = Math.max(0, Math.min(size, data.length - pos - 8));
                pcm = new byte[len];
                System.arraycopy(data, pos + 8, pcm, 0, len);
                return;
            }
            pos += 8 + size + (size & 1);
        }
    }

    private static int littleEndianInt(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    private void postError(final int code, final String description) {
        listening = false;
        handler.removeCallbacks(volumeTask);
        final RecognizerListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onError(new SpeechError(code, description));
                }
            }
        });
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(to);
        try {
            out.write(readFile(from));
        } finally {
            out.close();
        }
    }
}
