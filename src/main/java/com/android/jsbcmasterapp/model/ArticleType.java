/*
 * Integer codes for content types, matched against the articleType fields of the beans.
 * NewsListBean.Route branches on these codes to pick how to open an item, and
 * ChannelItem.getArticleType can change Node into Node_10001.
 */
package com.android.jsbcmasterapp.model;

public class ArticleType {
    /**
     * ChannelItem.getArticleType returns this code in place of Node when the item has a non-empty
     * child list.
     */
    public static final int Node_10001 = 10001; //多层目录
    public static final int GraphText = 10; // 图文
    public static final int Link = 20; // 链接
    /**
     * NewsListBean.Route opens another app for this type, using the settings in its ExtraJsonBean.
     */
    public static final int THIRD_APP = 21; // 第三方app
    public static final int PicSet = 30; // 图集
    public static final int Video = 40; // 视频
    public static final int Audio = 50; // 音频
    public static final int AudioAlbum = 51; // 专辑
    public static final int Feature = 60; // 专题
    /**
     * The values are not in numeric order, so a new code must be checked against the whole list;
     * two names with the same number cannot be told apart.
     */
    public static final int VojsVideoBlum = 63; // 视听精品
    public static final int Column = 61; // 专栏
    public static final int Live = 70; // 直播
    public static final int TVLive = 80;//电视直播
    public static final int AudioLive = 81;//电台直播
    public static final int Question = 90; // 问政
    public static final int PublicService = 91; // 服务
    /**
     * A ChannelItem stored with this code reports Node_10001 instead once it has children.
     */
    public static final int Node = 100; // 目录（新闻）
    public static final int MessageCenter = 110; // 消息中心
    public static final int PublisherIndex = 120; // 订阅首页
    public static final int PublisherDetail = 121;//订阅详情
    public static final int OnScene = 122;//现场列表
    public static final int OnSceneReporterDetail = 123;//记者
    public static final int SECTIONLIST = 130;//版面
    public static final int SECTIONLIST_GOVERMENT = 131;//版面
    /**
     * Route opens the mini program named by the item's extraId, and does nothing when extraId is
     * empty.
     */
    public static final int OPEN_WXMINIPROGRAM = 140;//微信小程序
    /**
     * Route has a branch for this code that does nothing, so such items open no screen from there.
     */
    public static final int LIVEGOODSHOME = 160;//生活馆
    public static final int LIVEGOODSDETAIL = 161;//生活馆
    public static final int DUI_BA = 170;//兑吧
    public static final int YOUZAN = 180;//有赞
    public static final int CityStory = 190;
    public static final int PersonalStory = 200;
    public static final int LiveCommunity = 2120;//直播互动首页
    //有声内容
    public static final int enjoyAudioList = 2102;//栏目列表
    public static final int enjoyAudioNew = 2103;//最新更新
    public static final int enjoyAudioHot = 2104;//最受欢迎
    public static final int AudioLiveAlbum = 2110;//直播专辑
    public static final int enjoyAudioCat = 2105;//专辑分类
	public static final int CommunityCircle   = 1851;//圈子
	public static final int CommunityTopic   = 1852;//圈子主题
    public static final int VojsAudioBlum = 2003;//音频专辑
}
