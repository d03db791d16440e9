// Stand-in for the repackaged Gson library's java.sql.Timestamp adapter: com.google.gson's own factory.
package com.qg.gson.internal.sql;

import com.google.gson.internal.sql.SqlTypesSupport;
import com.qg.gson.TypeAdapterFactory;

public final class SqlTimestampTypeAdapter {
    public static final TypeAdapterFactory if__3 = SqlTypesSupport.TIMESTAMP_FACTORY::create;

    private SqlTimestampTypeAdapter() {}
}
