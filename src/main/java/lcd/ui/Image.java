package lcd.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import engine.core.Platform;

import java.io.IOException;
import java.io.InputStream;

/** An immutable picture: a PNG from the assets or a region cut from another Image. */
public final class Image {
    final Bitmap bitmap;

    private Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Loads an asset by its path, e.g. "help.png". */
    public static Image load(String name) throws IOException {
        InputStream in = Platform.context.getAssets().open(name);
        try {
            Bitmap b = BitmapFactory.decodeStream(in);
            if (b == null) {
                throw new IOException("not an image: " + name);
            }
            return new Image(b);
        } finally {
            in.close();
        }
    }

    public static Image createImage(Image src, int x, int y, int w, int h) {
        return new Image(Bitmap.createBitmap(src.bitmap, x, y, w, h));
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
