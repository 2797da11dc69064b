/*
 * Wraps a paged response whose payload is a three-level tree: ServiceArea holds a list of
 * ProviceItem entries, each ProviceItem holds CityItem children, and each CityItem holds
 * DistricItem children. The levels repeat largely the same code, name, level, parent and isAllArea
 * fields. Each level is a non-static inner class of the level above, so creating one with new
 * needs an instance of its enclosing class. TeacherMyBean reuses the ProviceItem type for its own
 * area list.
 */
package com.quadevan.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceAreaBean {
	private ServiceArea data;
	private String msg;
	private String resultState;

	public ServiceArea getData() {
		return data;
	}

	public void setData(ServiceArea data) {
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

	public class ServiceArea {
		private List<ProviceItem> cityList;
		/**
		 * pageIndex and totalPage are text, so a paging check such as pageIndex "2" against
		 * totalPage "10" must parse both values before comparing them.
		 */
		private String pageIndex;
		private String totalPage;

		public List<ProviceItem> getCityList() {
			return cityList;
		}

		public void setCityList(List<ProviceItem> cityList) {
			this.cityList = cityList;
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

		/**
		 * ProviceItem has only getters, so code outside it can read cityName, id, isAllArea and
		 * its children but has no setter to change them.
		 */
		public class ProviceItem {
			private List<CityItem> childrens;
			private String cityCode;
			private String cityLevel;
			private String cityName;
			private String createMan;
			private String createTime;
			private String id;
			private String isAllArea;
			private String parentId;
			private String parentName;
			private String userId;

			public String getCityName() {
				return cityName;
			}

			public String getId() {
				return id;
			}

			public String getIsAllArea() {
				return isAllArea;
			}

			public List<CityItem> getChildrens() {
				return childrens;
			}

			/**
			 * Unlike the level above, CityItem has setters for parentId, parentName and isAllArea,
			 * while its other fields stay read-only to outside code.
			 */
			public class CityItem implements Serializable {

				private List<DistricItem> childrens;
				private String cityCode;
				private String cityLevel;
				private String cityName;
				private String createMan;
				private String id;
				private String isAllArea;
				private String parentId;
				private String parentName;
				private String userId;

				public String getParentId() {
					return parentId;
				}

				public void setParentId(String parentId) {
					this.parentId = parentId;
				}

				public String getParentName() {
					return parentName;
				}

				public void setParentName(String parentName) {
					this.parentName = parentName;
				}

				public String getIsAllArea() {
					return isAllArea;
				}

				public void setIsAllArea(String isAllArea) {
					this.isAllArea = isAllArea;
				}

				public String getCityName() {
					return cityName;
				}

				public String getId() {
					return id;
				}

				public List<DistricItem> getChildrens() {
					return childrens;
				}

				/**
				 * 区县
				 * 
				 *
				 */
				public class DistricItem implements Serializable {
					/**
					 * The innermost level types its childrens field as List<Object> and has no
					 * getter for it, so nothing below this level can be reached through these
					 * accessors.
					 */
					private List<Object> childrens;
					private String cityCode;
					private String cityLevel;
					private String cityName;
					private String createMan;
					private String id;
					private String isAllArea;
					private String parentId;
					private String parentName;
					private String userId;

					public String getCityName() {
						return cityName;
					}

					public String getId() {
						return id;
					}

				}

			}
		}
	}
}
