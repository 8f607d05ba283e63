package com.youth.weibang.def;

/**
 * 描述：表情，name为表情名，resId为其图片资源名（"del"为删除键）
 */
public class EmojiDef {
    private String name = "";
    private String resId = "";

    public static EmojiDef newDef(String name, String resId) {
        EmojiDef def = new EmojiDef();
        def.setName(name);
        def.setResId(resId);
        return def;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }
}
