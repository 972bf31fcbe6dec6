/*
 * Persists one referrer string in private preferences; saveReferrer overwrites it and loadReferrer
 * returns it, or null if none was saved.
 */
package unnamed;

import android.content.Context;

/** 归因信息存储 */
public class ReferrerStore {
    public static void saveReferrer(Context context, String referrer) {
        context.getSharedPreferences("referrer", Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
    }

    public static String loadReferrer(Context context) {
        return context.getSharedPreferences("referrer", Context.MODE_PRIVATE).getString("referrer", null);
    }
}
