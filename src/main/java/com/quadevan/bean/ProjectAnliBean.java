/*
 * Wraps a response holding a result state, a message and a Data payload that pairs a single
 * PingLunBean.Datass.PingLunItem comment with a single ProjectItem project.
 */
package com.quadevan.bean;

public class ProjectAnliBean {
	private Data data;
	private String msg;
	private String resultState;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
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
	 * Data is a non-static inner class, so it can only be created against an enclosing
	 * ProjectAnliBean instance. Each of its two fields stays null until it is set.
	 */
	public class Data {
		private PingLunBean.Datass.PingLunItem comment;
		private ProjectItem project;

		public PingLunBean.Datass.PingLunItem getComment() {
			return comment;
		}

		public void setComment(PingLunBean.Datass.PingLunItem comment) {
			this.comment = comment;
		}

		public ProjectItem getProject() {
			return project;
		}

		public void setProject(ProjectItem project) {
			this.project = project;
		}

	}
}
