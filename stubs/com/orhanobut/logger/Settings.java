// Stand-in for orhanobut Logger's settings (com.orhanobut.logger.Settings). Each setter returns the
// settings, so calls can be chained.
package com.orhanobut.logger;

public class Settings {
    final String tag;
    int methodCount = 2;
    int methodOffset;
    LogLevel level = LogLevel.FULL;
    String logFolder;

    Settings(String tag) {
        this.tag = tag;
    }

    /** How many calling methods each line names. */
    public Settings methodCount(int methodCount) {
        this.methodCount = Math.max(0, methodCount);
        return this;
    }

    public Settings logLevel(LogLevel level) {
        this.level = level;
        return this;
    }

    /** How many stack frames above the caller to skip when naming methods. */
    public Settings methodOffset(int methodOffset) {
        this.methodOffset = Math.max(0, methodOffset);
        return this;
    }

    /**
     * A folder where each line is also appended to log.txt. The library itself has no such setting;
     * the name is the one its use shows.
     */
    public Settings logFolder(String logFolder) {
        this.logFolder = logFolder;
        return this;
    }
}
