/*
 * Round-trips java.sql Date, Time and Timestamp values through Gson using the SqlTypesSupport
 * factories. It also checks that the default adapters of DATE_DATE_TYPE and TIMESTAMP_DATE_TYPE
 * read a serialized java.util.Date back as the requested SQL class.
 */
package com.qg.gson.internal.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.sql.Time;
import java.sql.Timestamp;

public class SqlTypesTest {
    @Test
    public void factoriesRoundTripSqlValuesThroughGson() {
        // The factory fields are used right after, so support for SQL types must be reported
        // first.
        assertTrue(SqlTypesSupport.SUPPORTS_SQL_TYPES);
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(SqlTypesSupport.DATE_FACTORY)
                .registerTypeAdapterFactory(SqlTypesSupport.TIME_FACTORY).registerTypeAdapterFactory(SqlTypesSupport.TIMESTAMP_FACTORY).create();
        java.sql.Date date = java.sql.Date.valueOf("2024-02-29");
        Time time = Time.valueOf("13:45:10");
        Timestamp stamp = new Timestamp(1700000000000L);
        // Each value must come back equal after toJson and then fromJson through its own
        // registered factory.
        assertEquals(date, gson.fromJson(gson.toJson(date), java.sql.Date.class));
        assertEquals(time, gson.fromJson(gson.toJson(time), Time.class));
        assertEquals(stamp, gson.fromJson(gson.toJson(stamp), Timestamp.class));
    }

    @Test
    public void dateTypesTurnAUtilDateIntoItsSqlType() {
        Gson gson = new Gson();
        String json = gson.toJson(new java.util.Date(1700000000000L));
        Object asDate = new GsonBuilder().registerTypeAdapterFactory(SqlTypesSupport.DATE_DATE_TYPE.createDefaultsAdapterFactory())
                .create().fromJson(json, java.sql.Date.class);
        Object asStamp = new GsonBuilder().registerTypeAdapterFactory(SqlTypesSupport.TIMESTAMP_DATE_TYPE.createDefaultsAdapterFactory())
                .create().fromJson(json, Timestamp.class);
        assertEquals(java.sql.Date.class, asDate.getClass());
        assertEquals(Timestamp.class, asStamp.getClass());
        // Only whole seconds are compared, because the text that plain Gson wrote for the
        // java.util.Date need not carry milliseconds; 1700000000000 ms compares as 1700000000 s.
        assertEquals(1700000000000L / 1000, ((Timestamp) asStamp).getTime() / 1000);
    }
}
