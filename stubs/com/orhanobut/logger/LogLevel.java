// Stand-in for orhanobut Logger's log level (com.orhanobut.logger.LogLevel).
package com.orhanobut.logger;

public enum LogLevel {
    /** Every line is logged. */
    FULL,
    /** Nothing is logged. */
    NONE
}
