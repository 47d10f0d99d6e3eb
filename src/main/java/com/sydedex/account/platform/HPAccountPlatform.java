/*
 * Enumerates the two supported sign-in providers, each carrying a fixed integer code.
 */
package com.sydedex.account.platform;

public enum HPAccountPlatform {

    Google(1),
    Facebook(2);

    public int value;
    HPAccountPlatform(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
