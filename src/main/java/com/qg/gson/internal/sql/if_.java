/*
 * Checks once, when the class loads, whether java.sql.Date can be found, and publishes that flag
 * together with date adapters and factories for the java.sql types. If the check fails, every
 * adapter and factory field is null, so callers must test the flag or the field before using it.
 * Both anonymous adapters turn any java.util.Date into the sql subtype by copying its millisecond
 * value.
 */
package com.qg.gson.internal.sql;

import com.qg.gson.TypeAdapterFactory;
import com.qg.gson.internal.bind.DefaultDateTypeAdapter;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Adapters for {@code java.sql} types.
 */
public final class if_ {
  /** Whether the {@code java.sql} types are available at runtime. */
  public static final boolean if__3;

  /** A {@code java.util.Date} adapter that maps to {@code java.sql.Date}. */
  public static DefaultDateTypeAdapter.if_<? extends java.util.Date> else__3;

  /** A {@code java.util.Date} adapter that maps to {@code java.sql.Timestamp}. */
  public static DefaultDateTypeAdapter.if_<? extends java.util.Date> final__3;

  /** {@code java.sql}-specific factories */
  public static TypeAdapterFactory finally__2;
  public static TypeAdapterFactory do__3;
  public static final TypeAdapterFactory break__2;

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
    if__3 = sqlAvailableTemp;

    // Going through a local lets the final break__2 be assigned exactly once after both branches.
    TypeAdapterFactory timestampFactory;
    if (sqlAvailableTemp) {
      else__3 = new DefaultDateTypeAdapter.if_<java.sql.Date>(java.sql.Date.class) {
        @Override protected java.sql.Date if__3(java.util.Date value) {
          return new java.sql.Date(value.getTime());
        }
      };
      final__3 = new DefaultDateTypeAdapter.if_<Timestamp>(Timestamp.class) {
        @Override protected Timestamp if__3(java.util.Date value) {
          return new Timestamp(value.getTime());
        }
      };
      finally__2 = SqlDateTypeAdapter.if__3;
      do__3 = SqlTimeTypeAdapter.if__3;
      timestampFactory = SqlTimestampTypeAdapter.if__3;
    } else {
      timestampFactory = null;
      else__3 = null;
      final__3 = null;
      finally__2 = null;
      do__3 = null;
    }
    break__2 = timestampFactory;
  }
}
