// Stand-in for the repackaged Gson library's java.sql.Timestamp adapter: com.google.gson's own factory.
package com.qg.gson.internal.sql;

import com.google.gson.TypeAdapterFactory;

public final class SqlTimestampTypeAdapter {
    public static final TypeAdapterFactory FACTORY = com.google.gson.internal.sql.SqlTypesSupport.TIMESTAMP_FACTORY;

    private SqlTimestampTypeAdapter() {}
}
