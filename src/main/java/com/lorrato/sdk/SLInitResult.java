package com.lorrato.sdk;

/**
 * An init result that SLSDK relays to the game.
 */
public class SLInitResult {
}
