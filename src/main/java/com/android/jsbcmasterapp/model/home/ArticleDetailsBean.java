/*
 * Extends the news list item with detail fields and turns article HTML into a complete page for a
 * web view. getContent builds the head from the title, a stylesheet picked by font size, an
 * optional @font-face block from getMyfontStyle and scripts served from ConstData.WEB_HOST. It
 * then appends the body with the article markup. setParams adds one flag to the bundle before the
 * parent fills in the rest.
 */
package com.android.jsbcmasterapp.model.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ConstData;

import java.util.List;

/**
 * 新闻详情类
 */
public class ArticleDetailsBean extends NewsListBean {


    public String shareThumbnail;
    public String htmlContent;
    public String tag;
    public int isLiked;
    public String url;
    public List<NewsListBean> recommendArticles;
    public List<NewsListBean> ads;
    /**
     * 赋值字体样式
     */
    private static final String MYFONT_STYLE = "<style type=\"text/css\">\n" +
            "@font-face {\n" +
            "    font-family: MyFont;\n" +
            "    src: url(\"file:///android_asset/myfont.otf\")\n" +
            "}\n" +
            ".title {\n" +
            "    font-family: MyFont;\n" +
            "}\n" +
            "</style>";


    /**
     * 赋值字体样式
     */
    private String getMyfontStyle() {
        // With no normal font configured, the head gets an empty string here, so the page keeps
        // whatever fonts the linked stylesheets set.
        if (TextUtils.isEmpty(AppSettingConfig.fontNameNormal)) {
            return "";
        }
        return "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/" + AppSettingConfig.fontNameNormal + AppSettingConfig.fontNormalType + "\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: MyFont;\n" +
                "}\n" +
                "</style>";
    }


    /**
     * Returns one HTML string: the head and style block below, then a body whose content div holds
     * two non-breaking spaces followed by newContent as raw markup.
     */
    public String getContent(Context context, String newsCreateTime, String newsTitle, int fontsize, String newContent, PubLishBean mc_vip_users, String themeUrl, String desc) {
        String document = "";
        // A desc longer than 20 characters is cut to its first 20 plus "...", e.g. 25 characters
        // become 23; null, empty or shorter values stay as they are.
        if (!TextUtils.isEmpty(desc)) {
            if (desc.length() > 20) {
                desc = desc.substring(0, 20) + "...";
            }
        }
        // Starts at the standard sheet, so any fontsize outside 0 to 3 gets the same file as case
        // 1.
        String fontSizeCss = "news-part-fontsize.css";
        switch (fontsize) {
            case 0://0.小号
                fontSizeCss = "news-part-fontsize-s.css";
                break;
            case 1://1.标准
                fontSizeCss = "news-part-fontsize.css";
                break;
            case 2://2.大号
                fontSizeCss = "news-part-fontsize-b.css";
                break;
            case 3://3超大号
                fontSizeCss = "news-part-fontsize-sb.css";
                break;
        }


        // Stylesheets load before getMyfontStyle's block and the scripts after it, all from
        // WEB_HOST plus common/, so the page needs that host reachable to be styled.
        String head = "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                "\n" +
                "<head>\n" +
                "    <meta name=\"viewport\"\n" +
                "        content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />\n" +
                "    <meta name=\"format-detection\" content=\"telphone=no, email=no\" />\n" +
                "<title>" + newsTitle + "</title>" +
                "    <link rel=\"stylesheet\" href=\"" + ConstData.WEB_HOST + "common/news-part.css\" type=\"text/css\" />\n" +
                "    <link href=\"" + ConstData.WEB_HOST + "common/" + fontSizeCss + "\" rel=\"stylesheet\" type=\"text/css\">\n" +
                getMyfontStyle() +
                " <script src=\"" + ConstData.WEB_HOST + "common/jquery-3.3.1.min.js\"></script>\n" +
                " <script src=\"" + ConstData.WEB_HOST + "common/jquery.mobile-events.min.js\"></script>\n" +
                " <script src=\"" + ConstData.WEB_HOST + "common/news-part.js\"></script>\n" +
                "</head>\n" +
                "<style>\n" +
                "    * {\n" +
                "        margin: 0;\n" +
                "        padding: 0\n" +
                "    }\n" +
                "\n" +
                "    .info {\n" +
                "        display: flex;\n" +
                "        width: 100%;\n" +
                "        justify-content: flex-start;\n" +
                "        padding: 0 4%;\n" +
                "        margin:10px 0;\n" +
                "    }\n" +
                "\n" +
                "    .info img {\n" +
                "        width: 28px;\n" +
                "        height: 28px;\n" +
                "        border-radius: 100%;\n" +
                "        margin-right: 5px;\n" +
                "        margin-top: 7px;\n" +
                "    }\n" +
                "\n" +
                "    .from {\n" +
                "        overflow: hidden;\n" +
                "        flex: 1;\n" +
                "    }\n" +
                "\n" +
                "    .from p {\n" +
                "        font-size: 15px;\n" +
                "    }\n" +
                "\n" +
                "    .from-main {\n" +
                "        overflow: hidden;\n" +
                "    }\n" +
                "\n" +
                "    .from-main span {\n" +
                "        font-size: 12px;\n" +
                "        color: #ccc;\n" +
                "        margin-right: 5px;\n" +
                "    }\n" +
                "</style>";
        String body = "" +
                "<body>\n" +
                "    <div class=\"content\" id=\"app_news_content\">";
        // newContent goes in unescaped after the two &nbsp entities, so its tags are rendered as
        // page markup.
        document = head + body + "&nbsp&nbsp" + newContent + "</body></html>";
        return document;
    }

    @Override
    public void setParams(Bundle bundle, NewsListBean bean) {
        // Set before delegating, so if the parent setParams writes the same key, its value
        // replaces this one.
        bundle.putBoolean("isImageTranslucentTheme", true);
        super.setParams(bundle, bean);
    }
}
