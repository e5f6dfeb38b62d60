package demo.android.com.devlib.utils;

/**
 * Stand-in for the vendor developer library's settings (demo.android.com.devlib), served by no
 * registry. isFilter is the gray mode switch: when set, the app draws its pages in gray.
 */
public class DevConfig {
    public static boolean isFilter;
}
