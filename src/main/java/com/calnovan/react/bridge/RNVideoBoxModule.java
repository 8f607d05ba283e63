/*
 * Exposes two MP4 operations to JavaScript. compressMp4 re-encodes one file at a given frame rate
 * and bitrate through VideoProcessor. appendMp4List joins several files with mp4parser by
 * appending their audio tracks and their video tracks in list order. Both report through
 * resolvePromise, which resolves the promise held in mPromise with a code (200 on success, 0 on
 * failure) and a fixed message. mPromise is shared module state that each call sets.
 */
package com.calnovan.react.bridge;

import android.text.TextUtils;

import com.coremedia.iso.boxes.Container;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.hw.videoprocessor.VideoProcessor;
import com.calnovan.utils.FileUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class RNVideoBoxModule extends ReactContextBaseJavaModule {

    /**
     * Kept to pass to VideoProcessor.processor.
     */
    private ReactApplicationContext mReactContext;
    /**
     * Holds the promise of the latest call that assigned it. resolvePromise settles this field,
     * not a parameter.
     */
    private Promise mPromise;

    public RNVideoBoxModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }


    @ReactMethod
    public void compressMp4(final ReadableMap mp4Info, final Promise promise) {
        Timber.i("compressMp4: compressMp4 >>> ");

        final String input = mp4Info.getString("input");
        final String output = mp4Info.getString("output");
        final int frameRate = mp4Info.getInt("frameRate");
        final int bitrate = mp4Info.getInt("bitrate");

        // Proceeds only when both paths are non-empty and both the frame rate and the bitrate are
        // positive. mPromise is assigned only after these checks pass.
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(output) && frameRate > 0 && bitrate > 0) {

            mPromise = promise;
            try {
                Timber.i("compressMp4: before >>> " + FileUtils.getFileSize(input));

                VideoProcessor.processor(mReactContext)
                        .input(input)
                        .output(output)
                        .frameRate(frameRate)
                        .bitrate(bitrate)
                        .process();

                Timber.i("compressMp4: after >>> " + FileUtils.getFileSize(output));
                // Code 200 is sent only after process() returns without throwing. Any Exception
                // gives code 0.
                resolvePromise(200, "视频压缩成功");
            } catch (Exception e) {
                e.printStackTrace();
                resolvePromise(0, "视频压缩失败");
            }
        }
    }

    @ReactMethod
    public void appendMp4List(final ReadableArray mp4PathList, final String outputPath, final Promise promise) {

        // Assigned before validation, so invalid input still resolves, with code 0.
        mPromise = promise;

        // Needs at least two paths; a list with a single file counts as invalid input.
        if (null != mp4PathList && !TextUtils.isEmpty(outputPath) && mp4PathList.size() > 1) {

            try {
                // Arguments.toList returns plain objects, and each entry is used directly as a
                // file path.
                List<String> videoPathList = (List) Arguments.toList(mp4PathList);
                List<Movie> videoClipList = new ArrayList<>();
                for (String videoUri : videoPathList) {
                    Timber.i("videoUri = " + videoUri);
                    videoClipList.add(MovieCreator.build(videoUri));
                }

                // 把所有的audio、video切割对象都取出来
                List<Track> videoTracks = new LinkedList<>();
                List<Track> audioTracks = new LinkedList<>();
                for (Movie m : videoClipList) {
                    for (Track t : m.getTracks()) {
                        // "soun" and "vide" are the MP4 handler types for audio and video tracks.
                        // Tracks of any other type are not copied into the result.
                        if (t.getHandler().equals("soun")) {
                            audioTracks.add(t);
                        }
                        if (t.getHandler().equals("vide")) {
                            videoTracks.add(t);
                        }
                    }
                }

                // 最终合并后的Movie对象
                Movie result = new Movie();
                // 把所有视频切割对象依次放入movie对象
                if (!audioTracks.isEmpty()) {
                    // AppendTrack joins tracks end to end in list order. For example, clips A, B
                    // and C give one audio track A+B+C and one video track A+B+C.
                    result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                }
                if (!videoTracks.isEmpty()) {
                    result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                }

                // 把完整的movie对象输出到container盒子里
                Container out = new DefaultMp4Builder().build(result);

                // 最后把内容输出到本地
                FileChannel fc = new RandomAccessFile(String.format(outputPath), "rw").getChannel();
                // The built container is written to the output file through the channel, and the
                // channel is then closed.
                out.writeContainer(fc);
                fc.close();

                resolvePromise(200, "视频合并成功");
            } catch (IOException e) {
                e.printStackTrace();
                resolvePromise(0, "视频合并失败");
            }

        } else {
            resolvePromise(0, "输入参数错误");
        }
    }

    /**
     * Builds a {code, message} map and does nothing when mPromise is null.
     */
    private void resolvePromise(int code, final String message) {
        WritableMap responseWrap = Arguments.createMap();
        responseWrap.putInt("code", code);
        responseWrap.putString("message", message);

        if (null != mPromise) {
            mPromise.resolve(responseWrap);
        }
    }

    @Override
    public String getName() {
        return "RNVideoBoxModule";
    }
}
