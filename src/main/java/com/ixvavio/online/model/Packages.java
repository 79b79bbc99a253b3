/*
 * Plain data holder for one test package. Its fields cover identity, price, duration, attempt and
 * purchase state, free-test info and a nested list of Subjects. Every field is a String or a list,
 * so counts, prices and times arrive as text and callers parse them. getOrderid/setOrderid and
 * getOrderId/setOrderId read and write the same orderid field. totalquestion and totalQuestion, by
 * contrast, are two separate fields with their own accessors.
 */
package com.ixvavio.online.model;

import java.util.ArrayList;
import java.util.List;

public class Packages {
	private String packageId;
	private String packageName;
	private String totalTest;
	private String packageTime;
	private String totalquestion;
	/**
	 * Set only by the five-argument constructor or by setGenre; the no-argument constructor leaves
	 * it null.
	 */
	private ArrayList<String> genre;
	/**
	 * A separate field from totalquestion above, with a name that differs only in case, so
	 * getTotalQuestion and getTotalquestion return different values.
	 */
	private String totalQuestion;
	private String testLimit;
	private String testId;
	private String testName;
	private String totalAttempts;
	private String bought;
	private String packagePrice;
	private String duration;
	private String packageVersion;
	private String newApiPackage;
	private String attemptLeft;
	private String orderid;
	private String free_test;
	private String free_test_id;
	/**
	 * Held by reference: setSubjects stores the caller's list and getSubjects returns that same
	 * list, so changes made through either side show in the other.
	 */
	private List<Subjects> subjects;
	private String testData;
	private String packageDescription;

	public String getPackageDescription() {
		return packageDescription;
	}

	public void setPackageDescription(String packageDescription) {
		this.packageDescription = packageDescription;
	}

	public String getTestData() {
		return testData;
	}

	public void setTestData(String testData) {
		this.testData = testData;
	}

	public List<Subjects> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<Subjects> subjects) {
		this.subjects = subjects;
	}

	public String getFree_test() {
		return free_test;
	}

	public void setFree_test(String free_test) {
		this.free_test = free_test;
	}

	public String getFree_test_id() {
		return free_test_id;
	}

	public void setFree_test_id(String free_test_id) {
		this.free_test_id = free_test_id;
	}

	public String getAttemptLeft() {
		return attemptLeft;
	}

	public void setAttemptLeft(String attemptLeft) {
		this.attemptLeft = attemptLeft;
	}

	/**
	 * Reads the same field as getOrderId further down.
	 */
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getTestId() {
		return testId;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public String getTotalQuestion() {
		return totalQuestion;
	}

	public void setTotalQuestion(String totalQuestion) {
		this.totalQuestion = totalQuestion;
	}

	public String getTotalAttempts() {
		return totalAttempts;
	}

	public void setTotalAttempts(String totalAttempts) {
		this.totalAttempts = totalAttempts;
	}

	public String getTestLimit() {
		return testLimit;
	}

	public void setTestLimit(String testLimit) {
		this.testLimit = testLimit;
	}

	public ArrayList<String> getGenre() {
		return genre;
	}

	public void setGenre(ArrayList<String> genre) {
		this.genre = genre;
	}

	/**
	 * @return the totalquestion
	 */
	public String getTotalquestion() {
		return totalquestion;
	}

	/**
	 * @param totalquestion the totalquestion to set
	 */
	public void setTotalquestion(String totalquestion) {
		this.totalquestion = totalquestion;
	}

	/**
	 * @return the duration
	 */
	public String getDuration() {
		return duration;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * @return the newApiPackage
	 */
	public String getNewApiPackage() {
		return newApiPackage;
	}
	/**
	 * @return the OrderId
	 */
	public String getOrderId() {
		return orderid;
	}
	/**
	 * @param newApiPackage the newApiPackage to set
	 */
	public void setNewApiPackage(String newApiPackage) {
		this.newApiPackage = newApiPackage;
	}
	/**
	 * @param orderId the orderid to set
	 */
	public void setOrderId(String orderId) {
		// Writes the same orderid field as setOrderid, so whichever runs later wins.
		this.orderid = orderId;
	}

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
	 * Leaves every field null until setters run.
	 */
	public Packages() {
		super();
	}
	/**
	 * @return the packagePrice
	 */
	public String getPackagePrice() {
		return packagePrice;
	}

	/**
	 * @param packagePrice the packagePrice to set
	 */
	public void setPackagePrice(String packagePrice) {
		this.packagePrice = packagePrice;
	}

	/**
	 * Sets only the id, name, test count, time and genre; price, subjects, order id and the
	 * remaining fields stay null.
	 */
	public Packages(String packageId, String packageName, String totalTest,
					String packageTime, ArrayList<String> genre) {
		super();
		this.packageId = packageId;
		this.packageName = packageName;
		this.totalTest = totalTest;
		this.packageTime= packageTime;
		this.genre = genre;
	}
	public String getPackageId() {
		return packageId;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getTotalTest() {
		return totalTest;
	}
	public void setTotalTest(String totalTest) {
		this.totalTest = totalTest;
	}
	public String getPackageTime() {
		return packageTime;
	}
	public void setPackageTime(String packageTime) {
		this.packageTime = packageTime;
	}

	public String getPackageVersion() {
		return packageVersion;
	}

	public void setPackageVersion(String packageVersion) {
		this.packageVersion = packageVersion;
	}
}
