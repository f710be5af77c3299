// Stand-in for the Adjust SDK's LogLevel (served only as an AAR).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
