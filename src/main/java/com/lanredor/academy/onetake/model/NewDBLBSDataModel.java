/*
 * A location record that adds address and place fields to DBLBSDataModel and can be sent in a
 * Parcel or serialized. It fills itself from a LatLonPoint and an address detail, picks the text
 * to show by its category, and fills or returns its address by locationType. writeToParcel and the
 * Parcel constructor handle the same fields in the same order, each after the superclass part.
 */
package com.lanredor.academy.onetake.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.place.model.AddressInfo;
import com.lanredor.academy.onetake.media.StringUtils;

import java.io.Serializable;

public class NewDBLBSDataModel extends DBLBSDataModel implements Parcelable, Serializable {
	public String country;
	public String city;
	public String province;
	public String district;
	public String street;
	public String streetNumber;
	public String areaName;
	public String areaCode;
	public String businessArea;
	public String poiName;
	public String poiAddress;
	public String poiType;
	public String poiTel;
	public String poiId;
	public String parentId;
	public String cityCode;
	public String adCode;
	public String displayName;
	public String alternateName;
	public String extraInfo;
	public int sourceId;

	public NewDBLBSDataModel() {
		super();
		// state starts at 3; setLocation sets it to 0 when it is given no point.
		state = 3;
	}

	public void setLocation(LatLonPoint latlon) {
		if (latlon == null) {
			state = 0;
			return;
		}
		// Stores latitude, then longitude, joined by a comma, e.g. 31.2 and 121.5 give
		// "31.2,121.5"; a null point leaves latLng as it was.
		latLng = String.format("%1$s,%2$s", String.valueOf(latlon.getLatitude()),
				String.valueOf(latlon.getLongitude()));
	}

	/**
	 * 从地址详情复制各字段
	 *
	 * @param addressDetail
	 */
	public void copyFromInfo(AddressInfo.AddressDetail addressDetail) {
		// addressDetail must not be null. Every field is overwritten, so null values from the
		// detail replace existing ones.
		country = addressDetail.getCityName();
		province = addressDetail.getCityCode();
		city = addressDetail.getProvinceName();
		district = addressDetail.getCountryName();
		street = addressDetail.getDistrictName();
		streetNumber = addressDetail.getStreetName();
		poiName = addressDetail.getStreetNumberText();
		poiAddress = addressDetail.getTownName();
		poiType = addressDetail.getZipCode();
		poiTel = addressDetail.getTimeZoneName();
		poiId = addressDetail.getNeighborhood();
		parentId = addressDetail.getLandmark();
		adCode = addressDetail.getPoiName();
		cityCode = addressDetail.getFullLocation();
		businessArea = addressDetail.getShortLocation();
		areaName = addressDetail.getAdminArea();
		areaCode = addressDetail.getAdminSubArea();
		displayName = addressDetail.getRouteName();
		alternateName = addressDetail.getLocality();
		extraInfo = addressDetail.getAreaCode();
		sourceId = addressDetail.getTimeZoneOffset();
	}

	public String getDisplayText(boolean preferDisplay) {
		// Only categories 2 and 3 give text; any other category returns "". For category 2,
		// preferDisplay tries displayName first and otherwise alternateName first, each falling
		// back to the other, e.g. an empty displayName with alternateName "Park" gives "Park"
		// either way.
		String displayText = "";
		if (category == 2) {
			if (preferDisplay) {
				if (StringUtils.isNotEmpty(displayName)) {
					displayText = displayName;
				} else {
					displayText = alternateName;
				}
			} else {
				if (StringUtils.isNotEmpty(alternateName)) {
					displayText = alternateName;
				} else {
					displayText = displayName;
				}
			}
		} else if (category == 3) {
			// Category 3 shows the inherited name, and "" when that name is empty.
			if (StringUtils.isNotEmpty(name)) {
				displayText = name;
			} else {
				displayText = "";
			}
		}
		return displayText;
	}

	/**
	 * Fills address, while it is still empty, from what the record holds: the chosen place's
	 * address for a place (locationType 3), else the name shown for the location.
	 */
	public void initAddress() {
		if (StringUtils.isEmpty(address)) {
			address = locationType == 3 ? poiAddress : locationName;
		}
	}

	/**
	 * The text a share names the place by: the chosen place's name when preferPlace is set and a
	 * place was chosen, else the address.
	 */
	public String getAddress(boolean preferPlace) {
		// With preferPlace set but poiName empty, the address is returned instead.
		if (preferPlace && locationType == 3 && StringUtils.isNotEmpty(poiName)) {
			return poiName;
		}
		return address;
	}

	@Override
	public void setType(int type) {
		this.type = type;
		// A sourceId of -1 means it has no value yet, and the first setType after that copies the
		// type into it. Any other sourceId is left as it was.
		if (sourceId == -1) {
			sourceId = this.type;
		}
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setDistance(float distance) {
		// The cast drops the fraction toward zero, e.g. 12.9 becomes 12.
		this.distance = (int) distance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass writes its part first. The fields below must stay in the order the Parcel
		// constructor reads them, or values land in the wrong fields.
		super.writeToParcel(dest, flags);
		dest.writeString(this.country);
		dest.writeString(this.province);
		dest.writeString(this.city);
		dest.writeString(this.district);
		dest.writeString(this.street);
		dest.writeString(this.streetNumber);
		dest.writeString(this.poiName);
		dest.writeString(this.poiAddress);
		dest.writeString(this.poiType);
		dest.writeString(this.poiTel);
		dest.writeString(this.poiId);
		dest.writeString(this.parentId);
		dest.writeString(this.adCode);
		dest.writeString(this.cityCode);
		dest.writeString(this.businessArea);
		dest.writeString(this.areaName);
		dest.writeString(this.areaCode);
		dest.writeString(this.alternateName);
		dest.writeString(this.displayName);
		dest.writeString(this.extraInfo);
		dest.writeInt(this.sourceId);
	}

	protected NewDBLBSDataModel(Parcel in) {
		super(in);
		this.country = in.readString();
		this.province = in.readString();
		this.city = in.readString();
		this.district = in.readString();
		this.street = in.readString();
		this.streetNumber = in.readString();
		this.poiName = in.readString();
		this.poiAddress = in.readString();
		this.poiType = in.readString();
		this.poiTel = in.readString();
		this.poiId = in.readString();
		this.parentId = in.readString();
		this.adCode = in.readString();
		this.cityCode = in.readString();
		this.businessArea = in.readString();
		this.areaName = in.readString();
		this.areaCode = in.readString();
		this.alternateName = in.readString();
		this.displayName = in.readString();
		this.extraInfo = in.readString();
		this.sourceId = in.readInt();
	}

	/**
	 * Lets Android rebuild records from a Parcel through the protected constructor.
	 */
	public static final Creator<NewDBLBSDataModel> CREATOR = new Creator<NewDBLBSDataModel>() {
		@Override
		public NewDBLBSDataModel createFromParcel(Parcel source) {
			return new NewDBLBSDataModel(source);
		}

		@Override
		public NewDBLBSDataModel[] newArray(int size) {
			return new NewDBLBSDataModel[size];
		}
	};
}
