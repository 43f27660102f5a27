// Stand-in for the Umeng social SDK (com.umeng.socialize): the two global settings the app assigns.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    /** Progress dialog the app hands over before sign-in or share; the stand-in only keeps it. */
    public static Dialog dialog;
    /** SDK flag; kept, not read. */
    public static boolean isloadUrl;
}
