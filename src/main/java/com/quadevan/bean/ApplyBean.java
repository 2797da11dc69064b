/*
 * Holds one paged reply: resultState and msg, plus a NeedsObj with a list of NeedsItem under
 * applys and the page position. Values are strings with plain accessors; nothing is checked or
 * converted.
 */
package com.quadevan.bean;

import java.util.List;

public class ApplyBean {
    private NeedsObj data;

    public NeedsObj getData() {
        return data;
    }

    public void setData(NeedsObj data) {
        this.data = data;
    }

    private String resultState;
    private String msg;

    public String getResultState() {
        return resultState;
    }

    public void setResultState(String resultState) {
        this.resultState = resultState;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }



    /**
     * Non-static inner class, so an instance needs an enclosing ApplyBean.
     */
    public class NeedsObj{

        private List<NeedsItem> applys;

        public List<NeedsItem> getApplys() {
            return applys;
        }

        public void setApplys(List<NeedsItem> applys) {
            this.applys = applys;
        }

        /**
         * Page numbers are kept as text; callers must parse them before comparing.
         */
        private String pageIndex;
        private String totalPage;

        public String getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(String pageIndex) {
            this.pageIndex = pageIndex;
        }

        public String getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }
    }
}
