package com.adjust.sdk;

/** Stand-in for Adjust's LogLevel (not the real library). */
public enum LogLevel {
    VERBOSE, ERROR
}
