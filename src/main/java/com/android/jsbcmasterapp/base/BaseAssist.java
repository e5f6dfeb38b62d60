package com.android.jsbcmasterapp.base;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;

/**
 * Base of the assists that build a detail page's content for its fragment. The fragment sets
 * these listeners to hear what its top bar shows.
 */
public class BaseAssist {
    public getPublishInforMationListener getPublishInforMationListener;
    public OnShowReportListener showReportListener;
    public OnShowLineListener showLineListener;
    public OnHiddenTopBarListener onHiddenTopBarListener;

    /** The article's publisher, and the time to show under its name. */
    public interface getPublishInforMationListener {
        void getPublish(PubLishBean publish, long updateTime);
    }

    public interface OnShowReportListener {
        void showReport(int articleType);
    }

    /** The content has scrolled under the top bar. */
    public interface OnShowLineListener {
        void showLine();
    }

    public interface OnHiddenTopBarListener {
        void onHideTorbar();
    }
}
