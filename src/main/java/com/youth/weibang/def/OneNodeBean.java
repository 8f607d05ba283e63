/*
 * Holds one first-level node of a two-level tree: an id, a title and a raw list of children, which
 * the constructor creates empty, so getChilds is non-null unless setChilds is given null.
 */
package com.youth.weibang.def;

import java.util.ArrayList;

/**
 * @ClassName: OneNodeBean
 * @Description: 第一级节点
 */
public class OneNodeBean {

    String id; // 节点ID
    String title; // 名称

    ArrayList childs; // 子类节点集合

    public OneNodeBean() {
        childs = new ArrayList();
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
