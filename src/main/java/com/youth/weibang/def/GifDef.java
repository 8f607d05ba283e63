package com.youth.weibang.def;

import com.example.weibang.swaggerclient.model.CollectImage;
import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.youth.weibang.common.DbHelper;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 描述：我收藏的动图（表情）
 */
@Table(name = "gif_list")
public class GifDef {
    private int id = 0;
    private String gifId = "";
    private String name = "";
    private String url = "";

    @Transient
    private boolean checked = false;   // 编辑时是否选中

    public static List<GifDef> getGifDefs() {
        List<GifDef> list = null;
        try {
            list = DbHelper.findAll(GifDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<GifDef>() : list;
    }

    /**
     * 该地址的动图是否已收藏
     */
    public static boolean isExist(String url) {
        try {
            return DbHelper.findAllByWhere(GifDef.class,
                    "url = '" + String.valueOf(url).replace("'", "''") + "' LIMIT 1").size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 用服务器返回的收藏列表替换本地的
     */
    public static void save(ResBodyGetTopCollectImages resp) {
        if (resp == null || resp.getData() == null) return;
        try {
            DbHelper.deleteAll(GifDef.class);
            List<CollectImage> images = resp.getData().getImages();
            if (images == null) return;
            for (CollectImage image : images) {
                GifDef def = new GifDef();
                def.setGifId(image.getImageId());
                def.setName(image.getName());
                def.setUrl(image.getUrl());
                DbHelper.save(def);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGifId() {
        return gifId;
    }

    public void setGifId(String gifId) {
        this.gifId = gifId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
