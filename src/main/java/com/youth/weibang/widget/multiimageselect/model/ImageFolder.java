/*
 * Pairs a directory name and path with the list of images in it. The loader fills the list through
 * getImages in newest-first order, so the first entry serves as the folder's cover.
 */
package com.youth.weibang.widget.multiimageselect.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册目录和其中的图片（按时间从新到旧）
 */
public class ImageFolder {
    private String name;
    private String path;
    private List<ImageItem> images = new ArrayList<>();

    public ImageFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the live list; callers such as the loader add to it directly.
     */
    public List<ImageItem> getImages() {
        return images;
    }

    /**
     * 封面：第一张图
     */
    public String getFirstImagePath() {
        // Returns an empty string when the folder has no images.
        return images.isEmpty() ? "" : images.get(0).getPath();
    }
}
