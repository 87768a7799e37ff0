/*
 * Holds one fixed integer identifier constant, named preferences, for lookups.
 */
package com.lanvelia.mpns;

public final class PrefIds {
    public static final int preferences=0x7f050000;
}
