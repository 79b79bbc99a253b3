/*
 * Holds shared string constants: preference keys for login state and login mode, the two mode
 * values, the separators used to build key=value&key=value strings, and the payment transaction
 * endpoint.
 */
package com.ixvavio.online.constants;

public interface CommonConstant {


    public final static String USER_LOGGED_IN = "user_logged_in";
    public final static String KIRAN_SHARED_PREFERENCE = "KIRAN_SHARED_PREFERENCE";
    public final static String USER_LOGGED_IN_MODE = "user_logged_in_mode";

    public final static String MODE_FACEBOOK = "mode_facebook";
    public final static String MODE_CUSTOM = "mode_custom";

    /**
     * Joining the pairs a/1 and b/2 with these separators gives "a=1&b=2".
     */
    public final static String PARAMETER_SEP = "&";
    public final static String PARAMETER_EQUALS = "=";
    public final static String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";

}
