// Stand-in for orhanobut Logger's settings (Settings), under the shortened name the code calls
// (b.c.a.h). Each setter returns the settings, so calls can be chained.
package b.c.a;

public class h {
    final String tag;
    int methodCount = 2;
    int methodOffset;
    d_2 level = d_2.FULL;
    String logFolder;

    h(String tag) {
        this.tag = tag;
    }

    /** How many calling methods each line names. */
    public h a(int methodCount) {
        this.methodCount = Math.max(0, methodCount);
        return this;
    }

    public h a(d_2 level) {
        this.level = level;
        return this;
    }

    /** How many stack frames above the caller to skip when naming methods. */
    public h b(int methodOffset) {
        this.methodOffset = Math.max(0, methodOffset);
        return this;
    }

    /** A folder where each line is also appended to log.txt. */
    public h a(String logFolder) {
        this.logFolder = logFolder;
        return this;
    }
}
