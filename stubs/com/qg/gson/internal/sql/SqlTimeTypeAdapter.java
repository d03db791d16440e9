// Stand-in for the repackaged Gson library's java.sql.Time adapter: com.google.gson's own factory.
package com.qg.gson.internal.sql;

import com.google.gson.internal.sql.SqlTypesSupport;
import com.qg.gson.TypeAdapterFactory;

public final class SqlTimeTypeAdapter {
    public static final TypeAdapterFactory if__3 = SqlTypesSupport.TIME_FACTORY::create;

    private SqlTimeTypeAdapter() {}
}
