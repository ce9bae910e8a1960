// Stand-in for the support library's Fragment. arouter-compiler 1.5.2 looks this type up by name
// while it builds the route tables; the app itself uses AndroidX's Fragment, so nothing uses it.
package android.support.v4.app;

public class Fragment {
}
