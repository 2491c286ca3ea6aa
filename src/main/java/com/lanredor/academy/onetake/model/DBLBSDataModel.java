/*
 * Holds a post's location record as public fields and carries it between components as a Parcel or
 * by Java serialization. writeToParcel and the Parcel constructor must keep the same field order
 * and types, because a Parcel holds no names, and CREATOR is what the platform uses to rebuild the
 * object. Java serialization is a separate path: it writes the fields itself and does not go
 * through writeToParcel.
 */
package com.lanredor.academy.onetake.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Where a post was made: the point ("lat,lng" in latLng, and as numbers), how it is shown
 * (locationType 1 hidden, 2 the coordinates and their address, 3 a chosen place), the chosen
 * place's point, and the fix it came from (satellites, accuracy in metres, provider, altitude in
 * metres, the time zone's raw offset in seconds). NewDBLBSDataModel adds the address parts.
 */
public class DBLBSDataModel implements Parcelable, Serializable {
	/** 3 for a new record, 0 once a missing point was set. */
	public int state;
	public String latLng;
	public int category;
	public String name;
	public int type;
	public int status;
	public String title;
	public int distance;

	public int locationType;
	public String locationName;
	public String address;
	/** 2 when an address is known, 0 when not. */
	public int displayState;
	public double latitude;
	public double longitude;
	public double poiLatitude;
	public double poiLongitude;
	public long dateTime;
	public int weatherCode;

	public int satellites;
	public float accuracy;
	public String provider;
	public float altitude;
	public int timezoneOffset;

	/**
	 * Fields start at 0, 0.0 and null.
	 */
	public DBLBSDataModel() {
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The float is widened into the double field, so a latitude set this way keeps only float
	 * precision.
	 */
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDistance(float distance) {
		// The fractional part is dropped, so 12.9 becomes 12.
		this.distance = (int) distance;
	}

	public void setSatellites(int satellites) {
		this.satellites = satellites;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}

	public void setTimezoneOffset(int timezoneOffset) {
		this.timezoneOffset = timezoneOffset;
	}

	@Override
	public int describeContents() {
		// 0 means no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A field added later must be written here and read in the constructor at the same
		// position; a mismatch shifts every later read.
		dest.writeInt(this.state);
		dest.writeString(this.latLng);
		dest.writeInt(this.category);
		dest.writeString(this.name);
		dest.writeInt(this.type);
		dest.writeInt(this.status);
		dest.writeString(this.title);
		dest.writeInt(this.distance);
		dest.writeInt(this.locationType);
		dest.writeString(this.locationName);
		dest.writeString(this.address);
		dest.writeInt(this.displayState);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeDouble(this.poiLatitude);
		dest.writeDouble(this.poiLongitude);
		dest.writeLong(this.dateTime);
		dest.writeInt(this.weatherCode);
		dest.writeInt(this.satellites);
		dest.writeFloat(this.accuracy);
		dest.writeString(this.provider);
		dest.writeFloat(this.altitude);
		dest.writeInt(this.timezoneOffset);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	protected DBLBSDataModel(Parcel in) {
		this.state = in.readInt();
		this.latLng = in.readString();
		this.category = in.readInt();
		this.name = in.readString();
		this.type = in.readInt();
		this.status = in.readInt();
		this.title = in.readString();
		this.distance = in.readInt();
		this.locationType = in.readInt();
		this.locationName = in.readString();
		this.address = in.readString();
		this.displayState = in.readInt();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.poiLatitude = in.readDouble();
		this.poiLongitude = in.readDouble();
		this.dateTime = in.readLong();
		this.weatherCode = in.readInt();
		this.satellites = in.readInt();
		this.accuracy = in.readFloat();
		this.provider = in.readString();
		this.altitude = in.readFloat();
		this.timezoneOffset = in.readInt();
	}

	/**
	 * The platform finds this through reflection by the name CREATOR, so it must stay public and
	 * static.
	 */
	public static final Creator<DBLBSDataModel> CREATOR = new Creator<DBLBSDataModel>() {
		@Override
		public DBLBSDataModel createFromParcel(Parcel source) {
			return new DBLBSDataModel(source);
		}

		@Override
		public DBLBSDataModel[] newArray(int size) {
			// Used for typed arrays; the slots start null.
			return new DBLBSDataModel[size];
		}
	};
}
