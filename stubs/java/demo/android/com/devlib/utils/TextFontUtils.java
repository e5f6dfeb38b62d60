package demo.android.com.devlib.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the vendor developer library's font helper (demo.android.com.devlib), served by no
 * registry. The library's own fonts don't come with the app here, so setFonts leaves a text view
 * in the app's font.
 */
public class TextFontUtils {
    public static void setFonts(Context context, TextView textView) {
    }
}
