/*
 * Holds app-wide settings as mutable static fields and resolves the colors and theme images that
 * screens read from them. Most color getters use one order: a non-empty value on theme wins, then
 * the matching plain field, then a hardcoded default, with getColor making the three-way choice.
 * Several getters return a fixed resource color instead while DevConfig.isFilter is set. Color
 * strings go through Color.parseColor, which throws IllegalArgumentException on text it cannot
 * parse, so every stored color string must be parseable.
 */
package com.android.jsbcmasterapp.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ThemeBean;

import demo.android.com.devlib.utils.DevConfig;

public class AppSettingConfig {
    public static String appID;
    public static String appSecret;
    public static String appFont;   //应用字体名
    public static String fontPathBold;
    public static String fontNameBold;
    public static String fontBoldType;
    public static String fontPathNormal;
    public static String fontNameNormal;
    public static String fontNormalType;
    public static String root;
    public static int corner;       //应用按钮圆角
    public static boolean isOpenBR;
    public static boolean isOpenTY;
    public static String mapAppkey;
    public static String publicServiceId;
    public static int bottomTabType; //底部导航样式
    public static String inviteCodeUrl;
    public static String aboutUsUrl;
    public static String themeUrl;
    public static int bannerStyle;
    public static int isShowReadCount;  //是否显示浏览量
    public static int isShowPublishTime; //是否显示接口时间
    public static String helpBannerImage;
    public static int isScore;      //app是否开启积分开关
    //底部导航文本颜色
    public static String tabTextColor;

    public static int personalCenterLocation;         //绑定手机号所在位置  0用户信息上  1个人中心上
    /** Where Qiniu uploads go (config.json's qiniuUpHost), e.g. "https://upload.example.com". */
    public static String qiniuUpHost;

    public static String headerColor;
    public static String textColor;
    public static String buttonColor;
    public static String bottomColor;
    public static String weather;       //是否需要显示app顶部天气

    public static String sTextColor;
    public static String sLineColor;

    public static String UMAppKeyAndroid;
    public static String sTabTextColor;   //底部选中导航文本颜色
    public static int period;       //布局底部编辑位置 1:上 2: 下
    public static String baiduAndroidAppKey;
    public static int adPeriod;     //启动页广告时长
    public static int cellLineStyle;        //新闻分割线样式 1：实线 2：虚线
    public static int realname;     //是否是实名写作
    public static String BonreeApmKeyAndroid;
    public static String BorneeApmConfigAddress;     //bonree地址
    public static String TingyunApmKeyAndroid;
    public static String TingyunApmConfigAddress;

    //是否开启布尔锐调试模式
    public static boolean DEBUGMODE;

    public static int navType;      //视频频道的列表样式
    public static int imagePos;     //列表多图模式 1:正常列表 2：单个图片三行列表

    public static String thirdAppId = "YOUR_THIRD_APP_ID";
    public static String appLiveSecret = "YOUR_APP_LIVE_SECRET";

    public static String thirdProductAppId = "YOUR_THIRD_PRODUCT_APP_ID";
    public static int tenantId = 5;

    /**
     * Starts as an empty ThemeBean, so the theme == null branches in the getters run only after
     * something assigns null here.
     */
    public static ThemeBean theme = new ThemeBean();  //主题

    //上次请求的时间戳
    public static long navUpdateTimestamp;
    public static int isNavUpdated;

    public static int debugMode;


    /***
     * 政务登陆 （登陆类型：1启动登陆 2收藏登陆 3订阅登陆 4评论登陆 5信息登陆 6退出登陆 7密码登陆）
     */
    public static int loginAction = 6;  //登陆来源,跳转登陆页面设置此值

    public static String clientId;

    public static String youZanAppKey;

    public static String duibaUrl;
    // 兑吧自动登录签名接口地址
    public static String duibaSignUrl;

    // 优先取主题色，其次取默认色，都为空时返回默认值
    private static int getColor(String themeColor, String defaultColor, int defaultRes) {
        // Null and empty strings both count as missing. For example, themeColor "" with
        // defaultColor "#333333" returns the parsed "#333333", and both empty returns defaultRes
        // unchanged.
        if (!TextUtils.isEmpty(themeColor)) {
            return Color.parseColor(themeColor);
        } else if (!TextUtils.isEmpty(defaultColor)) {
            return Color.parseColor(defaultColor);
        } else {
            return defaultRes;
        }
    }

    public static int getTabTextColor() {
        // Opaque black, used when neither the theme nor tabTextColor supplies a color.
        int tabColor = Color.BLACK;
        // Without a theme only tabTextColor is consulted; with one, theme.tabTextColor takes
        // priority, and Color.BLACK remains the last resort in both cases.
        if (theme == null) {
            if (!TextUtils.isEmpty(tabTextColor)) {
                tabColor = Color.parseColor(tabTextColor);
            }
        } else {
            tabColor = getColor(theme.tabTextColor, tabTextColor, tabColor);
        }
        return tabColor;
    }

    public static int getHeaderColor() {
        // While the filter is on, the header color is 0, which as an ARGB int is fully
        // transparent; the same 0 is also the result when nothing is configured.
        if (DevConfig.isFilter) {
            return 0;
        }
        int color = 0;
        if (theme == null) {
            if (!TextUtils.isEmpty(headerColor)) {
                color = Color.parseColor(headerColor);
            }
        } else {
            color = getColor(theme.headerColor, headerColor, color);
        }
        return color;
    }

    public static boolean checkHasHeaderColor() {
        // Unlike getHeaderColor, when a theme exists only theme.headerColor counts. A plain
        // headerColor alone therefore reports false even though getHeaderColor would use it.
        if (theme == null) {
            return !TextUtils.isEmpty(headerColor);
        } else {
            return !TextUtils.isEmpty(theme.headerColor);
        }
    }

