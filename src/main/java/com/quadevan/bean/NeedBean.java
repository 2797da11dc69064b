/*
 * Holds a paged reply of resultState, msg and a Datassr whose needs list holds NeedsItem entries,
 * with pageIndex and totalPage as strings. It has the same shape as ApplyBean except for the list
 * key.
 */
package com.quadevan.bean;

import java.util.List;

public class NeedBean {
    private String resultState;
    private String msg;
    private Datassr data;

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

    public Datassr getData() {
        return data;
    }

    public void setData(Datassr data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing NeedBean.
     */
    public class Datassr{
        private List<NeedsItem> needs;
        /**
         * Page numbers are strings; compare them only after parsing, since "10" sorts before "9"
         * as text.
         */
        private String pageIndex;
        private String totalPage;

        public List<NeedsItem> getNeeds() {
            return needs;
        }

        public void setNeeds(List<NeedsItem> needs) {
            this.needs = needs;
        }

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
