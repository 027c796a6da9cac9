/*
 * Stand-in for the U8 framework (the host program that loads this plug-in, not here): the type the
 * plug-in uses.
 */
package com.u8.sdk;

public class SDKParams {
}
