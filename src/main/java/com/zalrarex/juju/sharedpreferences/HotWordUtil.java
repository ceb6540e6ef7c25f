/*
 * Keeps one string, the hot-word text, under "WORDS" in the private "HOTWORD_INFO" preferences
 * file; writeHotWord replaces it and getHotWords reads it.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class HotWordUtil {
    private static SharedPreferences preference = null;
    private static final String HOTWORD_INFO = "HOTWORD_INFO";
    public static final String WORDS = "WORDS";
    

    /**
     * Only the first call opens the file; later calls reuse the cached preferences.
     */
    public static void instance(Context context) {
        if (null == preference) {
            preference = context.getSharedPreferences(HOTWORD_INFO,
                    Context.MODE_PRIVATE);
        }
    }

    public static void writeHotWord(Context context, String worods) {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        ed.putString(WORDS, worods);
        ed.commit();
    }    

  

    /**
     * Returns an empty string when nothing has been written yet.
     */
    public static String getHotWords(Context context) {
        instance(context);
        String s = "";
        if (preference.contains(WORDS)) {
            s = preference.getString(WORDS, "");
        }
       
        return s;
    }

}
