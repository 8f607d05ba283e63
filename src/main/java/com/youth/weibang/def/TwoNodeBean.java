/*
 * Holds one second-level node: a title, an id and a raw list of children. The constructor sets all
 * three to empty values, so none is null until a setter passes null.
 */
package com.youth.weibang.def;

import java.util.ArrayList;

/**
 * @ClassName: TwoNodeBean
 * @Description: 第二级节点
 */
public class TwoNodeBean {

    private String title; // 名称
    private String id; //  ID
    private ArrayList childs;

    public TwoNodeBean() {
        this.title = "";
        this.id = "";
        this.childs = new ArrayList();
    }

    public ArrayList getChilds() {
        return childs;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setChilds(ArrayList childs) {
        this.childs = childs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
