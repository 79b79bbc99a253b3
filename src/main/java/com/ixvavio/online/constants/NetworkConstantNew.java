/*
 * Holds a second endpoint table whose names overlap NetworkConstant, but whose BASE_URL-derived
 * paths use apiv2 instead. A class that sees both interfaces must qualify a shared name with the
 * interface name, because the same simple name maps to different URLs.
 */
package com.ixvavio.online.constants;

public interface NetworkConstantNew {
	public final static String BASE_URL="https://www.examsite.example/";
	public final static String BASE_URLNEW="https://examsite.example/rest/apiv3/";
	public final static String COUPON_CODE_NEW="https://examsite.example/rest/apiv3/coupon.php";
	public final static String TEST_QUESTIONS=BASE_URL+"rest/apiv2/questions_admin.php?function=getQuestions&assignTestId=";
	public final static String TEST_DETAILS=BASE_URL+"rest/apiv2/package_details.php?function=packageDetail&packageId=";
	public final static String GET_PACKAGES =BASE_URL+"rest/apiv2/course_admin.php?function=testId&id=";
	public final static String GET_TEST_INSTRUCTIONS=BASE_URL+"rest/apiv2/instructions.php?assignTestId=";
	public final static String SUBMIT_TEST=BASE_URL+"rest/apiv2/questions_admin.php?function=getResult";
	public final static String SCRATCH_CODE=BASE_URL+"rest/apiv2/payment_admin.php?function=checkScratchCode";
	public final static String DISCOUNT_CODE=BASE_URL+"rest/apiv2/payment_admin.php?function=discountCode";
	public final static String TRANSACTION_ID=BASE_URL+"rest/apiv2/payment_admin.php?function=transactionId";
	/**
	 * New_TRANSACTION_ID and the two coupon constants are full apiv3 URLs, and COUPON_CODE_NEW and
	 * SCRATCH_CODE_NEW hold the same URL.
	 */
	public final static String New_TRANSACTION_ID="https://examsite.example/rest/apiv3/get-transaction-id.php";
	public final static String SCRATCH_CODE_NEW= "https://examsite.example/rest/apiv3/coupon.php";

	}
