/*
 * Both methods print "TAG: message" to standard output; errors also go to stdout, not stderr.
 */
package utils;

public class LogCore {

    /**
     * imprimir un mensaje
     */
    static public void d(String TAG, String mensaje) {
        System.out.println(TAG + ": " + mensaje);
    }

    /**
     * imprimir error
     */
    static public void e(String TAG, String mensaje) {
        System.out.println(TAG + ": " + mensaje);
    }

}
