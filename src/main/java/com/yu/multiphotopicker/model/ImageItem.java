/*
 * Serializable record of one image; isSelected starts false for each new item.
 */
package com.yu.multiphotopicker.model;

import java.io.Serializable;

/**
 * 一张图片：本地路径或服务器地址
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected = false;
}
