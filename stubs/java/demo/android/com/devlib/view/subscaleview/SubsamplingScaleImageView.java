package demo.android.com.devlib.view.subscaleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the vendor developer library's copy of the subsampling image view
 * (demo.android.com.devlib), served by no registry: the served subsampling-scale-image-view
 * library's view, taking the library's own ImageSource.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {
    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setImage(ImageSource imageSource) {
        setImage(imageSource.source);
    }
}
