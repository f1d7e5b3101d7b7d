/*
 * Debug-only logging helpers: `print_red` and both `e` overloads write at error level, while `d`
 * renders any object, including arrays, at debug level under `Config.LOGTAG`.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import java.lang.reflect.Array;

public class Logger {
    private static final String TAG = Config.LOGTAG;

    public static void print_red(String tag,String str){
        if (DebugHelper.getInstance().isDebugOn()) {
            // Appending "" turns a null message into the text "null".
            str = str + "";
            android.util.Log.e(tag, str);
        }
    }
    public static void print_red(String str){
        print_red(TAG,str);
    }


    /**
     * Uses the shared tag from Config.LOGTAG.
     */
    public static void e(String str){
        str = str+"";
        print_red(TAG,str);
    }

    public static void e(String tag,String str){
        str = str+"";
        print_red(tag,str);
    }

    public static void d(Object o) {
        if (DebugHelper.getInstance().isDebugOn()) {
            String loggableString;
            if (o == null) {
                loggableString = "null";
            } else {
                Class clazz = o.getClass();

                // Arrays are printed element by element; an int array of 1 and 2 becomes "int[] [
                // 1, 2 ]".
                if (clazz.isArray()) {
                    StringBuilder builder = new StringBuilder(clazz.getSimpleName());

                    builder.append(" [ ");

                    for (int i = 0, len = Array.getLength(o); i < len; i++) {
                        if (i != 0) {
                            builder.append(", ");
                        }

                        // Array.get boxes primitive elements, so one loop handles every array
                        // type.
                        builder.append(Array.get(o, i));
                    }

                    builder.append(" ]");
                    loggableString = builder.toString();
                } else {
                    loggableString = o + "";
                }
            }
            android.util.Log.d(TAG, loggableString);
        }

    }
}
