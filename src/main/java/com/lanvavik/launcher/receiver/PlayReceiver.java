/*
 * Receives a broadcast carrying a "referrer" string extra, logs every extra, and records the
 * install source at most once. If a non-empty referrer is already stored, it stops. Otherwise a
 * referrer starting with "id" stores its id value, and one starting with "utm_" stores its
 * utm_source value. Either path then sends a report built from the channel and ReportParams with
 * 210. Parameters come from splitting the referrer on & and then =.
 */
package com.lanvavik.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import unnamed.ChannelInfo;
import unnamed.ReferrerReporter;
import unnamed.ReferrerStore;
import unnamed.ReportParams;

/**
 * 应用推广渠道信息归因接收器
 * 处理属于Play资源推广的归因信息
 * 仅处理 referrer 事件
 */
public class PlayReceiver extends BroadcastReceiver {
    /**
     * Only pairs that split into exactly two parts are kept, so "id=42&x&a=b=c" yields {id=42}; a
     * repeated key keeps its last value.
     */
    private HashMap<String, String> parseParams(String referrer) {
        HashMap<String, String> map = new HashMap<>();
        String pairs[] = referrer.split("&");

        if (pairs != null) {
            for (String pair : pairs) {
                String params[] = pair.split("=");

                if ((params != null) && (params.length == 2)) {
                    map.put(params[0], params[1]);
                }
            }
        }

        return map;
    }

    private void handleIdReferrer(Context context, String referrer) {
        HashMap<String, String> params = parseParams(referrer);

        // A missing id key passes null to saveReferrer; any exception from saving is swallowed, so
        // the report below still runs.
        try {
            String id = params.get("id");
            ReferrerStore.saveReferrer(context, id);
        } catch (Exception e) {
        }

        // Report.
        ChannelInfo channelInfo = new ChannelInfo(context);
        // The report is sent whether or not saving succeeded.
        ReportParams reportParams = new ReportParams(context, 210);
        ReferrerReporter reporter = new ReferrerReporter(context, channelInfo.getChannel(), reportParams);
        reporter.report();
    }

    private void logIntentExtras(Intent intent) {
        Log.i("PlayReceiver", intent.toString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Iterates over a clone of the extras rather than the bundle itself.
            Bundle bundle = (Bundle) extras.clone();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    Log.i("PlayReceiver", key + " -> " + value);
                } else {
                    Log.i("PlayReceiver", key + " -> null");
                }
            }
        }
    }

    private void handleUtmReferrer(Context context, String referrer) {
        HashMap<String, String> params = parseParams(referrer);

        try {
            String source = params.get("utm_source");
            ReferrerStore.saveReferrer(context, source);
        } catch (Exception ex) {
        }

        // Report.
        ChannelInfo channelInfo = new ChannelInfo(context);
        ReportParams reportParams = new ReportParams(context, 210);
        ReferrerReporter reporter = new ReferrerReporter(context, channelInfo.getChannel(), reportParams);
        reporter.report();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        logIntentExtras(intent);

        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            Context globalContext = context.getApplicationContext();
            // A stored non-empty referrer means an earlier broadcast was handled, so this one is
            // only logged.
            String oldReferrer = ReferrerStore.loadReferrer(globalContext);
            if (!TextUtils.isEmpty(oldReferrer)) {
                Log.e("PlayReceiver", "Registered.");
                return;
            }

            // A referrer with neither prefix is logged but neither stored nor reported.
            if (referrer.startsWith("id")) {
                handleIdReferrer(globalContext, referrer);
            } else if (referrer.startsWith("utm_")) {
                handleUtmReferrer(globalContext, referrer);
            }
        }
    }
}
