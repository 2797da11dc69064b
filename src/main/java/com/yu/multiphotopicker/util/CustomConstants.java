package com.yu.multiphotopicker.util;

import com.yu.multiphotopicker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图页面与发布页面共用的数据
 */
public class CustomConstants {
    //当前页面已选的图片
    public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
    //备份（营业图片）
    public static List<ImageItem> mDataList2 = new ArrayList<ImageItem>();
    //选图页面要显示的相册图片（相册可有数千张，放进Intent会超出Binder传输上限）
    public static List<ImageItem> mBucketImageList = new ArrayList<ImageItem>();
    //是否有新选的图片
    public static boolean isChos = false;
}
