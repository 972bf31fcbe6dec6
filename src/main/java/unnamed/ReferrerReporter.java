/*
 * Sends one GET per report call to the manifest REPORT_URL, carrying the event code, package name,
 * channel and the referrer ReferrerStore last saved.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.net.URL;

/** 在后台线程上报归因信息到 manifest 的 REPORT_URL */
public class ReferrerReporter {
    private final Context context;
    private final String channel;
    private final ReportParams params;

    public ReferrerReporter(Context context, String channel, ReportParams params) {
        this.context = context;
        this.channel = channel;
        this.params = params;
    }

    public void report() {
        // Network I/O runs on a new thread, so failures are only logged.
        new Thread(() -> {
            try {
                String url = ChannelInfo.metaData(context, "REPORT_URL");
                // Only channel and referrer are URI-encoded; the stream is closed unread.
                new URL(url + "?event=" + params.eventCode + "&package=" + params.packageName + "&channel=" + Uri.encode(channel)
                        + "&referrer=" + Uri.encode(ReferrerStore.loadReferrer(context))).openStream().close();
            } catch (Exception e) {
                Log.e("ReferrerReporter", "Report failed.", e);
            }
        }).start();
    }
}
