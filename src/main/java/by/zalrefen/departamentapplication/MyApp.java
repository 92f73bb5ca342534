/*
 * Starts app metrics when the process starts, activating the library with a configured key.
 */
package by.zalrefen.departamentapplication;

import android.app.Application;
import android.os.Build;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        String API_KEY = "YOUR_APPMETRICA_API_KEY";
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(API_KEY).build();
        YandexMetrica.activate(this, config);

        // Automatic activity tracking is turned on only for API 14 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            YandexMetrica.enableActivityAutoTracking(this);
        }
    }
}
