/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanvelia.mpns;

public final class Mpns {
}
