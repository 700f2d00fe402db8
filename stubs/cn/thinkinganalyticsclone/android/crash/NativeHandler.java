// Stand-in for the native library's revenue token check (cn.thinkinganalyticsclone.android.crash
// NativeHandler). The native check cannot be had here and stays in force: no token is verified,
// so every check answers as failed, with a revenue of 0.
package cn.thinkinganalyticsclone.android.crash;

public class NativeHandler {
    private static final NativeHandler instance = new NativeHandler();

    public static NativeHandler getInstance() {
        return instance;
    }

    public double yodo1MasBinarcyTokenVerify(String token, double revenue) {
        return 0;
    }
}
