package com.quavafen.web;

/**
 * 网页回调名与原生回调码的对照
 */
public class WebCallBackUtils {

    /** 账号注销前通知网页 */
    public static final int WHAT_GAME_LOGOUT = 1;

    private static final String WEB_GAME_LOGOUT = "game_logout";

    /**
     * The code of a web-side name; -1 for a name the table does not know.
     */
    public static int translateWhatFromWeb(String webName) {
        if (WEB_GAME_LOGOUT.equals(webName)) {
            return WHAT_GAME_LOGOUT;
        }
        return -1;
    }

    /**
     * The web-side name (the page's JavaScript function) of a code; null for an unknown code.
     */
    public static String translateWhatToWeb(int what) {
        if (what == WHAT_GAME_LOGOUT) {
            return WEB_GAME_LOGOUT;
        }
        return null;
    }
}
