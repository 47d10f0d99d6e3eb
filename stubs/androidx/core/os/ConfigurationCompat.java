// Stand-in for androidx.core (not served): hands on to Configuration.getLocales().
package androidx.core.os;

import android.content.res.Configuration;

public final class ConfigurationCompat {
    public static LocaleListCompat getLocales(Configuration configuration) {
        return new LocaleListCompat(configuration.getLocales());
    }
}
