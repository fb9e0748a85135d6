package nec.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;

// Stand-in for the repackaged android-gif-drawable view: the served pl.droidsonroids.gif view.
public class GifImageView extends pl.droidsonroids.gif.GifImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
