// Stand-in for the Umeng social SDK (com.umeng.socialize): platform key registration; there is no
// platform here to register with, so the keys are not needed and nothing is stored.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
