// Stand-in for the repackaged Gson library's date adapter: its date type is com.google.gson's DateType.
package com.qg.gson.internal.bind;

import java.util.Date;

public final class DefaultDateTypeAdapter {
    private DefaultDateTypeAdapter() {
    }

    public static abstract class if_<T extends Date> extends com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType<T> {
        protected if_(Class<T> c) {
            super(c);
        }

        protected abstract T if__3(Date date);

        @Override
        protected final T deserialize(Date date) {
            return if__3(date);
        }
    }
}
