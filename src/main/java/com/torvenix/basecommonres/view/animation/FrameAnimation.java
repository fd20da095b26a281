/*
 * Plays a frame-by-frame animation in an ImageView from an XML resource whose item elements name
 * drawable resources and durations. start parses the XML on a background thread, reads each
 * referenced resource's raw bytes into a Frame, then posts playback to the view's thread.
 * showFrame shows one frame, recycles the bitmap of the frame before it, decodes the following
 * frame's bitmap ahead of time and schedules itself after the frame's duration, wrapping to frame
 * 0 after the last. The stopped flag ends the chain at the next showFrame call, and currentIndex
 * is state shared across those calls.
 */
package com.torvenix.basecommonres.view.animation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 帧动画
 */

public class FrameAnimation {
    private static FrameAnimation instance;

    public FrameAnimation() {
    }

    private boolean stopped = false;

    private final int BUFFER_SIZE = 4 * 1024; // 缓冲区大小

    private final int repeatCount = -1;

    private int currentIndex;

    /**
     * Holds one item's encoded image bytes and its duration in milliseconds; drawable is the
     * decoded bitmap while the frame is current or prepared, and loaded is the handshake flag
     * between the ahead-of-time decode and the delay timer.
     */
    public static class Frame {
        boolean loaded = false; // 是否已加载
        byte[] data; // 数据
        int duration; // 每帧时长
        Drawable drawable;
    }

    /**
     * Double-checked lazy creation under the class lock, returning one shared instance.
     */
    public static FrameAnimation getInstance() {
        if (instance == null) {
            synchronized (FrameAnimation.class) {
                if (instance == null) {
                    instance = new FrameAnimation();
                }
            }
        }

        return instance;
    }

    /**
     * 开始动画
     */
    public void start(final int resId, final ImageView imageView) {
        // Reset before loading so that an earlier setStopped(true) does not end the new run at its
        // first frame.
        stopped = false;
        loadFrames(resId, imageView);
    }

