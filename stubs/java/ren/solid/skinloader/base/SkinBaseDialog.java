package ren.solid.skinloader.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the skin loader library's dialog base (ren.solid.skinloader), served by no
 * registry: a plain Dialog with the given theme. The app switches no skins at run time.
 */
public class SkinBaseDialog extends Dialog {
    public SkinBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