    public static int getsTextColor() {
        int color = Color.BLACK;
        if (theme == null) {
            if (!TextUtils.isEmpty(sTextColor)) {
                color = Color.parseColor(sTextColor);
            }
        } else {
            color = getColor(theme.sTextColor, sTextColor, color);
        }
        return color;
    }

    public static int getsSelectTextColor() {
        // Reads the same sources as getsTextColor; only the fallback differs, this fixed hex value
        // instead of black.
        int color = Color.parseColor("#f54343");
        if (theme == null) {
            if (!TextUtils.isEmpty(sTextColor)) {
                color = Color.parseColor(sTextColor);
            }
        } else {
            color = getColor(theme.sTextColor, sTextColor, color);
        }
        return color;
    }


    public static int getsLineColor() {
        // The filter check comes first, so a themed or configured line color is ignored while it
        // is on.
        if (DevConfig.isFilter) {
            return Res.getColor("list_news_title_light");
        }
        int color = Color.parseColor("#F54343");
        if (theme == null) {
            if (!TextUtils.isEmpty(sLineColor)) {
                color = Color.parseColor(sLineColor);
            }
        } else {
            color = getColor(theme.sLineColor, sLineColor, color);
        }
        return color;
    }

    public static int getsJSONLineColor() {
        if (DevConfig.isFilter) {
            return Res.getColor("list_news_title_light");
        }
        int color = Color.parseColor("#F54343");
        if (theme == null) {
            if (!TextUtils.isEmpty(sLineColor)) {
                color = Color.parseColor(sLineColor);
            }
        } else {
            // Passing "" as the theme value makes getColor pass over theme.sLineColor. With a
            // theme present, the result is sLineColor or the fixed default.
            color = getColor("", sLineColor, color);
        }
        return color;
    }

    public static int getsTabTextColor() {
        int tabColor = Color.BLACK;
        if (theme == null) {
            if (!TextUtils.isEmpty(sTabTextColor)) {
                tabColor = Color.parseColor(sTabTextColor);
            }
        } else {
            tabColor = getColor(theme.sTabTextColor, sTabTextColor, tabColor);
        }
        return tabColor;
    }

    public static int getsTabJSONTextColor(String color) {
        if (DevConfig.isFilter) {
            return Res.getColor("list_news_title_light");
        }
        int tabColor;
        if (theme == null) {
            if (!TextUtils.isEmpty(sTextColor)) {
                tabColor = Color.parseColor(sTextColor);
            } else {
                tabColor = Color.parseColor(color);
            }
        } else {
            // Color.parseColor(color) runs as an argument before getColor is entered, so whenever
            // a theme exists an unparseable color throws even if sTextColor would have won.
            // Passing null means the theme never contributes here.
            tabColor = getColor(null, sTextColor, Color.parseColor(color));
        }
        return tabColor;
    }

    public static int getTextColor() {
        if (DevConfig.isFilter) {
            return Res.getColor("list_news_title_light");
        }
        int color = Color.BLACK;
        if (theme == null) {
            if (!TextUtils.isEmpty(textColor)) {
                color = Color.parseColor(textColor);
            }
        } else {
            color = getColor(theme.textColor, textColor, color);
        }
        return color;
    }

    public static int getBottomColor() {
        // The default here is white, unlike the black default of the text getters.
        int color = Color.WHITE;
        if (theme == null) {
            if (!TextUtils.isEmpty(bottomColor)) {
                color = Color.parseColor(bottomColor);
            }
        } else {
            color = getColor(theme.bottomColor, bottomColor, color);
        }
        return color;

    }

    public static int getButtonColor() {
        int color = Color.parseColor("#F54343");
        // Ignores theme entirely: an empty buttonColor keeps the fixed default, and anything else
        // is parsed.
        if (TextUtils.isEmpty(buttonColor)) {
            color = Color.parseColor("#F54343");
        } else {
            color = Color.parseColor(buttonColor);
        }
        return color;
    }

    // 获取底部栏主题图
    public static String getBottomBarBg() {
        // Returns the theme's bottom image only when JsonUtils.checkStringIsNull accepts it,
        // otherwise null, which callers must handle. The header and logo getters below follow the
        // same pattern.
        if (theme != null
                && JsonUtils.checkStringIsNull(theme.bottom)) {
            return theme.bottom;
        } else {
            return null;
        }
    }

    //获取头部图
    public static String getHeaderBarBg() {
        if (theme != null
                && JsonUtils.checkStringIsNull(theme.header)) {
            return theme.header;
        } else {
            return null;
        }
    }


    public static String getTopLogo() {
        if (theme != null
                && JsonUtils.checkStringIsNull(theme.topLogo)) {
            return theme.topLogo;
        } else {
            return null;
        }
    }

    public static String getTopLogoLight() {
        if (theme != null
                && JsonUtils.checkStringIsNull(theme.topLogoLight)) {
            return theme.topLogoLight;
        } else {
            return null;
        }
    }

    public static int getTextColorNoTheme() {
        // Same filter check and black fallback as getTextColor, but theme is never consulted, so a
        // themed text color does not apply here.
        if (DevConfig.isFilter) {
            return Res.getColor("list_news_title_light");
        }
        int color = Color.BLACK;
        if (!TextUtils.isEmpty(textColor)) {
            color = Color.parseColor(textColor);
        }
        return color;
    }


    public static int getSelectedTextColorNoTheme() {
        // Theme-independent counterpart of getsSelectTextColor, with the same fixed fallback.
        int color = Color.parseColor("#f54343");
        if (!TextUtils.isEmpty(sTextColor)) {
            color = Color.parseColor(sTextColor);
        }
        return color;
    }

}
