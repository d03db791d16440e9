// Stand-in for the repackaged Gson library's java.sql.Date adapter: com.google.gson's own factory.
package com.qg.gson.internal.sql;

import com.google.gson.TypeAdapterFactory;

public final class SqlDateTypeAdapter {
    public static final TypeAdapterFactory FACTORY = com.google.gson.internal.sql.SqlTypesSupport.DATE_FACTORY;

    private SqlDateTypeAdapter() {}
}
