package com.pelmeria.android.ifxcore;

/**
 * Enumeration describing the availability of a resource.
 */
public enum ResourceAvailability
{
  // enum values
  AVAILABLE, NOT_AVAILABLE, EXPIRED, LOADING;

  /**
   * Relies on the declaration order of the constants; an out-of-range ordinal throws
   * ArrayIndexOutOfBoundsException.
   */
  public static ResourceAvailability fromOrdinal(int ordinal) {
    return _values[ordinal];
  }

  /**
   * Cached once because values() returns a new array on each call.
   */
  private static final ResourceAvailability[] _values = ResourceAvailability.values();
}
