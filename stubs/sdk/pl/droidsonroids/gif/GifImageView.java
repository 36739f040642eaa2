// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifImageView: an ImageView whose android:src (or image
// resource) becomes a GifDrawable of the resource's first frame; resources that don't decode show as usual.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int src = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (src != 0) {
            setImageResource(src);
        }
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap firstFrame = BitmapFactory.decodeResource(getResources(), resId);
        if (firstFrame != null) {
            // Any image that decodes, GIF or not, is wrapped here, while the library shows non-GIF
            // resources as a plain image.
            setImageDrawable(new GifDrawable(getResources(), firstFrame));
        } else {
            super.setImageResource(resId);
        }
    }
}
