/*
 * Represents one reverse-geocode match: its address parts, a formatted address, geometry, a place
 * identifier and type tags. Parceling nests the other map beans. Address components go as a typed
 * list that is read back with AddressComponentBean's CREATOR. Geometry goes as a Parcelable that
 * in turn carries BoundsBean and LatLonInfoBean values.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GMapReGeocodeResultBean implements Parcelable {
    /**
     * address_components : [{"long_name":"Gdo. Yojoa","short_name":"Gdo. Yojoa","types":["locality","political"]}]
     * formatted_address : Gdo. Yojoa
     * geometry : {"bounds":{"northeast":{"lat":13.4771154,"lng":-87.8586524},"southwest":{"lat":13.319815,"lng":-88.05521600000002}},"location":{"lat":13.4339979,"lng":-87.99590409999999},"location_type":"APPROXIMATE","viewport":{"northeast":{"lat":13.4771154,"lng":-87.8586524},"southwest":{"lat":13.319815,"lng":-88.05521600000002}}}
     * place_id : ChIJFV3R8ECFuYUR5X8A0-OW_gw
     * types : ["locality","political"]
     */

    public List<AddressComponentBean> addressComponents;
    public String formattedAddress;
    public GeometryBean geometry;
    public String placeId;
    public List<String> types;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same sequence the Parcel constructor reads them. A new field
        // must be inserted at the same position in both places, or every later value is read from
        // the wrong offset.
        dest.writeTypedList(this.addressComponents);
        dest.writeString(this.formattedAddress);
        dest.writeParcelable(this.geometry, flags);
        dest.writeString(this.placeId);
        dest.writeStringList(this.types);
    }

    public GMapReGeocodeResultBean() {
    }

    protected GMapReGeocodeResultBean(Parcel in) {
        this.addressComponents = in.createTypedArrayList(AddressComponentBean.CREATOR);
        this.formattedAddress = in.readString();
        // The class loader lets readParcelable resolve the class name that writeParcelable stored;
        // a null geometry is read back as null.
        this.geometry = in.readParcelable(GeometryBean.class.getClassLoader());
        this.placeId = in.readString();
        this.types = in.createStringArrayList();
    }

    public static final Creator<GMapReGeocodeResultBean> CREATOR = new Creator<GMapReGeocodeResultBean>() {
        @Override public GMapReGeocodeResultBean createFromParcel(Parcel source) {
            return new GMapReGeocodeResultBean(source);
        }

        @Override public GMapReGeocodeResultBean[] newArray(int size) {
            return new GMapReGeocodeResultBean[size];
        }
    };
}
