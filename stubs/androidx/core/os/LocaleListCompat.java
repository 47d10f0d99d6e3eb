// Stand-in for androidx.core (not served): wraps the platform LocaleList.
package androidx.core.os;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    private final LocaleList mList;

    LocaleListCompat(LocaleList list) {
        mList = list;
    }

    public Locale get(int index) {
        return mList.get(index);
    }
}
