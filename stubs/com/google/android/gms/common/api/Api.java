package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Api (not the real library): a typed token for addApi. */
public final class Api<O> {
}
