/*
 * Stand-in for the AppBrain ad SDK's ad placements.
 */
package com.appbrain;

public enum AdId {
    EXIT
}
