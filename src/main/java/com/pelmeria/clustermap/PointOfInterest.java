package com.pelmeria.clustermap;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * Contains the marker's data.
 */
public class PointOfInterest implements Serializable, Comparable<PointOfInterest> {
    private String name;
    private String info;
    private LatLng location;
    
    /**
     * @param name the name for the marker to be displayed on the map.
     * @param info short description or metadata for the marker.
     * @param location the coordinates of the marker on the map when it will be showed.
     */
    public PointOfInterest(String name, String info, LatLng location) {
        // Name and info are only display strings, while location places the marker.
        this.name = name;
        this.location = location;
        this.info = info;
    }
    
    /**
     * To be able to sort collections of that class.
     */
    @Override
    public int compareTo(PointOfInterest another) {
        // Sorts by name ignoring case; a null name on either side throws.
        String lowercaseThisName = name.toLowerCase();
        String lowercaseAnotherName = another.getName().toLowerCase();
        return lowercaseThisName.compareTo(lowercaseAnotherName);
    }
    
    /**
     * @return string that can be used to display additional info such as a timestamp or
     *         description.
     */
    public String getInfo() {
        return info;
    }
    
    /**
     * @return geolocation coordinates of that point of interest.
     */
    public LatLng getLocation() {
        return location;
    }
    
    /**
     * @return name for that point of interest.
     */
    public String getName() {
        return name;
    }
    
    /**
     * @param info string that can be used to display additional info such as a timestamp or
     *            description.
     */
    public void setInfo(String info) {
        this.info = info;
    }
    
    /**
     * @param location geolocation coordinates of that point of interest.
     */
    public void setLocation(LatLng location) {
        this.location = location;
    }
    
    /**
     * @param name name for the point of interest.
     */
    public void setName(String name) {
        this.name = name;
    }
    
}
