// Stand-in for VideoProcessor (com.hw, a MediaCodec video transcoder; not served here). It takes the
// settings the app gives and refuses to transcode: process() throws, which the app's caller reports
// as a failed compression.
package com.hw.videoprocessor;

import android.content.Context;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input;
        private String output;
        private int frameRate;
        private int bitrate;

        public Processor input(String input) { this.input = input; return this; }
        public Processor output(String output) { this.output = output; return this; }
        public Processor frameRate(int frameRate) { this.frameRate = frameRate; return this; }
        public Processor bitrate(int bitrate) { this.bitrate = bitrate; return this; }

        public void process() throws Exception {
            // This always throws whatever the settings, where the library would transcode the
            // input into the output file.
            throw new UnsupportedOperationException("no video transcoder in this build: " + input);
        }
    }
}
