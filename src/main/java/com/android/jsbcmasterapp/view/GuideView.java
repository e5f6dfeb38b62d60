/*
 * Builds a guide overlay from the guide_view layout and sizes its five images to the screen width
 * held in MyApplication.width. Each height is a fixed fraction of that width, so the pictures keep
 * their shape on any screen.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.Utils;

public class GuideView extends RelativeLayout {
    private ImageView vojs_gudie_more,vojs_guide_person,image_person_below,vojs_guide_live,vojs_gudie_home;
    public Context context;
    /**
     * Inflates nothing and leaves context null; only the two-argument constructor, used when the
     * view is inflated from XML, builds the guide.
     */
    public GuideView(Context context) {
        super(context);
    }
    public GuideView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context=context;
        LayoutInflater.from(context).inflate(Res.getLayoutID("guide_view"),this);
        vojs_gudie_more= (ImageView) findViewById(Res.getWidgetID("vojs_gudie_more"));
        vojs_guide_person= (ImageView) findViewById(Res.getWidgetID("vojs_guide_person"));
        image_person_below= (ImageView) findViewById(Res.getWidgetID("image_person_below"));
        vojs_guide_live= (ImageView) findViewById(Res.getWidgetID("vojs_guide_live"));
        vojs_gudie_home= (ImageView) findViewById(Res.getWidgetID("vojs_gudie_home"));
        //首页
        setViewSize(vojs_guide_person,MyApplication.width,(int)(0.31851852f*MyApplication.width));
        // Fills the rest of an area that is (width minus 32dp) times 0.4005848 plus 60dp high,
        // below the 344px image. At width 1080, if dip2px gives 96 and 180: 984*0.4005848 + 180 -
        // 344 ≈ 230.
        int height=(int) (((MyApplication.width-Utils.dip2px(context,32))*0.4005848f)+Utils.dip2px(context,60)-(int)(0.31851852f*MyApplication.width));
        setViewSize(image_person_below,MyApplication.width,height);
        //联播
        setViewSize(vojs_guide_live,MyApplication.width,(int)(0.24814814f*MyApplication.width));
        //频道
        setViewSize(vojs_gudie_more,MyApplication.width,(int)(0.28411216f*MyApplication.width));
        //主页
        setViewSize(vojs_gudie_home,MyApplication.width,(int)(0.2962963f*MyApplication.width));
    }
    /**
     * Like the one-argument constructor, this inflates nothing.
     */
    public GuideView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Needs a view that already has layout parameters, as the views inflated into this layout do.
     * Only width and height are replaced, and the margins and rules stay as they are.
     */
    public void setViewSize(View view, int width, int height){
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width=width;
        lp.height=height;
        view.setLayoutParams(lp);
    }
}
