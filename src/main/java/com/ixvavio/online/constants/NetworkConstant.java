/*
 * Holds endpoint strings for the server's REST API. Many end in "=" or "?", so callers append an
 * id or a query string directly. Constants built from BASE_URL use the older api path, and those
 * built from BASE_URLNEW use apiv3. Several apiv3 endpoints are written out in full rather than
 * derived from BASE_URLNEW, so changing the base does not move them.
 */
package com.ixvavio.online.constants;

public interface NetworkConstant {

	public final static String BASE_URL="https://www.examsite.example/";
	/**
	 * Ends in "?", so the caller appends the whole query, for example LOGIN_USER + "a=1&b=2" built
	 * with the CommonConstant separators.
	 */
	public final static String LOGIN_USER= BASE_URL+"rest/api/login.php?";
	/**
	 * The id is appended as is; id 42 gives a URL ending in "assignTestId=42". Nothing here
	 * encodes the value.
	 */
	public final static String TEST_QUESTIONS=BASE_URL+"rest/api/questions_admin.php?function=getQuestions&assignTestId=";
	public final static String TEST_DETAILS=BASE_URL+"rest/api/package_details.php?function=packageDetail&packageId=";
	public final static String GET_PACKAGES =BASE_URL+"rest/api/course_admin.php?function=testId&id=";
	public final static String GET_TEST_INSTRUCTIONS=BASE_URL+"rest/api/instructions.php?assignTestId=";
	/**
	 * Written in full rather than derived from either base, and without the www host prefix that
	 * BASE_URL carries.
	 */
	public final static String ONLINE_EXAM="https://examsite.example/rest/apiv3/tests.php?test_id=";
	public final static String GET_CHAT_URL=BASE_URL+"rest/api/chatUrl.php";
	public final static String AUTOUPDATE="https://examsite.example/rest/api/80501536-c366-470b-abef-eaca691e682d.json";
	public final static String CHANGE_PASS="https://examsite.example/rest/apiv3/user.php?change_password=true";
	public final static String SCRATCH_CODE=BASE_URL+"rest/api/payment_admin.php?function=checkScratchCode";

		public final static String CONTACT_US="https://www.examsite.example/rest/api/contactUs.php?function=contactUs&email=";
	public final static String DISCOUNT_CODE=BASE_URL+"rest/api/payment_admin.php?function=discountCode";
	public final static String Subscription_Package="https://examsite.example/rest/apiv3/subscriptions.php";
	public final static String TRANSACTION_ID=BASE_URL+"rest/api/payment_admin.php?function=transactionId";
	public final static String FORGOT_PASSWORD="https://www.examsite.example/rest/api/password_admin.php?function=forgetPassword&userName=";

	public final static String BASE_URLNEW="https://examsite.example/rest/apiv3/";
	/**
	 * These are compile-time constants, so Java inlines their values into the classes that use
	 * them, and those classes must be rebuilt when a base changes.
	 */
	public final static String LOGIN_USERNEW= BASE_URLNEW + "login.php" ;
	public final static String LOGOUT_USERNEW= BASE_URLNEW + "logout.php" ;
	public final static String GET_COURSES = BASE_URLNEW + "exams.php" ;
	public final static String SIGN_UP = BASE_URLNEW + "registration.php" ;
	public final static String EXAM_PATTERNS = BASE_URLNEW + "exam-pattern.php?courseName=" ;
	public final static String UPDATEPROF = BASE_URLNEW + "user.php" ;
	public final static String GET_PACKAGESNEW = BASE_URLNEW + "packages.php?exam_id=" ;
	/**
	 * TEST_DETAILSNEW and GET_PACKAGESNEW call the same packages.php script and differ only in
	 * which query parameter the appended id fills.
	 */
	public final static String TEST_DETAILSNEW = BASE_URLNEW + "packages.php?package_id=";

	public final static String FREETEST_QUESTIONS = BASE_URLNEW + "tests.php?package_id=" ;

	public final static String TEST_QUESTIONSNEW = BASE_URLNEW + "tests.php?test_id=";
	/**
	 * Has no query string, unlike TEST_QUESTIONSNEW on the same script.
	 */
	public final static String SUBMIT_TEST = BASE_URLNEW + "tests.php" ;
	}
