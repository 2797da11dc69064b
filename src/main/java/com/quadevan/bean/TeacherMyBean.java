/*
 * Wraps a response whose TeacherItem payload gathers a TeacherObj detail record, a LoginItem, a
 * list of ProjectItem entries and a list of ProviceItem area trees taken from ServiceAreaBean. It
 * also carries paging values and several flag and count fields, all held as text. The accessors
 * only store and return references, so a list passed to a setter is shared with the caller and
 * later changes on either side are visible to both.
 */
package com.quadevan.bean;

import java.util.List;

import com.quadevan.bean.ServiceAreaBean.ServiceArea.ProviceItem;

public class TeacherMyBean {
	private TeacherItem data;
	private String msg;
	private String resultState;

	public TeacherItem getData() {
		return data;
	}

	public void setData(TeacherItem data) {
		this.data = data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getResultState() {
		return resultState;
	}

	public void setResultState(String resultState) {
		this.resultState = resultState;
	}

	/**
	 * TeacherItem is a non-static inner class, so creating one with new needs an enclosing
	 * TeacherMyBean instance.
	 */
	public class TeacherItem {
		private List<ProviceItem> areas;
		private String authenticationFlowState;
		private String indentEd;
		private String indentIng;
		private String isCollect;
		private String isSubscribe;
		private TeacherObj masterDetails;
		/**
		 * pageIndex and totalPage, like indentEd and indentIng, are strings that callers must
		 * parse before doing arithmetic with them.
		 */
		private String pageIndex;
		private List<ProjectItem> project;
		private String totalPage;
		private LoginItem user;

		public String getAuthenticationFlowState() {
			return authenticationFlowState;
		}

		public void setAuthenticationFlowState(String authenticationFlowState) {
			this.authenticationFlowState = authenticationFlowState;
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

		public String getIsCollect() {
			return isCollect;
		}

		public void setIsCollect(String isCollect) {
			this.isCollect = isCollect;
		}

		public List<ProjectItem> getProject() {
			return project;
		}

		public void setProject(List<ProjectItem> project) {
			this.project = project;
		}

		/**
		 * The areas list uses the same ProviceItem type as ServiceAreaBean, so its cities and
		 * their children are read through that type's getters.
		 */
		public List<ProviceItem> getAreas() {
			return areas;
		}

		public void setAreas(List<ProviceItem> areas) {
			this.areas = areas;
		}

		public String getIsSubscribe() {
			return isSubscribe;
		}

		public void setIsSubscribe(String isSubscribe) {
			this.isSubscribe = isSubscribe;
		}

		public TeacherObj getMasterDetails() {
			return masterDetails;
		}

		public void setMasterDetails(TeacherObj masterDetails) {
			this.masterDetails = masterDetails;
		}

		public String getIndentIng() {
			return indentIng;
		}

		public void setIndentIng(String indentIng) {
			this.indentIng = indentIng;
		}

		public String getIndentEd() {
			return indentEd;
		}

		public void setIndentEd(String indentEd) {
			this.indentEd = indentEd;
		}

		public LoginItem getUser() {
			return user;
		}

		public void setUser(LoginItem user) {
			this.user = user;
		}

	}
}
