/*
 * Mirrors a reply whose data is a single CancleItem rather than a list.
 */
package com.quadevan.bean;

public class CancleReason {
    private String resultState;
    private CancleItem data;

    public String getResultState() {
        return resultState;
    }

    public CancleItem getData() {
        return data;
    }

    /**
     * Keeps imgList as one string, not a List, next to the tag and explainCancel text.
     */
    public static class CancleItem {
        private String imgList;
        private String tag;
        private String explainCancel;

        public String getImgList() {
            return imgList;
        }

        public String getTag() {
            return tag;
        }

        public String getExplainCancel() {
            return explainCancel;
        }
    }
}
