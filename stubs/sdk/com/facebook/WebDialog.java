// Stand-in for the Facebook SDK's com.facebook.WebDialog: only keeps the theme the app sets for its dialogs.
package com.facebook;

public class WebDialog {

    private static int webDialogTheme;

    public static void setWebDialogTheme(int theme) {
        webDialogTheme = theme;
    }
}
