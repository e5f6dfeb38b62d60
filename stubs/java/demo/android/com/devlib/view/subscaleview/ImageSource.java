package demo.android.com.devlib.view.subscaleview;

/**
 * Stand-in for the vendor developer library's copy of the subsampling image view's image source
 * (demo.android.com.devlib), served by no registry: hands on to the served
 * subsampling-scale-image-view library's ImageSource.
 */
public final class ImageSource {
    final com.davemorrissey.labs.subscaleview.ImageSource source;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    /** A file path (or a file:// or content:// URI). */
    public static ImageSource uri(String uri) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(uri));
    }
}
