/*
 * Declares read accessors for an addressable record: id, name, getFsstrt, two label strings and a
 * map Coord.
 */
package sk.quatatra.businessreport.model;

import com.codename1.maps.Coord;

public interface IAddress {
    public String getId();

    public String getName();

    public String getFsstrt();

    public String getIdcityLabel();

    public String getIdcntsLabel();

    public Coord getLocation();
}
