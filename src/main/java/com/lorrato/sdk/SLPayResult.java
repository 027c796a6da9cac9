package com.lorrato.sdk;

/**
 * A pay result that SLSDK relays to the game.
 */
public class SLPayResult {
}
