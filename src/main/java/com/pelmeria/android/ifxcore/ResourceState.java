package com.pelmeria.android.ifxcore;

/**
 * Object describing availability and last modification time of a resource.
 */
public class ResourceState
{
  //
  // fields
  //

  private ResourceAvailability _availability;
  /**
   * Timestamp as stored; its unit is not set by this class.
   */
  private long _lastModified;

  //
  // constructor
  //

  // creates resource state from passed in parameters
  public ResourceState(int availability, long lastModified)
  {
    // The int comes from the ResourceAvailability ordinal; an out-of-range value throws.
    _availability = ResourceAvailability.fromOrdinal(availability);
    _lastModified = lastModified;
  }

  //
  // getters
  //

  // returns availability of resource
  public ResourceAvailability getAvailability()
  {
    return _availability;
  }

  // returns last modified timestamp of resource
  public long getLastModified()
  {
    return _lastModified;
  }

  // returns string description of resource
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("availability=").append(_availability).append(", lastModified=").append(_lastModified);
    return sb.toString();
  }
}
