/*
 * Holds one int constant, which Java copies into callers at compile time.
 */
package com.nornera.cinderella;

public final class Values {
    public static final int a = 2131034112;
}
