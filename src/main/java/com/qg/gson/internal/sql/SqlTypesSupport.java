/*
 * Checks once, when the class loads, whether java.sql.Date can be found, and publishes that flag
 * together with date adapters and factories for the java.sql types. If the check fails, every
 * adapter and factory field is null, so callers must test the flag or the field before using it.
 * Both anonymous adapters turn any java.util.Date into the sql subtype by copying its millisecond
 * value.
 */
package com.qg.gson.internal.sql;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Adapters for {@code java.sql} types.
 */
public final class SqlTypesSupport {
  /** Whether the {@code java.sql} types are available at runtime. */
  public static final boolean SUPPORTS_SQL_TYPES;

  /** A {@code java.util.Date} adapter that maps to {@code java.sql.Date}. */
  public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> DATE_DATE_TYPE;

  /** A {@code java.util.Date} adapter that maps to {@code java.sql.Timestamp}. */
  public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> TIMESTAMP_DATE_TYPE;

  /** {@code java.sql}-specific factories */
  public static TypeAdapterFactory DATE_FACTORY;
  public static TypeAdapterFactory TIME_FACTORY;
  public static final TypeAdapterFactory TIMESTAMP_FACTORY;

  static {
    // A local is needed because the final flag may be assigned only once, after the try/catch has
    // settled its value.
    boolean sqlAvailableTemp;
    try {
      Class.forName("java.sql.Date");
      sqlAvailableTemp = true;
    } catch (ClassNotFoundException classNotFound) {
      sqlAvailableTemp = false;
    }
    SUPPORTS_SQL_TYPES = sqlAvailableTemp;

    if (sqlAvailableTemp) {
      DATE_DATE_TYPE = new DefaultDateTypeAdapter.DateType<java.sql.Date>(java.sql.Date.class) {
        @Override protected java.sql.Date deserialize(java.util.Date value) {
          return new java.sql.Date(value.getTime());
        }
      };
      TIMESTAMP_DATE_TYPE = new DefaultDateTypeAdapter.DateType<Timestamp>(Timestamp.class) {
        @Override protected Timestamp deserialize(java.util.Date value) {
          return new Timestamp(value.getTime());
        }
      };
      DATE_FACTORY = SqlDateTypeAdapter.FACTORY;
      TIME_FACTORY = SqlTimeTypeAdapter.FACTORY;
      TIMESTAMP_FACTORY = SqlTimestampTypeAdapter.FACTORY;
    } else {
      TIMESTAMP_FACTORY = null;
      DATE_DATE_TYPE = null;
      TIMESTAMP_DATE_TYPE = null;
      DATE_FACTORY = null;
      TIME_FACTORY = null;
    }
  }
}
