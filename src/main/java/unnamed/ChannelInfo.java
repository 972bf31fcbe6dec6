/*
 * Reads string values from the app's manifest meta-data; getChannel reads CHANNEL and
 * ReferrerReporter reuses the static helper for REPORT_URL.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** 应用渠道, 取自 manifest 的 CHANNEL */
public class ChannelInfo {
    private final Context context;

    public ChannelInfo(Context context) {
        this.context = context;
    }

    public String getChannel() {
        return metaData(context, "CHANNEL");
    }

    /**
     * Any failure, including a missing meta-data bundle, yields null.
     */
    static String metaData(Context context, String name) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (Exception e) {
            return null;
        }
    }
}
