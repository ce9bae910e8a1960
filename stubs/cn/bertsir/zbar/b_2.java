// Stand-in for the zbar scanner's settings under the shortened names part of the code calls
// (cn.bertsir.zbar.b_2 for QrConfig, b_2.a_2 for its builder). They are QrConfig and its builder.
package cn.bertsir.zbar;

public class b_2 extends QrConfig {

    public static class a_2 extends QrConfig.Builder {

        public a_2() {
            super(new b_2());
        }

        @Override
        public b_2 a() {
            return (b_2) super.a();
        }
    }
}
