/*
 * Subclasses WBShareCallBackActivity from the social sharing library, adding no members of its
 * own.
 */
package com.lorrodex.gif.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
