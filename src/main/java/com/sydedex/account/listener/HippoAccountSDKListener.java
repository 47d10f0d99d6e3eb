/*
 * Callback contract for sign-in results: anonymous and account sign-in each report success with
 * the account info and platform, or failure with a code and message.
 */
package com.sydedex.account.listener;

import com.sydedex.account.info.HippoAccountInfo;
import com.sydedex.account.platform.HPAccountPlatform;

public interface HippoAccountSDKListener {

    void onSignInAnonymouslySuccess(HippoAccountInfo accountInfo, HPAccountPlatform platform);

    void onSignInAnonymouslyFailure(int code, String message);

    void onSignInAccountSuccess(HippoAccountInfo accountInfo, HPAccountPlatform platform);

    void onSignInAccountFailure(int code, String message);

}
