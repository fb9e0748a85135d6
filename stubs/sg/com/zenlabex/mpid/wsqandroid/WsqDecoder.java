package sg.com.zenlabex.mpid.wsqandroid;

// Stand-in for the WSQ image decoder library of this name, which is not to be had; JNBIS decodes
// the WSQ data and the grey pixels become an Android Bitmap.

import android.graphics.Bitmap;
import android.graphics.Color;

import org.jnbis.api.Jnbis;

import java.io.InputStream;

public class WsqDecoder {

    public Image decode(InputStream input) {
        org.jnbis.api.model.Bitmap image = Jnbis.wsq().decode(input).asBitmap();
        byte[] grey = image.getPixels();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            int value = grey[i] & 0xff;
            pixels[i] = Color.rgb(value, value, value);
        }
        return new Image(Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
    }

    /** A decoded image. */
    public static final class Image {
        private final Bitmap bitmap;

        Image(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
