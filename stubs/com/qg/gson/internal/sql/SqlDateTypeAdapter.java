// Stand-in for the repackaged Gson library's java.sql.Date adapter: com.google.gson's own factory.
package com.qg.gson.internal.sql;

import com.google.gson.internal.sql.SqlTypesSupport;
import com.qg.gson.TypeAdapterFactory;

public final class SqlDateTypeAdapter {
    public static final TypeAdapterFactory if__3 = SqlTypesSupport.DATE_FACTORY::create;

    private SqlDateTypeAdapter() {}
}
