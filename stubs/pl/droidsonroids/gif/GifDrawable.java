// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native core cannot load off-device here.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An animated GIF, decoded frame by frame (with Glide's GIF decoder), that starts playing as soon as
 * it is made and plays each frame for its own delay while it is shown.
 */
public class GifDrawable extends Drawable {

    private final GifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    /** How many times the animation plays before it stops on its last frame; 0 plays forever. */
    private int loopCount;
    private int finishedLoops;
    private boolean running = true;
    private boolean frameScheduled;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frameScheduled = false;
            boolean lastFrame = decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1;
            if (lastFrame && loopCount != 0 && ++finishedLoops >= loopCount) {
                running = false;
                return;
            }
            decoder.advance();
            frame = decoder.getNextFrame();
            invalidateSelf();
        }
    };

    /** Reads the GIF of a raw or drawable resource; throws IOException if it is not a readable GIF. */
    public GifDrawable(Resources res, int id) throws IOException {
        byte[] data;
        try (InputStream in = res.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            data = out.toByteArray();
        } catch (Resources.NotFoundException e) {
            // A missing resource surfaces here as IOException, while android-gif-drawable lets
            // Resources.NotFoundException through.
            throw new IOException(e);
        }
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
            throw new IOException("resource " + id + " is not a readable GIF");
        }
        decoder = new StandardGifDecoder(new ArrayBitmapProvider(), header, ByteBuffer.wrap(data));
        decoder.advance();
        frame = decoder.getNextFrame();
        if (frame == null) {
            throw new IOException("resource " + id + " has no decodable frame");
        }
    }

    /**
     * loopCount starts at 0 here whatever the GIF declares, so the GIF plays forever until this is
     * called; android-gif-drawable takes the loop count from the file itself.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
        if (running && !frameScheduled && decoder.getFrameCount() > 1) {
            frameScheduled = true;
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + decoder.getNextDelay());
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            unscheduleSelf(nextFrame);
            frameScheduled = false;
        }
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static class ArrayBitmapProvider implements GifDecoder.BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}
