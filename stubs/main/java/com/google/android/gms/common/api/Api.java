/*
 * Stand-in for a Google Play services API a client asks for; the stand-in client serves them all.
 */
package com.google.android.gms.common.api;

public final class Api {
}
