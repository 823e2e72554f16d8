package com.facebook;

/** Stand-in for Facebook's FacebookException (not the real library). */
public class FacebookException extends RuntimeException {
}
