/*
 * Stand-in for the Baidu statistics SDK's update agent, which can't be had here: nothing is
 * checked or sent, so the call does nothing.
 */
package com.baidu.kirin;

public class StatUpdateAgent {
    public static void setTestMode() {
    }
}
