/*
 * Shows a loading animation that is either a Lottie animation from the asset common.json or, when
 * that asset is missing, a frame animation from the loging_anim drawable. Every constructor runs
 * init, which inflates the layout, picks the mode once and shows only the matching child. loading
 * then starts or stops the chosen animation and shows or hides the whole view. The public speed is
 * read only when loading(true) starts a Lottie animation, so it must be set before that call.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;

import java.io.IOException;

public class LoadingView extends RelativeLayout {
    private AnimationDrawable animationDrawable;
    Context context;
    private LottieAnimationView lottie;
    public float speed=1.0f;
    private boolean islottie=false;
    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context=context;
        View view = View.inflate(context, R.layout.loading_layout, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView loadingImage = (ImageView) view.findViewById(R.id.loading_img);
        lottie = (LottieAnimationView) view.findViewById(R.id.lottie);
        loadingImage.setImageResource(Res.getDrawableID("loging_anim"));
        // The cast requires loging_anim to be a frame animation drawable. It is fetched in both
        // modes but runs only when no Lottie file exists.
        animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        // The mode is fixed here; an asset added after construction does not switch it.
        if(bAssetsFile("common.json")){
            this.islottie=true;
            lottie.setVisibility(VISIBLE);
            loadingImage.setVisibility(GONE);
            lottie.setAnimation("common.json");
        }else{
            this.islottie=false;
            loadingImage.setVisibility(VISIBLE);
            lottie.setVisibility(GONE);
        }

    }

    /**
     * Each true call restarts playback, and each false call cancels or stops it. GONE is used when
     * hiding, so the hidden view takes no space in the layout.
     */
    public void loading(boolean visibility){
        if(visibility){
            if(islottie){
                lottie.setSpeed(speed);
                lottie.playAnimation();
            }else
                animationDrawable.start();
            this.setVisibility(VISIBLE);
        }else {
            if(islottie){
                lottie.cancelAnimation();
            }else
                animationDrawable.stop();
            this.setVisibility(GONE);
        }
    }

    /**
     * Searches only the asset root, because list("") returns top-level names. The argument is
     * trimmed but asset names are not, and a listing failure counts as missing.
     */
    private boolean bAssetsFile(String name)
    {
        AssetManager am = context.getAssets();
        try
        {
            String[] list = am.list("");
            for (int i = 0; i < list.length; i++)
            {
                if (list[i].equals(name.trim()))
                {
                    Log.d("文件",name+"文件存在！！！！");
                    return true;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        //不存在
        Log.d("文件","文件不存在！");
        return false;
    }
}
