package com.lanredor.academy.onetake.bean.location;

import com.lanredor.academy.onetake.bean.map.AccuWeatherMapResultBean;

/**
 * A location record found for a point (locations/geoposition), as OfficialTagManager keeps it
 * for the official tags of a place. It is the record AccuWeatherMapResultBean already reads.
 */
public class LocationBean extends AccuWeatherMapResultBean {
}
