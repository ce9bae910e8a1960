// Stand-in for orhanobut Logger's log level (LogLevel), under the shortened name the code calls
// (b.c.a.d_2).
package b.c.a;

public enum d_2 {
    /** Every line is logged. */
    FULL,
    /** Nothing is logged. */
    NONE
}
