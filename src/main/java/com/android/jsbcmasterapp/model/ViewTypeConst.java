/*
 * Holds int codes for the display styles of list items, each a public static final constant with
 * no behaviour. Every value is distinct: most are multiples of ten from 0 to 210, with 11, 12 and
 * 62 among them, and a separate block runs from 90001 to 90005.
 */
package com.android.jsbcmasterapp.model;

/**
 * Codes are not declared in numeric order (140 follows 160, and 62 sits near the end), so scan the
 * whole class before choosing a new value.
 */
public class ViewTypeConst {

    //标准图一个
    public final static int JSBCShowTypeStandardImage = 10;
    //标准最左边图small
    public final static int JSBCShowTypeStandardImageLeft = 11;
    //标准最右边图small
    public final static int JSBCShowTypeStandardImageRight = 12;


    //大图一个
    public final static int JSBCShowTypeImageMiddle = 40;


    //标准大图
    public final static int JSBCShowTypeImageMiddleStandard = 50;

    //三张小图
    public final static int JSBCShowTypeThreeSmallImages = 80;


    //三张图三排显示
    public final static int JSBCShowTypeThreeImages = 90;


    //纯文本
    public final static int JSBCShowTypePureText = 0;

    //视频精选
    public final static int JSBCShowTypeVideoExc = 110;

    //广播电视直播插播图
    public final static int JSBCShowTypeBoardcastVideo = 120;

    //视频直播
    public final static int JSBCShowTypeInterfaceLiveVideo = 130;

    //广播电视专题
    public final static int JSBCShowTypeSpecialExc = 160;

    //服务号精选
    public final static int JSBCShowTypeServiceExc = 140;
    /**
     * With 90003 below and 90001, 90004 and 90005 further down, this belongs to the five-digit
     * block kept apart from the ten-step codes.
     */
    public final static int JSBCSHOWTYPE_PUBLIC_SERVICE_EVEN = 90002;//服务号专用样式(双行图片)
    public final static int JSBCSHOWTYPE_PUBLIC_SERVICE_ODD = 90003;//服务号专用样式(单行图片)

    //服务号Banner
    public final static int JSBCShowTypeServiceBanner = 150;
    //专题更多新闻
    public final static int JSBCSHOWTYPE_SPECIAL_TOPIC_MORE_NEWS = 90001;
    //服务号分组列表
    public final static int JSBCSHOWTYPE_PUBLIC_SECTIONLIST = 90004;


    //直播中纯文字
    public final static int LCShowTypeOnSiteOnlyText = 170;

    //直播中当行显示直播信息
    public final static int LCShowTypeOnSiteStandard = 180;

    //横向滑动显示
    public final static int JSBCShowTypeLateralSliding = 62;

    //短视频推荐
    public final static int JSBCSHOWTYPE_SHORTVIDEO_RECOMMAND = 90005;

    //电视台直播
    public final static int JSBCShowTypeTVLive = 200;

    //两边的新闻
    public final static int JSBCShowTypeTwoSideNews = 210;
}
