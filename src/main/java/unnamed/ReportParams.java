/*
 * Holds the event code and this app's package name that ReferrerReporter puts into its query
 * string.
 */
package unnamed;

import android.content.Context;

/** 上报公共参数 */
public class ReportParams {
    final int eventCode;
    final String packageName;

    public ReportParams(Context context, int eventCode) {
        this.eventCode = eventCode;
        this.packageName = context.getPackageName();
    }
}
