/*
 * Encodes strings through a native routine from the halobearcode library, exposed through one
 * lazily created shared instance.
 */
package library.encode;

import log.Logger;

/**
 * 描述：通过native的c代码对字符串进行加密\n
 */

public class PelteBexCode {
    private static PelteBexCode instance;

    static {
        // The library loads once, when the class is initialised; the native cencode cannot run
        // before it has loaded.
        System.loadLibrary("halobearcode");
    }

    public static synchronized PelteBexCode getInstance(){
        if (instance == null){
            synchronized (PelteBexCode.class){
                if (instance == null){
                    instance = new PelteBexCode();
                }
            }
        }
        return instance;
    }

    public String encode(String message){
        Logger.d("peltebex" , message);
        String encode = cencode(message);
        // Appending an empty string turns a null native result into the text "null".
        return encode + "";
    }

    private PelteBexCode() {

    }

    private native String cencode(String message);
}
