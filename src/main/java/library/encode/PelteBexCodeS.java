/*
 * Lazily created single instance wrapping a native encoder; the native library loads when the
 * class initializes, and encode logs its input before calling the native sencode.
 */
package library.encode;

import com.common.log.Logger;

public class PelteBexCodeS {
    static {
        System.loadLibrary("halobearcodes");
    }

    private PelteBexCodeS() {
    }

    private native String sencode(String s);

    private static PelteBexCodeS instance = null;

    public static synchronized PelteBexCodeS getInstance() {
        if (instance == null) {
            synchronized (PelteBexCodeS.class) {
                if (instance == null) {
                    instance = new PelteBexCodeS();
                }
            }
        }
        return instance;
    }

    public String encode(String s) {
        Logger.e("peltebex_encode", s);
        // Appending an empty string turns a null native result into "null".
        return sencode(s) + "";
    }
}
