/*
 * Static settings shared by every screen; the PIN dialog reads lockAfterPinSet right after saving
 * a PIN.
 */
package krk.lockscreen.girlylockscreen;

public class AppConfig {

    public static String themePrefsName = "THEME_PREFS";

    public static int questionLength = 0;
    public static int answerLength;

    public static boolean lockAfterPinSet = false;
}
