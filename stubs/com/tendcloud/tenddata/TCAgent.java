// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata): no analytics service here; the
// settings the app makes are accepted and nothing is reported.
package com.tendcloud.tenddata;

public class TCAgent {
    public static boolean LOG_ON = true;

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
