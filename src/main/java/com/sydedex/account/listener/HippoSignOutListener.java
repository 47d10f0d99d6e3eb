/*
 * Callback that receives whether a sign-out request succeeded.
 */
package com.sydedex.account.listener;

public interface HippoSignOutListener {

    void onSignOut(boolean success);

}
