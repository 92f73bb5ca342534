// Stand-in for the AppMetrica analytics SDK (an outside service): it keeps the activated config
// and whether activity auto-tracking is on, and sends nothing.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    public static YandexMetricaConfig activatedConfig;
    public static boolean activityAutoTracking;

    private YandexMetrica() {
    }

    /**
     * Ignores the context; the real SDK activates reporting with it.
     */
    public static void activate(Context context, YandexMetricaConfig config) {
        activatedConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        activityAutoTracking = true;
    }
}
