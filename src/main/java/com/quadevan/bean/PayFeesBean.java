/*
 * Wraps a response made of a result state, a message and a Datas payload, which lists PayFees
 * entries alongside a total kept as text.
 */
package com.quadevan.bean;

import java.util.List;

public class PayFeesBean {
	private Datas data;
	private String msg;
	private String resultState;

	public Datas getData() {
		return data;
	}

	public void setData(Datas data) {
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
	 * Datas is a non-static inner class, so creating one with new requires an enclosing
	 * PayFeesBean instance. totalMoney is stored as given and is not computed from payFeesLogs.
	 */
	public class Datas {
		private List<PayFees> payFeesLogs;
		private String totalMoney;

		public List<PayFees> getPayFeesLogs() {
			return payFeesLogs;
		}

		public void setPayFeesLogs(List<PayFees> payFeesLogs) {
			this.payFeesLogs = payFeesLogs;
		}

		public String getTotalMoney() {
			return totalMoney;
		}

		public void setTotalMoney(String totalMoney) {
			this.totalMoney = totalMoney;
		}
		
		
	}
}
