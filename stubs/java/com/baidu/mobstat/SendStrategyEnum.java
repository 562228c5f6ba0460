/*
 * Stand-in for the Baidu statistics SDK, which can't be had here: when logs would be sent. The
 * stand-in StatService sends nothing.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
