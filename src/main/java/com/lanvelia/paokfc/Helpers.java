/*
 * Declares the final class Helpers, which has no members.
 */
package com.lanvelia.paokfc;

public final class Helpers {
}
