/*
 * Stand-in for the Facebook Audience Network SDK's Ad: what its listener callbacks are about.
 * Not the real SDK.
 */
package com.facebook.ads;

public interface Ad {}
