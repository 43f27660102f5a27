// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder cannot load on the
// JVM: a Drawable that shows the GIF's first frame (decoded with BitmapFactory). It
// plays from creation: one loop lasts LOOP_MS, then it stops on the first frame and its
// AnimationListeners are told once, on the main thread. stop() ends playing (and cancels a pending
// report); start() plays one more loop.
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the GIF once into a single Bitmap that draw() scales into the bounds. Every constructor
 * ends in the byte-array one, which starts a timed loop, and the posted mLoopEnd then stops it and
 * notifies the listeners. Unlike the library, which decodes and shows every frame with its own
 * timing, this stub draws only the first frame over a fixed one-second loop.
 */
public class GifDrawable extends Drawable implements Animatable {
    /** Length of one loop of the stand-in's playback. */
    private static final long LOOP_MS = 1000;

    private final Bitmap mFrame;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> mListeners = new ArrayList<AnimationListener>();
    private boolean mRunning;
    private long mStartTime;
    private final Runnable mLoopEnd = new Runnable() {
        @Override
        public void run() {
            mRunning = false;
            for (AnimationListener l : new ArrayList<AnimationListener>(mListeners)) {
                l.onAnimationCompleted();
            }
        }
    };

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(res.openRawResource(id));
    }

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        this(assets.open(assetName));
    }

    public GifDrawable(String filePath) throws IOException {
        this(new File(filePath));
    }

    public GifDrawable(File file) throws IOException {
        this(new FileInputStream(file));
    }

    public GifDrawable(InputStream stream) throws IOException {
        this(readAll(stream));
    }

    public GifDrawable(AssetFileDescriptor afd) throws IOException {
        this(afd.createInputStream());
    }

    public GifDrawable(FileDescriptor fd) throws IOException {
        this(new FileInputStream(fd));
    }

    public GifDrawable(ByteBuffer buffer) throws IOException {
        this(toBytes(buffer));
    }

    public GifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        this(openUri(resolver, uri));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes == null) {
            throw new IOException("no GIF data");
        }
        mFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        start();
    }

    private static InputStream openUri(ContentResolver resolver, Uri uri) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private static byte[] toBytes(ByteBuffer buffer) {
        ByteBuffer b = buffer.duplicate();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        return bytes;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    public void addAnimationListener(AnimationListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        mMainHandler.postDelayed(mLoopEnd, LOOP_MS);
    }

    @Override
    public void stop() {
        mRunning = false;
        mMainHandler.removeCallbacks(mLoopEnd);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /** Milliseconds into the current loop (0 when not playing). */
    public int getCurrentPosition() {
        if (!mRunning) {
            return 0;
        }
        return (int) (Math.min(SystemClock.uptimeMillis() - mStartTime, LOOP_MS));
    }

    @Override
    public void draw(Canvas canvas) {
        if (mFrame != null) {
            canvas.drawBitmap(mFrame, null, getBounds(), mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrame != null ? mFrame.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrame != null ? mFrame.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
