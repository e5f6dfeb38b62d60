/*
 * Carries app-level settings as public fields: theme, version and update data, startup images,
 * user-centre layout and assorted flags, with no logic beyond what it inherits from BaseBean.
 */
package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppVersionBean extends BaseBean {

    public int AppType;
    public String ThemeBaseUrl;
    public String ThemeName;
    public int CanHorizontalMove;
    public Map<String, Object> extraModelMap;
    public Map<String, String> extraModelValueMap;


    /**
     * Set to 3 when an instance is built through its constructor, so that is the value kept when
     * nothing later assigns it.
     */
    public int loadingTime = 3;

    public int SetThemeGray;

    public int navUpdateTime;

    public int isShowExpression;

    public int isNavUpdated;

    public long navUpdateTimestamp;

    public String version;
    public String info;
    public String download;
    public int versionCode;
    public int isForceUpdate;


    public List<ImgBean> startPhotoList;

    public int communityShowType;

    public userCenterListBean userCenterList;
    public UserCenterBean userCenterModule;

    public ArrayList<String> userCenterPhotoList;

    public List<AppSelfSetting> appSelfSetting;
    public String VideoListUrl;
    public int LiveEnable;

    public String ActivityListUrl;


    public String Href;

    /**
     * A non-static inner class, so creating one with new needs an enclosing AppVersionBean
     * instance; it adds url and publisherId to NewsListBean.
     */
    public class ImgBean extends NewsListBean {
        public String url;
        public String publisherId;
    }
}
