/*
 * Holds user-facing message texts for a missing connection and for the OTP prompt.
 */
package com.ixvavio.online.constants;

public interface ToastMessage {
	
	public final static String NO_INTERNET_CONNECTION= "No Internet Connection";
	public final static String ENTER_OTP= "Enter OTP" ;
}
