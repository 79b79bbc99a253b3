package com.ixvavio.online.model;

public class PackageDetails {
	private String bought;
	private String testId;
	private String testLimit;
	private String testName;
	private String totalAttempts;
	private String totalQuestion;
	/**
	 * @return the bought
	 */
	public String getBought() {
		return bought;
	}
	/**
	 * @param bought the bought to set
	 */
	public void setBought(String bought) {
		this.bought = bought;
	}
	/**
	 * @return the testId
	 */
	public String getTestId() {
		return testId;
	}
	/**
	 * @return the testLimit
	 */
	public String getTestLimit() {
		return testLimit;
	}
	/**
	 * @param testLimit the testLimit to set
	 */
	public void setTestLimit(String testLimit) {
		this.testLimit = testLimit;
	}
	/**
	 * @param testId the testId to set
	 */
	public void setTestId(String testId) {
		this.testId = testId;
	}
	/**
	 * @return the testName
	 */
	public String getTestName() {
		return testName;
	}
	/**
	 * @param testName the testName to set
	 */
	public void setTestName(String testName) {
		this.testName = testName;
	}
	/**
	 * @return the totalQuestion
	 */
	public String getTotalQuestion() {
		return totalQuestion;
	}
	/**
	 * @param totalQuestion the totalQuestion to set
	 */
	public void setTotalQuestion(String totalQuestion) {
		this.totalQuestion = totalQuestion;
	}
	/**
	 * @return the totalAttempts
	 */
	public String getTotalAttempts() {
		return totalAttempts;
	}
	/**
	 * @param totalAttempts the totalAttempts to set
	 */
	public void setTotalAttempts(String totalAttempts) {
		this.totalAttempts = totalAttempts;
	}
	
	

}
