package com.ixvavio.online.model;

public class AnswerResponse {
	private String AnswerNo;
	
	private String status;

	/**
	 * @return the answer
	 */
	public String getAnswerNo() {
		return AnswerNo;
	}

	/**
	 * @param answer the answer to set
	 */
	public void setAnswerNo(String answer) {
		this.AnswerNo = answer;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	
}
