/*
 * Groups a list of reverse-geocode matches with the response status and parcels them, reading the
 * list back into a fresh ArrayList.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GMapReGeocodeResultsBean implements Parcelable {

    /**
     * results : [{"address_components":[{"long_name":"Gdo. Yojoa","short_name":"Gdo. Yojoa","types":["locality","political"]}],"formatted_address":"Gdo. Yojoa","geometry":{"bounds":{"northeast":{"lat":13.4771154,"lng":-87.8586524},"southwest":{"lat":13.319815,"lng":-88.05521600000002}},"location":{"lat":13.4339979,"lng":-87.99590409999999},"location_type":"APPROXIMATE","viewport":{"northeast":{"lat":13.4771154,"lng":-87.8586524},"southwest":{"lat":13.319815,"lng":-88.05521600000002}}},"place_id":"ChIJFV3R8ECFuYUR5X8A0-OW_gw","types":["locality","political"]}]
     * status : OK
     */

    public List<GMapReGeocodeResultBean> results;
    public String status;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Unlike the typed lists in the sibling beans, writeList sends each element through
        // writeValue together with its class name. This takes more space, but it lets readList
        // rebuild each element from that name.
        dest.writeList(this.results);
        dest.writeString(this.status);
    }

    public GMapReGeocodeResultsBean() {
    }

    protected GMapReGeocodeResultsBean(Parcel in) {
        // readList only adds into an existing list, so the list must be created first; as a
        // result, results is never null after unparceling.
        this.results = new ArrayList<GMapReGeocodeResultBean>();
        // The stored class names are resolved through this loader, so it must be able to see
        // GMapReGeocodeResultBean.
        in.readList(this.results, GMapReGeocodeResultBean.class.getClassLoader());
        this.status = in.readString();
    }

    public static final Creator<GMapReGeocodeResultsBean> CREATOR = new Creator<GMapReGeocodeResultsBean>() {
        @Override public GMapReGeocodeResultsBean createFromParcel(Parcel source) {
            return new GMapReGeocodeResultsBean(source);
        }

        @Override public GMapReGeocodeResultsBean[] newArray(int size) {
            return new GMapReGeocodeResultsBean[size];
        }
    };
}
