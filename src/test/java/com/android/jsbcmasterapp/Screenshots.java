/*
 * Test helper that renders a view tree into an ARGB_8888 bitmap by drawing it onto a Canvas. It
 * writes such bitmaps as PNG files into the directory named by the screenshot.dir system property,
 * or target/screenshots, and tells by sparse sampling whether a bitmap holds more than one colour.
 */
package com.android.jsbcmasterapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws a window into a PNG under target/screenshots (needs @GraphicsMode(NATIVE)). */
final class Screenshots {
    private Screenshots() {}

    static Bitmap capture(Activity activity) {
        return capture(activity.getWindow().getDecorView());
    }

    static Bitmap capture(View decor) {
        // The size comes from the last layout pass, so the view must already be laid out;
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File save(Bitmap bitmap, String name) throws IOException {
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        // The result of mkdirs is not checked; if the directory is missing, the FileOutputStream
        // below throws instead.
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect; a false return from
            // compress is turned into an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed");
        }
        return png;
    }

    /** True when at least two sampled pixels differ. */
    static boolean hasContent(Bitmap bitmap) {
        // Every fourth pixel in each direction is compared with the top-left one; for a 100 by 100
        // bitmap that is 25 by 25 = 625 samples, so a difference lying only between sampled pixels
        // goes unseen.
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (bitmap.getPixel(x, y) != first) return true;
            }
        }
        return false;
    }
}
