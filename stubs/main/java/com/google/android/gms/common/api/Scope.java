/*
 * Stand-in for an OAuth scope a client asks for; the stand-in client grants them all.
 */
package com.google.android.gms.common.api;

public final class Scope {
}
