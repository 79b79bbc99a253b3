/*
 * Holds key strings for user profile, session and selection values. The stored strings often
 * differ from the constant names in case and wording, so code should refer to the constants
 * instead of retyping the strings.
 */
package com.ixvavio.online.constants;

public interface UserProfileConstant {

	public final static String USER_ID = "userId";
	public final static String EMAIL = "email";
	/**
	 * PASSWORD maps to "passwordSignup" and CONFIRMPASSWORD to "passwordsignup_confirm", which
	 * differ in case, so a key typed by hand must match exactly.
	 */
	public final static String PASSWORD = "passwordSignup";	
	public final static String CONFIRMPASSWORD = "passwordsignup_confirm";		
	public final static String MOBILE = "mobile";		
	public final static String F_NAME = "f_name";		
	public final static String L_NAME = "l_name";
	public final static String FULLNAME = "fullName";		
	public final static String USERNAME = "username";		
	public final static String ADDRESS = "address";		
	public final static String CITY = "city";
	public final static String STATE = "state";		
	public final static String ZIP = "zip";
	public final static String WALLETPOINT = "walletpoint";
	public final static String GENDER = "gender";		
	public final static String TOKEN = "token";
	/**
	 * The stored key is "user_pic_url", not the constant's name.
	 */
	public final static String PIC_URL = "user_pic_url";
	public final static String FIRST_TIME = "first_time";
	public final static String COURSE_ID = "course_id";
	public final static String COURSE_NAME = "course_name";
	public final static String PLAYLIST_ID = "playlist_id";
	public final static String TESTID = "test_id";
	public final static String TESTNAME = "test_name";
	public final static String SUBSCRIBER = "subscriber";
	public final static String USER_FACEBOOK_ID = "user_facebook_id";


}
