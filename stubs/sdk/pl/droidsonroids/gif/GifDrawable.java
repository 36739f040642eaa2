// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable: shows the GIF's first frame and keeps whether
// it runs (the real decoder is native code the host can't load).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean running = true;

    /**
     * Package-private, unlike the library's public constructors taking a resource, file or stream.
     */
    GifDrawable(Resources res, Bitmap firstFrame) {
        super(res, firstFrame);
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