    /**
     * 加载帧
     */
    private void loadFrames(final int resId, final ImageView imageView) {
        final Context context = imageView.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Frame> frames = new ArrayList<Frame>();

                XmlResourceParser parser = context.getResources().getXml(resId);
                try {
                    int eventType = parser.getEventType();
                    while (eventType != XmlResourceParser.END_DOCUMENT) {
                        if (eventType == XmlResourceParser.START_DOCUMENT) {

                        } else if (eventType == XmlResourceParser.START_TAG) {
                            if (parser.getName().equals("item")) {
                                byte[] data = null;
                                // An item without a duration attribute, or with one that can't be
                                // read as an int, lasts 1000 ms.
                                int duration = 1000;
                                for (int i = 0; i < parser.getAttributeCount(); i++) {
                                    if (parser.getAttributeName(i).equals("drawable")) {
                                        // The first character of the reference string is dropped
                                        // and the rest parsed as the resource id, whose raw file
                                        // bytes are read rather than a Drawable.
                                        int id = Integer.parseInt(parser.getAttributeValue(i).substring(1));
                                        InputStream in = context.getResources().openRawResource(id);
                                        data = readBytes(in);
                                    } else if (parser.getAttributeName(i).equals("duration")) {
                                        duration = parser.getAttributeIntValue(i, 1000);
                                    }
                                }
                                Frame frame = new Frame();
                                frame.data = data;
                                frame.duration = duration;
                                frames.add(frame);
                            }
                        }

                        eventType = parser.next();
                    }

                    // Frames are handed over only after the whole document is parsed; posting runs
                    // playback on the view's thread, where setImageDrawable and the Handler in
                    // showFrame are used.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            playFrames(frames, imageView);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 播放帧
     */
    private void playFrames(List<Frame> frames, ImageView imageView) {
        showFrame(frames, imageView, 0);
    }

    /**
     * 显示帧
     */
    private void showFrame(final List<Frame> frames, final ImageView imageView, int index) {

        // Checked at the start of each frame, so a stop takes effect at the next frame change.
        if (stopped) {
            imageView.clearAnimation();
            System.gc();
            return;
        }

        currentIndex = index;
        final Frame frame = frames.get(currentIndex);
        // Frame 0 decodes its own bitmap because nothing prepares it ahead of time, on the first
        // pass or after wrapping; it also frees the last frame's bitmap from the previous loop.
        if (currentIndex == 0) {
            Frame last = frames.get(frames.size() - 1);
            if (last.drawable != null) {
                ((BitmapDrawable) last.drawable).getBitmap().recycle();
                last.drawable = null;
                last.loaded = false;
            }
            frame.drawable = new BitmapDrawable(imageView.getContext().getResources(), BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length));
        } else {
            // Other frames were decoded by the previous showFrame call, so only the previous
            // frame's bitmap is freed and its flag reset.
            Frame pre = frames.get(currentIndex - 1);
            if (pre.drawable != null) {
                ((BitmapDrawable) pre.drawable).getBitmap().recycle();
                pre.drawable = null;
                pre.loaded = false;
            }
        }
        imageView.setImageDrawable(frame.drawable);

        // The no-argument Handler binds to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view no longer shows this frame's drawable, the chain ends here without
                // advancing.
                if (imageView.getDrawable() == frame.drawable) {
                    if (currentIndex + 1 < frames.size()) {
                        Frame next = frames.get(currentIndex + 1);
                        // Advancing needs both the delay to pass and the next bitmap to be
                        // decoded; whichever reaches this check second finds loaded true and shows
                        // the next frame, while the first only sets the flag.
                        if (next.loaded) {
                            showFrame(frames, imageView, currentIndex + 1);
                        } else {
                            next.loaded = true;
                        }
                    } else {

                        // Wraps around: with three frames, after index 2 currentIndex becomes -1,
                        // and showFrame(0) recycles frame 2 and decodes frame 0 again.
                        currentIndex = -1;
                        showFrame(frames, imageView, currentIndex + 1);
                    }

                }
            }
        }, frame.duration);

        // The last frame has no successor to prepare; frame 0 is decoded by showFrame itself when
        // the loop wraps.
        if (currentIndex + 1 < frames.size()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Frame next = frames.get(currentIndex + 1);
                    next.drawable = new BitmapDrawable(imageView.getContext().getResources(), BitmapFactory.decodeByteArray(next.data, 0, next.data.length));
                    if (next.loaded) {
                        showFrame(frames, imageView, currentIndex + 1);
                    } else {
                        next.loaded = true;
                    }
                }
            }).run();
        }

    }

    /**
     * Takes effect at the next frame change, not immediately.
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * 读取byte
     */
    private byte[] readBytes(InputStream in) throws IOException {
        // Collects the whole stream in memory and returns its bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            copyStreamInt(in, out);
            return out.toByteArray();
        } finally {
            out.close();
        }
    }

    /**
     * {@link InputStream} 向 {@link OutputStream} 写入数据
     */
    private int copyStreamInt(InputStream input, OutputStream output) throws IOException {
        long count = copyStreamLong(input, output);
        // Counts beyond int range come back as -1; readBytes ignores the count and uses the
        // collected bytes.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * {@link InputStream} 向 {@link OutputStream} 写入数据
     */
    private long copyStreamLong(InputStream input, OutputStream output) throws IOException {

        return copyStreamSized(input, output, BUFFER_SIZE);
    }

    /**
     * {@link InputStream} 向 {@link OutputStream} 写入数据
     */
    private long copyStreamSized(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];

        return copyStreamBuffered(input, output, buffer);
    }

    /**
     * {@link InputStream} 向 {@link OutputStream} 写入数据
     */
    private long copyStreamBuffered(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        // read returns -1 at end of stream; each chunk of up to buffer.length bytes is written and
        // added to the count.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

}
