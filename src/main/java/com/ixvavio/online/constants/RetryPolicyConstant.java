/*
 * Holds one shared timeout value, 5000, for retry policies.
 */
package com.ixvavio.online.constants;

public interface RetryPolicyConstant  {

    
    public final static int TimeOut= 5000;
}
