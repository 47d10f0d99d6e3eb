// Stand-in for the Adjust SDK (not served).
package com.adjust.sdk;

/**
 * Only VERBOSE here, while the Adjust SDK has more levels.
 */
public enum LogLevel {
    VERBOSE
}
