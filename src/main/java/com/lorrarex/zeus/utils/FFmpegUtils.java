/*
 * Holds all FFmpeg state in static fields shared across screens: the binary download (loading,
 * loads, download, loadListener) and the command queue (session, busy). Each request builds its
 * argument list. run or exec adds the fixed leading flags and posts the command to the main
 * looper, which retries every 50 ms until FFmpegAndroid reports no command running. The answer
 * goes to a Callback, listener or handler. Loading must finish through finishLoading and
 * initFFmpeg before commands can run. stop() raises session to drop queued and running requests,
 * and loads does the same for stale load answers.
 */
package com.lorrarex.zeus.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.FFmpegModel;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.model.SubtitleMessage;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

/**
 * Everything the app does with FFmpeg. The binary is not shipped: loadFFmpeg downloads it from the
 * address the server's getFfmpeg answers into filesDir/ffmpeg, the file FFmpegAndroid runs. Every
 * operation builds one command line and runs it through FFmpeg.execute; only one command runs at
 * a time, so a command asked for while another runs waits its turn. Results come back on the main
 * thread. Videos are made 640x360 at 25 fps (the size the app's cover and subtitle images are
 * drawn for) with H.264 video and AAC audio; every clip made here carries an audio track, silent
 * when it has no sound, so that clips can be joined.
 */
public class FFmpegUtils {
    private static final String TAG = "FFmpegUtils";
    /** Length in seconds of the still clip built from a cover image; LoadingFragment takes 1650 ms off for it. */
    private static final double ENDING_SECONDS = 1.65;
    /**
     * Fits any input inside 640x360 without stretching, pads the rest with centred black bars, and
     * sets square pixels, 25 fps and yuv420p so that inputs match for concat. Example: 1280x960
     * scales to 480x360 and gets 80 pixels of padding on each side.
     */
    private static final String SIZE = "scale=640:360:force_original_aspect_ratio=decrease,"
            + "pad=640:360:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25,format=yuv420p";
    /**
     * A lavfi source of endless stereo silence at 44100 Hz; every command that uses it cuts the
     * length with -t or -shortest.
     */
    private static final String SILENCE = "anullsrc=r=44100:cl=stereo";
    /**
     * Output flags appended to the commands that make clips, so all clips share codecs, sample
     * rate and channel count, which concat needs.
     */
    private static final String[] ENCODE = {"-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
            "-c:a", "aac", "-ar", "44100", "-ac", "2"};
    /**
     * Two-pass GIF colouring in one graph: one copy of the stream builds a palette and the other
     * copy is mapped through it.
     */
    private static final String GIF_PALETTE = "split[a][b];[a]palettegen[p];[b][p]paletteuse";

    /**
     * True from loadFFmpeg until finishLoading or cancelLoading; a second loadFFmpeg call
     * meanwhile only swaps the listener.
     */
    private static boolean loading;
    /** Raised by every load, so answers of an earlier one are dropped. */
    private static int loads;
    /**
     * The running download call. It is volatile because the OkHttp thread compares against it
     * while the main thread clears or replaces it. A call that no longer matches is treated as
     * cancelled.
     */
    private static volatile Call download;
    private static LoadFFmpegListener loadListener;
    /** Raised by stop(): results of commands started before it are dropped. */
    private static int session;
    /** Commands asked for and not yet finished. */
    private static int busy;
    /**
     * Appended to file names, so two names made in the same millisecond still differ.
     */
    private static int fileCounter;

    // ---------------------------------------------------------------- loading the binary

    /** The file FFmpegAndroid executes (its FileUtils.getFFmpeg: filesDir/ffmpeg). */
    private static File binary() {
        return new File(ZeusApplication.getContext().getFilesDir(), "ffmpeg");
    }

    public static boolean isFFmpegLoaded() {
        File file = binary();
        // Only a non-empty file counts; existence alone is not enough.
        return file.isFile() && file.length() > 0;
    }

    public static boolean isLoaded() {
        return isFFmpegLoaded();
    }

    public static boolean isLoading() {
        return loading;
    }

    /** Makes a loaded binary runnable and prepares the FFmpeg instance that runs it. */
    public static void initFFmpeg() {
        // setExecutable(true, false) makes the file runnable for all users, not only the owner.
        binary().setExecutable(true, false);
        ffmpeg();
    }

