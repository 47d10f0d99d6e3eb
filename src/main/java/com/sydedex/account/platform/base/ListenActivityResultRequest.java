/*
 * Declares an empty nested callback interface; neither interface has methods.
 */
package com.sydedex.account.platform.base;

public interface ListenActivityResultRequest {
    public interface OnActivityResultCallBack {
    }
}
