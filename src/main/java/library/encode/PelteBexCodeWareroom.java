/*
 * Holds one shared instance that passes strings to a native routine from a library loaded when the
 * class initializes. encode logs its input and returns the native result.
 */
package library.encode;

import com.common.log.Logger;

public class PelteBexCodeWareroom {
    private static PelteBexCodeWareroom instance = null;

    static {
        // Runs on first use of the class; if the library cannot be found, UnsatisfiedLinkError is
        // thrown.
        System.loadLibrary("halobearcodewareroom");
    }

    private PelteBexCodeWareroom() {

    }

    public static synchronized PelteBexCodeWareroom getInstance() {
        if (instance == null) {
            synchronized (PelteBexCodeWareroom.class) {
                if (instance == null) {
                    instance = new PelteBexCodeWareroom();
                }
            }
        }
        return instance;
    }

    public String encode(String raw) {
        Logger.e("peltebex_encode", raw);
        // Concatenating with "" means a null native result comes back as the text "null".
        return "" + sencode(raw);
    }


    private native String sencode(String raw);
}
