/*
 * Unchecked exception that PremiumManager.getInstance throws when initialize has not been called
 * first.
 */
package com.velvalia.angel.cresus.exception;

public class PremiumNotInitializedException extends RuntimeException {
    public PremiumNotInitializedException (){

    }

    public PremiumNotInitializedException(String detailMessage){
        super(detailMessage);
    }
}
