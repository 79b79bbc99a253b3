/*
 * Holds string values for intent extras: one course key and a set of lower-case exam codes.
 */
package com.ixvavio.online.constants;

public interface IntentParameters {

	public final static String Course= "course";

	public final static String UPSC= "upsc";
	public final static String SSC= "ssc";
	public final static String SBI= "sbi";
	public final static String RALIWAYS = "railways";
	public final static String IBPS= "ibps";
	public final static String INSURANCE= "insurance";
	
	
}
