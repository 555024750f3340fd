package app.core;

import android.pay.font.UiHelper;
import lcd.ui.Image;

import java.io.DataInputStream;
import java.io.IOException;

/** Opens asset files; images are "<name>.png" in the assets root. */
public final class AssetLoader {
    public static DataInputStream openStream(String name) throws IOException {
        return UiHelper.openAssetStream(name);
    }

    public static Image loadImage(String name) {
        return UiHelper.loadImage(name);
    }
}
