/*
 * Callback contract for asynchronous requests that report either a response string or an error
 * string.
 */
package com.telvonor;

public interface ResultCallback {
    public void onSuccess(String response);
    public void onError(String error);

}
