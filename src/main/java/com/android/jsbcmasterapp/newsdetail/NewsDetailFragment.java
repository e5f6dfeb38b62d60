/*
 * Shows a news article inside the app's base fragment and hands content, sharing, audio playback
 * and publisher navigation to a NewsTopBarAssist. getLayoutId reads the article id, inflates
 * publisher_layout into the bar's left and radio_play_layout and share_layout into its right, and
 * creates the assist, whose content view it returns. onViewCreated then wires the bar's views to
 * the assist through listener fields on it and calls the assist without a null check, so the
 * assist must exist by then. Lifecycle and result callbacks are forwarded to the assist, and
 * onDestroy releases it and its WebView.
 */
package com.android.jsbcmasterapp.newsdetail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.base.BaseAssist;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.newsdetail.model.NewsDetailAssist;
import com.android.jsbcmasterapp.newsdetail.model.NewsTopBarAssist;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.bumptech.glide.Glide;

public class NewsDetailFragment extends BaseFragment  {
    /**
     * Key under which this module's settings sit in ModuleConfig.modulesMap.
     */
    public static final String TAG = "newsdetail";
    private boolean isShowTop;
    public NewsDetailAssist assist;
    String id;
    /**
     * Guards onDestroy's teardown so the assist and its WebView are released at most once.
     */
    public boolean isDestory = false;

    @Override
    public void onPause() {
        super.onPause();
        // assist can be null before getLayoutId runs or after onDestroy cleared it.
        if(null != assist) {
            assist.onPause();
        }
    }

    @Override
    protected int getLayoutId() {
        // Needs an arguments bundle; a missing bundle throws here.
        id = getArguments().getString("id");
        // Requires an entry for TAG in ModuleConfig.modulesMap, or this call throws.
        ModuleConfig.modulesMap.get(TAG).getStyle();
        addBarLeft(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("publisher_layout"), null));

        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("radio_play_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("share_layout"), null));
        assist = new NewsTopBarAssist((AppCompatActivity) getActivity(), id);
        return assist.getContentView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Turns on hardware acceleration for the whole host window, not just this fragment's
        // views.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        super.onViewCreated(view, savedInstanceState);
        // Listener fields are set before assist.onViewCreated, so they are in place if the assist
        // calls them during its own setup.
        initListener();
        assist.onViewCreated(view);

        // isShowTop is false when the argument is absent, which hides the bar.
        isShowTop = getArguments().getBoolean("isShowTop");
        if(linear_bar!=null){
            if (isShowTop) {
                linear_bar.setVisibility(View.VISIBLE);
            } else {
                linear_bar.setVisibility(View.GONE);
            }
        }



    }

    private void initListener() {
        // rl_report and the other bar views are inherited fields that can be null; each block is
        // skipped when its view is.
        if(rl_report!=null) {

            if (assist != null) {
                assist.getPublishInforMationListener = new BaseAssist.getPublishInforMationListener() {
                    @Override
                    public void getPublish(PubLishBean publish, long updateTime) {
                        report_header_name.setText(publish.title);
                        report_header_time.setText(Utils.changeTimestamp2Date(String.valueOf(updateTime), "yyyy/MM/dd HH:mm"));
                        Glide.with(getActivity()).load(publish.photo).error(Res.getMipMapID("person_default")).into(reporter_image_header);
                    }
                };
                assist.showReportListener = new BaseAssist.OnShowReportListener() {
                    @Override
                    public void showReport(int articleType) {
                        // Only articleType 1 shows the reporter block; other types keep its space
                        // with INVISIBLE rather than removing it.
                        if (articleType == 1)
                            rl_report.setVisibility(View.VISIBLE);
                        else
                            rl_report.setVisibility(View.INVISIBLE);
                    }
                };
            }
            rl_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    assist.jumpPublish();
                }
            });
        }

        if(image_share!=null){
            image_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != assist)
                        assist.baseShare();
                }
            });
        }

        if(radio_play!=null){
            radio_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the update_small_player_pause local broadcast before the assist starts
                    // this article's audio.
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_small_player_pause"));
                    if (null != assist)
                        assist.radioPlay();
                }
            });
        }

        // The hide-bar listener is set only inside this block, so when view_line is null the
        // assist cannot hide the bar.
        if(view_line!=null) {
            assist.showLineListener = new BaseAssist.OnShowLineListener() {
                @Override
                public void showLine() {
                     view_line.setVisibility(View.VISIBLE);
                }
            };
            if(linear_bar!=null){
                assist.onHiddenTopBarListener = new BaseAssist.OnHiddenTopBarListener() {
                    @Override
                    public void onHideTorbar() {
                        linear_bar.setVisibility(View.GONE);
                    }
                };
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only portrait changes reach the assist; other orientations go to the base class alone.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (assist != null)
                assist.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results stop here and reach neither the assist nor its webJsAssist.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (assist != null)
            assist.onActivityResult(requestCode,resultCode,data);
        if(assist.webJsAssist!=null)
            assist.webJsAssist.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(assist.webJsAssist!=null)
            assist.webJsAssist.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Speech synthesis is stopped on every destroy, even when the assist was already released.
        BDSynthUtils.getInstance().stop(getActivity());

        try {
            // isDestory is set before teardown begins, so this block runs at most once even if a
            // step throws; assist is cleared last, after its WebView is destroyed.
            if(assist != null && !isDestory) {
                isDestory = true;
                assist.onDestroy();
                assist.getWebView().destroy();
                assist = null;
            }
        }catch (Exception e){
        }
    }
}
