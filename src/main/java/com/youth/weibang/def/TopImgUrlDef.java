/*
 * Pairs banner image addresses with their click links in simple url and link holders, both
 * starting as "".
 */
package com.youth.weibang.def;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：顶部轮播图的一张图：图片地址和点击链接
 */
public class TopImgUrlDef {
    private String url = "";
    private String link = "";

    /**
     * 图片与链接按下标配对；链接列表为null或较短时缺的链接为""
     */
    public static List<TopImgUrlDef> getTopImgUrlDefs(List<String> urls, List<String> links) {
        List<TopImgUrlDef> list = new ArrayList<>();
        if (urls == null) return list;
        // The result has one entry per url: urls [a, b, c] with links [x] give (a, x), (b, ""),
        // (c, ""), and links beyond the last url are dropped.
        for (int i = 0; i < urls.size(); i++) {
            TopImgUrlDef def = new TopImgUrlDef();
            def.setUrl(urls.get(i));
            def.setLink(links != null && i < links.size() ? links.get(i) : "");
            list.add(def);
        }
        return list;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
