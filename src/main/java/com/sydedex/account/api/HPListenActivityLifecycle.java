/*
 * Declares an empty public class with no fields or methods.
 */
package com.sydedex.account.api;

public class HPListenActivityLifecycle {
}
