// Stand-in for the repackaged Gson library's java.sql.Time adapter: com.google.gson's own factory.
package com.qg.gson.internal.sql;

import com.google.gson.TypeAdapterFactory;

public final class SqlTimeTypeAdapter {
    public static final TypeAdapterFactory FACTORY = com.google.gson.internal.sql.SqlTypesSupport.TIME_FACTORY;

    private SqlTimeTypeAdapter() {}
}