    /** Fetches the download address from the server, then downloads the binary, reporting to listener. */
    public static void loadFFmpeg(LoadFFmpegListener listener) {
        // The running flag is read before the listener is replaced, so a second call joins the
        // running load and gets its result.
        boolean running = isLoading();
        loadListener = listener;
        if (running) {
            return;
        }
        loading = true;
        // mine ties this request's answers to this load; a cancel followed by a new load raises
        // loads, and stale answers then return early.
        final int mine = ++loads;
        DataClient.apiService.getFfmpeg(new retrofit.Callback<FFmpegModel>() {
            @Override
            public void success(FFmpegModel model, retrofit.client.Response response) {
                if (!loading || mine != loads) {
                    return;
                }
                // An empty answer, or one without a url, ends the load as a failure without any
                // download.
                if (model == null || TextUtils.isEmpty(model.getUrl())) {
                    finishLoading(false);
                } else {
                    downloadBinary(model.getUrl());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (loading && mine == loads) {
                    finishLoading(false);
                }
            }
        });
    }

    /** Attaches another listener to the running download. */
    public static void setLoadListener(LoadFFmpegListener listener) {
        loadListener = listener;
    }

    public static void cancelLoading() {
        loading = false;
        loadListener = null;
        if (download != null) {
            download.cancel();
            download = null;
        }
    }

    private static void downloadBinary(String url) {
        final Call call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        // The call is stored before enqueue, so the first progress check on the OkHttp thread
        // already sees it as current.
        download = call;
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.w(TAG, "ffmpeg download failed", e);
                // Network callbacks run off the main thread; results are posted so that
                // finishDownload and the listeners run on the main looper.
                main().post(() -> finishDownload(call, false));
            }

            @Override
            public void onResponse(Response response) {
                boolean ok;
                try {
                    // A non-2xx status fails without writing anything; save may also throw, which
                    // is caught below and counts as a failure.
                    ok = response.isSuccessful() && save(call, response);
                } catch (IOException e) {
                    Log.w(TAG, "ffmpeg download failed", e);
                    ok = false;
                }
                final boolean saved = ok;
                main().post(() -> finishDownload(call, saved));
            }
        });
    }

    /** Writes the body to a .tmp file with progress, then renames it to the binary; false if cut short. */
    private static boolean save(Call call, Response response) throws IOException {
        // The temporary file sits beside the binary, so renameTo stays within one directory.
        File tmp = File.createTempFile("ffmpeg", ".tmp", binary().getParentFile());
        long total = response.body().contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Reading stops once cancelLoading or a newer download has replaced the call.
                if (call != download) {
                    break;
                }
                out.write(buffer, 0, read);
                done += read;
                // contentLength is -1 when the server sends no length, and progress then stays 0.
                // Example: 4,000,000 of 8,000,000 bytes gives 50 and reports 0.5. A post is made
                // only when the whole percent changes, so there are at most 101 posts.
                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    main().post(() -> {
                        if (call == download && loadListener != null) {
                            loadListener.onFFmpegProgress(percent / 100f);
                        }
                    });
                }
            }
        }
        // Complete means the call is still current, the body was fully read (or its length is
        // unknown), and the file was renamed onto the binary.
        boolean complete = call == download && (total < 0 || done == total) && tmp.renameTo(binary());
        // After a successful rename this delete finds nothing; otherwise it removes the partial
        // file.
        tmp.delete();
        return complete;
    }

    private static void finishDownload(Call call, boolean ok) {
        // A superseded or cancelled call is ignored, so its result never reaches the current
        // listener.
        if (call == download) {
            download = null;
            finishLoading(ok);
        }
    }

    private static void finishLoading(boolean ok) {
        // The listener current at this moment gets the result; initFFmpeg runs first, so the
        // binary is runnable by the time onFFmpegReady fires.
        LoadFFmpegListener listener = loadListener;
        loading = false;
        if (ok) {
            initFFmpeg();
        }
        if (listener != null) {
            if (ok) {
                listener.onFFmpegReady();
            } else {
                listener.onFFmpegDownloadFailed();
            }
        }
    }

    // ---------------------------------------------------------------- running commands

    public static boolean isRunning(Context context) {
        FFmpeg ffmpeg = ffmpeg();
        // busy counts requests posted but not yet answered, so this is also true while a command
        // waits in the retry loop.
        return busy > 0 || ffmpeg.isFFmpegCommandRunning();
    }

    /** Kills the running command; results of commands asked for before this are dropped. */
    public static void stop() {
        // Raising session makes queued runnables return without running, and makes answers from
        // the killed command skip their callbacks. busy is reset because those requests will never
        // decrement it.
        session++;
        busy = 0;
        ffmpeg().killRunningProcesses();
    }

    private static FFmpeg ffmpeg() {
        Context context = ZeusApplication.getContext();
        // FFmpegAndroid reads its debug switch with "flags &= FLAG_DEBUGGABLE", which wipes the
        // application's other flags (FLAG_INSTALLED among them); they are put back.
        int flags = context.getApplicationInfo().flags;
        FFmpeg instance = FFmpeg.getInstance(context);
        context.getApplicationInfo().flags = flags;
        return instance;
    }

    private static Handler main() {
        // A new Handler each time, but all of them post to the one main looper queue.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Runs "ffmpeg -y -nostdin ARGS" on the main thread's next turn, waiting while another command
     * runs. The handler gets FFmpeg's console output.
     */
    private static void exec(final String[] args, final FFmpegExecuteResponseHandler handler) {
        // Called at request time, so the instance exists and the application flags are restored
        // before the command is queued.
        ffmpeg();
        // The session at request time; a stop() after this point cancels the request.
        final int mine = session;
        final String[] cmd = new String[args.length + 3];
        cmd[0] = "-y";
        cmd[1] = "-nostdin";
        cmd[2] = "-hide_banner";
        System.arraycopy(args, 0, cmd, 3, args.length);
        // Counted before posting, so isRunning is true immediately.
        busy++;
        main().post(new Runnable() {
            @Override
            public void run() {
                if (mine != session) {
                    return;
                }
                FFmpeg ffmpeg = ffmpeg();
                try {
                    // The explicit check and the catch share one path: while another command runs,
                    // this same runnable is reposted every 50 ms, and its session check repeats on
                    // each try.
                    if (ffmpeg.isFFmpegCommandRunning()) {
                        throw new FFmpegCommandAlreadyRunningException("busy");
                    }
                    Log.d(TAG, "ffmpeg " + TextUtils.join(" ", cmd));
                    ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onStart() {
                            // Start, progress and finish are forwarded even after stop(); only
                            // success and failure check the session.
                            handler.onStart();
                        }

                        @Override
                        public void onProgress(String message) {
                            handler.onProgress(message);
                        }

                        @Override
                        public void onSuccess(String message) {
                            if (mine == session) {
                                // Decremented only for the current session, because stop() has
                                // already reset busy to 0.
                                busy--;
                                handler.onSuccess(message);
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            if (mine == session) {
                                busy--;
                                Log.w(TAG, "ffmpeg failed: " + TextUtils.join(" ", cmd) + "\n" + message);
                                handler.onFailure(message);
                            }
                        }

                        @Override
                        public void onFinish() {
                            handler.onFinish();
                        }
                    });
                } catch (FFmpegCommandAlreadyRunningException e) {
                    main().postDelayed(this, 50);
                }
            }
        });
    }

    /** Runs a command whose result is the file out: cb gets out on success and on failure. */
    private static void run(final String out, final Callback<String> cb, Object... parts) {
        // Parts are flattened into one argument list: a String[] is spliced in element by element,
        // and anything else becomes one argument via String.valueOf. An empty array adds nothing,
        // which lets optional flags be passed inline.
        List<String> args = new ArrayList<>();
        for (Object part : parts) {
            if (part instanceof String[]) {
                for (String s : (String[]) part) {
                    args.add(s);
                }
            } else {
                args.add(String.valueOf(part));
            }
        }
        exec(args.toArray(new String[args.size()]), new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String message) {
                // Both outcomes report out, the intended output path, not FFmpeg's console text;
                // on failure that file may not exist.
                cb.onSuccess(out);
            }

            @Override
            public void onFailure(String message) {
                cb.onError(out);
            }
        });
    }

    private static Callback<String> listen(final OnFFmpegExecListener listener) {
        // onStart fires when listen is called, which is while the caller builds the request,
        // before the command is even queued.
        listener.onStart();
        return new Callback<String>() {
            @Override
            public void onSuccess(String path) {
                listener.onSuccess(path);
            }

            @Override
            public void onError(String path) {
                listener.onFailure();
            }
        };
    }

    private static Callback<String> concat(final ConcatMediaCallback callback) {
        return new Callback<String>() {
            @Override
            public void onSuccess(String path) {
                callback.onConcatSuccess(path);
            }

            @Override
            public void onError(String path) {
                // The failure carries only the path; FFmpeg's console text is not passed on.
                callback.onConcatFailure(new IOException("ffmpeg could not write " + path));
            }
        };
    }

    /** A new file name in dir (created if missing) with the given extension. */
    private static String newFile(String dir, String extension) {
        new File(dir).mkdirs();
        // dir is joined by plain concatenation, so it must end with a path separator. Example:
        // with the counter at 2, the name is dir followed by the current milliseconds and _2.mp4.
        return dir + System.currentTimeMillis() + "_" + (fileCounter++) + extension;
    }

    private static String seconds(double seconds) {
        // Locale.US keeps a dot as the decimal separator whatever the device language; 1650 ms
        // becomes 1.650.
        return String.format(Locale.US, "%.3f", seconds);
    }

    // ---------------------------------------------------------------- greeting video

    /** Cuts durationMs from startMs of src into dst (the format follows dst's extension). */
    public static void cutVideo(String src, String dst, int startMs, int durationMs, OnFFmpegExecListener listener) {
        // -ss and -t follow -i, so they are output options: the input is decoded from the start
        // and frames before startMs are dropped.
        new File(dst).getParentFile().mkdirs();
        run(dst, listen(listener), "-i", src, "-ss", seconds(startMs / 1000d), "-t", seconds(durationMs / 1000d), ENCODE, dst);
    }

    /** Cuts video to its first duration seconds. */
    public static void cutToDuration(String video, double duration, OnFFmpegExecListener listener) {
        String out = newFile(DirManager.getVideoDir(), ".mp4");
        run(out, listen(listener), "-i", video, "-t", seconds(duration), ENCODE, out);
    }

    /**
     * Cuts video to its first duration seconds and holds its last frame for ENDING_SECONDS more,
     * silent, as the ending.
     */
    public static void addEnding(Context context, String video, double duration, OnFFmpegExecListener listener) {
        String out = newFile(DirManager.getVideoDir(), ".mp4");
        String d = seconds(duration);
        String e = seconds(ENDING_SECONDS);
        // The input needs an audio stream, since the graph takes [0:a]. Example: a duration of 3.2
        // gives a 3.200 s cut followed by 1.650 s of the frozen last frame over padded silence,
        // 4.850 s in all.
        run(out, listen(listener), "-i", video, "-filter_complex",
                "[0:v]trim=duration=" + d + ",setpts=PTS-STARTPTS,tpad=stop_mode=clone:stop_duration=" + e + "[v];"
                        + "[0:a]atrim=duration=" + d + ",asetpts=PTS-STARTPTS,apad=pad_dur=" + e + "[a]",
                "-map", "[v]", "-map", "[a]", ENCODE, out);
    }

    /**
     * Overlays the subtitle images on video, centred near the bottom, image i during the i-th
     * duration (seconds, one after another), and writes outputPath.
     */
    public static void addSubtitles(String video, List<SubtitleMessage> messages, String outputPath,
                                    List<Double> durations, OnFFmpegExecListener listener) {
        run(outputPath, listen(listener), subtitleArgs(video, messages, outputPath, durations));
    }

    /** addSubtitles reporting straight to an FFmpegAndroid handler (LoadingFragment$8). */
    public static void addSubtitles(String video, List<SubtitleMessage> messages, String outputPath,
                                    List<Double> durations, FFmpegExecuteResponseHandler handler) {
        exec(subtitleArgs(video, messages, outputPath, durations), handler);
    }

    private static String[] subtitleArgs(String video, List<SubtitleMessage> messages, String outputPath, List<Double> durations) {
        new File(outputPath).getParentFile().mkdirs();
        List<String> args = new ArrayList<>();
        args.add("-i");
        args.add(video);
        StringBuilder filter = new StringBuilder("[0:v]" + SIZE + "[b0]");
        // Images or durations beyond the shorter of the two lists are ignored.
        int count = Math.min(messages.size(), durations.size());
        double start = 0;
        for (int i = 0; i < count; i++) {
            double end = start + durations.get(i);
            args.add("-i");
            args.add(messages.get(i).getPath());
            // Each overlay reads the previous chain label and writes the next. Example: durations
            // 1.5 and 2.0 show the first image from 0.000 to 1.500 and the second from 1.500 to
            // 3.500, and the final label is [b2].
            filter.append(";[b").append(i).append("][").append(i + 1).append(":v]overlay=(W-w)/2:H-h-20:enable='between(t,")
                    .append(seconds(start)).append(',').append(seconds(end)).append(")'[b").append(i + 1).append(']');
            start = end;
        }
        // 0:a? maps the source sound when there is one; the question mark keeps a silent source
        // from failing the command.
        String[] tail = {"-filter_complex", filter.toString(), "-map", "[b" + count + "]", "-map", "0:a?"};
        for (String s : tail) {
            args.add(s);
        }
        for (String s : ENCODE) {
            args.add(s);
        }
        args.add(outputPath);
        return args.toArray(new String[args.size()]);
    }

    /** Joins the files in order (video and sound) into a new mp4 in dir; silent if any file has no sound. */
    public static void concatMedia(final List<String> files, String dir, final ConcatMediaCallback callback) {
        final String out = newFile(dir, ".mp4");
        run(out, new Callback<String>() {
            @Override
            public void onSuccess(String path) {
                callback.onConcatSuccess(path);
            }

            @Override
            public void onError(String path) {
                // The first try keeps each file's sound. If any input lacks audio, that graph
                // fails, and the retry joins the pictures alone over silence into the same out.
                run(out, concat(callback), concatArgs(files, false, out));
            }
        }, concatArgs(files, true, out));
    }

    /** The same as concatMedia. */
    public static void concatVideos(List<String> files, String dir, ConcatMediaCallback callback) {
        concatMedia(files, dir, callback);
    }

    private static Object[] concatArgs(List<String> files, boolean withSound, String out) {
        List<Object> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < files.size(); i++) {
            args.add("-i");
            args.add(files.get(i));
            filter.append("[").append(i).append(":v]").append(SIZE).append("[v").append(i).append("];");
            joined.append("[v").append(i).append(']').append(withSound ? "[" + i + ":a]" : "");
        }
        // Example with two files and sound:
        // [0:v]SIZE[v0];[1:v]SIZE[v1];[v0][0:a][v1][1:a]concat=n=2:v=1:a=1[v][a]. Without sound
        // the pairs are just [v0][v1] and the output has a=0.
        filter.append(joined).append("concat=n=").append(files.size()).append(":v=1:a=").append(withSound ? "1[v][a]" : "0[v]");
        if (!withSound) {
            args.add(new String[]{"-f", "lavfi", "-i", SILENCE});
        }
        // The silence input comes after the files, so its index equals files.size(); with two
        // files it is mapped as 2:a. -shortest ends the output with the joined picture, since the
        // silence never ends.
        args.add(new String[]{"-filter_complex", filter.toString(), "-map", "[v]", "-map", withSound ? "[a]" : files.size() + ":a"});
        if (!withSound) {
            args.add("-shortest");
        }
        args.add(ENCODE);
        args.add(out);
        return args.toArray();
    }

    /** Makes a silent ENDING_SECONDS clip of a still image (the ending of the greeting video). */
    public static void processImage(Context context, String image, Callback<String> callback) {
        stillClip(image, DirManager.getVideoDir(), callback);
    }

    /** Makes a silent ENDING_SECONDS clip of a still image (the cover clip of a lips video). */
    public static void imageToVideo(Context context, String image, Callback<String> callback) {
        stillClip(image, DirManager.getGuichuTempDir(), callback);
    }

    private static void stillClip(String image, String dir, Callback<String> callback) {
        String out = newFile(dir, ".mp4");
        // -loop 1 repeats the single image as frames at 25 fps, and -t cuts both the endless
        // picture and the endless silence to 1.650 s.
        run(out, callback, "-loop", "1", "-framerate", "25", "-i", image, "-f", "lavfi", "-i", SILENCE,
                "-vf", SIZE, "-t", seconds(ENDING_SECONDS), ENCODE, out);
    }

    /** Makes a silent ENDING_SECONDS clip holding the frame of video at time seconds. */
    public static void captureFrame(Context context, String video, double time, Callback<String> callback) {
        String out = newFile(DirManager.getGuichuTempDir(), ".mp4");
        // -ss before -i seeks in the input, so the first frame of the trim is the frame at time;
        // tpad clones it and -t sets the final length.
        run(out, callback, "-ss", seconds(time), "-i", video, "-f", "lavfi", "-i", SILENCE, "-filter_complex",
                "[0:v]trim=end_frame=1,tpad=stop_mode=clone:stop_duration=" + seconds(ENDING_SECONDS) + "," + SIZE + "[v]",
                "-map", "[v]", "-map", "1:a", "-t", seconds(ENDING_SECONDS), ENCODE, out);
    }

    /** Saves the frame of video at time seconds as a JPEG. */
    public static void extractFrame(String video, double time, Callback<String> callback) {
        String out = newFile(DirManager.getGuichuTempDir(), ".jpg");
        // -update 1 lets the image muxer write a single file named out instead of expecting a
        // numbered sequence.
        run(out, callback, "-ss", seconds(time), "-i", video, "-frames:v", "1", "-update", "1", out);
    }

    /**
     * Repeats video (sourceDuration seconds long) until it lasts targetMs and cuts it there; the
     * sound is silent, as the recorded voice is laid on later.
     */
    public static void concatToDuration(String video, int targetMs, double sourceDuration, ConcatMediaCallback callback) {
        String out = newFile(DirManager.getGuichuTempDir(), ".mp4");
        String target = seconds(targetMs / 1000d);
        // Copies are the number of source lengths needed to cover the target, held between 1 and
        // 50. Example: 7000 ms over a 3.0 s source gives ceil(2.333) = 3. A source length of 0 or
        // less gives one copy, and tpad then holds its last frame until the target.
        int copies = sourceDuration > 0 ? Math.max(1, Math.min(50, (int) Math.ceil(targetMs / 1000d / sourceDuration))) : 1;
        List<Object> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < copies; i++) {
            args.add(new String[]{"-i", video});
            filter.append('[').append(i).append(":v]");
        }
        filter.append("concat=n=").append(copies).append(":v=1:a=0,").append(SIZE)
                .append(",tpad=stop_mode=clone:stop_duration=").append(target).append(",trim=duration=").append(target).append("[v]");
        // Silence is input number copies, right after the video copies, hence the map copies:a.
        args.add(new String[]{"-f", "lavfi", "-i", SILENCE, "-filter_complex", filter.toString(),
                "-map", "[v]", "-map", copies + ":a", "-t", target});
        args.add(ENCODE);
        args.add(out);
        run(out, concat(callback), args.toArray());
    }

    /**
     * Mixes the background music (quieter, cut to the voice's length) under the recorded voice into
     * an m4a; with no music the voice file itself is the result.
     */
    public static void mergeAudio(Context context, final String voice, String music, final Callback<String> callback) {
        // With no music or a missing file, FFmpeg is skipped but the voice path is still posted,
        // so callback never runs before this method returns.
        if (TextUtils.isEmpty(music) || !new File(music).exists()) {
            main().post(() -> callback.onSuccess(voice));
            return;
        }
        String out = newFile(DirManager.getGuichuTempDir(), ".m4a");
        // volume 0.4 lowers the music, duration=first ends the mix with the voice, and normalize=0
        // keeps amix from lowering the voice by the input count.
        run(out, callback, "-i", voice, "-i", music, "-filter_complex",
                "[1:a]volume=0.4[m];[0:a][m]amix=inputs=2:duration=first:dropout_transition=0:normalize=0[a]",
                "-map", "[a]", "-c:a", "aac", out);
    }

    /** Lays audio under video (its picture kept as is) into a new mp4. */
    public static void mergeMedia(Context context, String audio, String video, Callback<String> callback) {
        String out = newFile(DirManager.getGuichuTempDir(), ".mp4");
        // The picture is copied without re-encoding; only the sound, taken from audio's first
        // stream, is encoded to AAC.
        run(out, callback, "-i", video, "-i", audio, "-map", "0:v:0", "-map", "1:a:0", "-c:v", "copy", "-c:a", "aac", out);
    }

    /** The same as mergeMedia. */
    public static void mergeAudioVideo(Context context, String audio, String video, Callback<String> callback) {
        mergeMedia(context, audio, video, callback);
    }

    // ---------------------------------------------------------------- lips audio and clips

    /**
     * Cuts the spoken parts out of a recording: timePoints holds start and end times in ms, in
     * pairs (an unpaired last start runs to the end). Each part becomes a wav in the audio folder,
     * added to results; from index on, one part per call, then callback gets them all. With no
     * part cut, the recording itself is the one part.
     */
    public static void cutAudio(final Context context, final String audio, final int index, final List<Integer> timePoints,
                                final List<String> results, final CutAudioListCallback callback) {
        // The end of the list ends the recursion. If every cut failed or was skipped, results is
        // still empty, and the whole recording is returned as the one part.
        if (timePoints == null || index >= timePoints.size()) {
            if (results.isEmpty()) {
                results.add(audio);
            }
            main().post(() -> callback.onAudioCut(results));
            return;
        }
        int start = timePoints.get(index);
        // Example: timePoints 500, 2000, 3000 make one part from 0.500 to 2.000 and then one from
        // 3.000 to the end of the recording.
        int end = index + 1 < timePoints.size() ? timePoints.get(index + 1) : -1;
        // A pair whose end is not after its start is skipped without running FFmpeg.
        if (end != -1 && end <= start) {
            cutAudio(context, audio, index + 2, timePoints, results, callback);
            return;
        }
        String out = newFile(DirManager.getAudioDir(), ".wav");
        // With no end, the empty array adds no flag and the cut runs to the end of the input.
        String[] to = end == -1 ? new String[0] : new String[]{"-to", seconds(end / 1000d)};
        run(out, new Callback<String>() {
            @Override
            public void onSuccess(String path) {
                results.add(path);
                cutAudio(context, audio, index + 2, timePoints, results, callback);
            }

            @Override
            public void onError(String path) {
                // A failed cut is dropped, and the next pair still runs.
                cutAudio(context, audio, index + 2, timePoints, results, callback);
            }
        }, "-i", audio, "-ss", seconds(start / 1000d), to, "-c:a", "pcm_s16le", out);
    }

    /** Joins the audio files in order into one wav in the audio folder. */
    public static void mergeAudioList(List<String> files, Callback<String> callback) {
        String out = newFile(DirManager.getAudioDir(), ".wav");
        // out is named before the check, so an empty list reports a path that is never written.
        if (files == null || files.isEmpty()) {
            main().post(() -> callback.onError(out));
            return;
        }
        List<Object> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < files.size(); i++) {
            args.add(new String[]{"-i", files.get(i)});
            filter.append('[').append(i).append(":a]");
        }
        // Example with three files: [0:a][1:a][2:a]concat=n=3:v=0:a=1[a].
        filter.append("concat=n=").append(files.size()).append(":v=0:a=1[a]");
        args.add(new String[]{"-filter_complex", filter.toString(), "-map", "[a]", "-c:a", "pcm_s16le", out});
        run(out, callback, args.toArray());
    }

    /** Rewraps a downloaded .ts clip as mp4 (written aside and renamed, so a half file never shows). */
    public static void convertToMp4(String ts, final String mp4, final Callback<String> callback) {
        // FFmpeg writes the .part file, and -f mp4 is needed because that extension names no
        // format.
        final File part = new File(mp4 + ".part");
        part.getParentFile().mkdirs();
        run(mp4, new Callback<String>() {
            @Override
            public void onSuccess(String path) {
                // A failed rename goes through onError, which deletes the part and reports
                // failure.
                if (part.renameTo(new File(mp4))) {
                    callback.onSuccess(mp4);
                } else {
                    onError(path);
                }
            }

            @Override
            public void onError(String path) {
                part.delete();
                callback.onError(mp4);
            }
        }, "-i", ts, "-c:v", "copy", "-c:a", "aac", "-f", "mp4", part.getAbsolutePath());
    }

    /** convertToMp4 for callers that only need to know whether it worked. */
    public static void convertTsToMp4(String ts, String mp4, final FFmpegListener listener) {
        convertToMp4(ts, mp4, new Callback<String>() {
            @Override
            public void onSuccess(String path) {
                listener.onSuccess();
            }

            @Override
            public void onError(String path) {
                listener.onFail();
            }
        });
    }

    // ---------------------------------------------------------------- GIF

    /** Draws the caption image over every frame of the GIF into a new GIF. */
    public static void overlayImage(String gif, String image, Callback<String> callback) {
        String out = newFile(DirManager.getGuichuTempDir(), ".gif");
        // overlay=0:0 pins the caption to the top left corner at its own size, and the result is
        // re-coloured through GIF_PALETTE.
        run(out, callback, "-i", gif, "-i", image, "-filter_complex", "[0:v][1:v]overlay=0:0," + GIF_PALETTE, out);
    }

    /**
     * Turns video into a GIF 320 pixels wide at 10 fps, reporting straight to an FFmpegAndroid
     * handler (PreviewFragment$4).
     */
    public static void videoToGif(String video, String gif, FFmpegExecuteResponseHandler handler) {
        new File(gif).getParentFile().mkdirs();
        // scale=320:-2 keeps the aspect ratio with an even height, and fps=10 drops frames before
        // the palette is built.
        exec(new String[]{"-i", video, "-filter_complex", "[0:v]fps=10,scale=320:-2," + GIF_PALETTE, gif}, handler);
    }

    /** Saves the GIF's first frame as a JPEG: the thumb uploaded and shown with it. */
    public static void convertGif(String gif, Callback<String> callback) {
        String out = newFile(DirManager.getGuichuTempDir(), ".jpg");
        run(out, callback, "-i", gif, "-frames:v", "1", "-update", "1", out);
    }

    /** A small JPEG of the GIF's first frame, 150 pixels wide, for a share preview. */
    public static void createThumbnail(String gif, Callback<String> callback) {
        String out = newFile(DirManager.getGuichuTempDir(), ".jpg");
        run(out, callback, "-i", gif, "-frames:v", "1", "-vf", "scale=150:-1", "-update", "1", out);
    }

    /** Reads the GIF's frame rate; callback gets it as text ("10" when FFmpeg does not print one). */
    public static void extractGifInfo(String gif, final Callback<String> callback) {
        // The null muxer decodes the whole GIF without writing a file, only so that FFmpeg prints
        // the stream details in its console text.
        exec(new String[]{"-i", gif, "-f", "null", "-"}, new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String output) {
                // The first number followed by fps wins. Example: a line with 12.5 fps yields
                // 12.5.
                Matcher matcher = Pattern.compile("([0-9.]+) fps").matcher(output == null ? "" : output);
                callback.onSuccess(matcher.find() ? matcher.group(1) : "10");
            }

            @Override
            public void onFailure(String output) {
                callback.onError(output);
            }
        });
    }

    /**
     * Lays the caption frames, one per GIF frame at the GIF's frame rate and repeated in a loop,
     * over the GIF; the frame list and the new GIF are written in workDir.
     */
    public static void composeFrames(List<String> frames, String gif, String workDir, String frameRate,
                                     Callback<String> callback) {
        String out = newFile(workDir, ".gif");
        String list = workDir + "frames.txt";
        // The rate must parse as a number, or parseDouble throws before any file is written; rates
        // under 1 are raised to 1. Example: 10 gives 0.100 s per frame.
        String frameTime = seconds(1 / Math.max(1, Double.parseDouble(frameRate)));
        try (FileWriter writer = new FileWriter(list)) {
            writer.write("ffconcat version 1.0\n");
            for (String frame : frames) {
                // Each single quote is closed, escaped and reopened as '\'' so that the quoted
                // name survives it.
                writer.write("file '" + frame.replace("'", "'\\''") + "'\nduration " + frameTime + "\n");
            }
        } catch (IOException e) {
            Log.w(TAG, e);
            // A list that could not be written ends the request with onError on out before FFmpeg
            // runs.
            main().post(() -> callback.onError(out));
            return;
        }
        // -safe 0 lets the list name absolute paths. loop with size equal to the frame count
        // repeats all caption frames, and shortest=1 ends the output with the GIF.
        run(out, callback, "-i", gif, "-f", "concat", "-safe", "0", "-i", list, "-filter_complex",
                "[1:v]fps=" + frameRate + ",loop=loop=-1:size=" + frames.size() + "[c];[0:v][c]overlay=0:0:shortest=1," + GIF_PALETTE, out);
    }

    // ---------------------------------------------------------------- listener types

    /** Progress of the binary download, reported on the main thread. */
    public interface LoadFFmpegListener {
        void onFFmpegReady();

        void onFFmpegDownloadFailed();

        /** progress runs from 0 to 1. */
        void onFFmpegProgress(float progress);
    }

    /**
     * Used through listen: onStart fires when the request is made, and onSuccess or onFailure once
     * it is answered.
     */
    public interface OnFFmpegExecListener {
        void onStart();

        /** path is the file written. */
        void onSuccess(String path);

        void onFailure();
    }

    /**
     * Failures carry an IOException naming the output path.
     */
    public interface ConcatMediaCallback {
        void onConcatSuccess(String path);

        void onConcatFailure(Throwable throwable);
    }

    /**
     * Gets the list of cut files, which is never empty because the recording is added when no cut
     * succeeded.
     */
    public interface CutAudioListCallback {
        void onAudioCut(List<String> audioFiles);
    }

    /**
     * Reports only the outcome of convertTsToMp4.
     */
    public interface FFmpegListener {
        void onSuccess();

        void onFail();
    }
}
