/*
 * Holds the preferences file name and the default server address that APIClient uses when
 * api.base.url is unset.
 */
package com.game.matka_786.Utils;

public class Constent {
    /** SharedPreferences file holding the signed-in user: mobile, name, email and wallet. */
    public static final String prefs = "matka_786";
    /** The betting server, unless the system property api.base.url names another. */
    public static final String BASE_URL = "http://localhost:8080/";
}
