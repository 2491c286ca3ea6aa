/*
 * Captures the values of a LocationService at one moment in a Serializable object, so they can be
 * kept or passed on while the service changes. Every field is copied in the constructor, and the
 * class offers only getters.
 */
package com.lanredor.academy.onetake.model;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.place.model.AddressInfo;
import com.lanredor.academy.onetake.place.model.PoiList;

import java.io.Serializable;
import java.util.List;

public class ModelSnapshot implements Serializable {

	/**
	 * Both coordinates are kept as text and stay "0" when the service or its latest point is null.
	 */
	private String latitudeText = "0";

	private String longitudeText = "0";

	private int photoCount;

	private int videoCount;

	private AddressInfo.AddressDetail searchInfo;


	private List<PoiList.Poi> tagList;

	private PoiList tagGroup;

	private boolean isReady;

	private Float zoomValue;

	private Integer sortOrder;

	private String cityName;

	private Float accuracyValue;

	/**
	 * When model is null, the int fields stay 0 and the object fields stay null. Fields take
	 * values from service getters of other names, e.g. photoCount holds getState() and videoCount
	 * holds getAccuracyLevel().
	 */
	public ModelSnapshot(LocationService model) {
		if (model != null) {
			// 将LocationService的变量存放在ModelSnapshot中
			LatLonPoint latLonPoint = model.getLatestPoint();
			if (latLonPoint != null) {
				// String.valueOf keeps the double's text form, e.g. 31.2 becomes "31.2".
				this.latitudeText = String.valueOf(latLonPoint.getLatitude());
				this.longitudeText = String.valueOf(latLonPoint.getLongitude());
			}
			this.photoCount = model.getState();
			this.videoCount = model.getAccuracyLevel();
			this.searchInfo = model.getRegeoResult();
			this.tagList = model.getPoiList();
			this.tagGroup = model.getPoiResult();
			this.isReady = model.isHasMorePois();
			this.zoomValue = model.getBearing();
			this.sortOrder = model.getCount();
			this.cityName = model.getAddress();
			this.accuracyValue = model.getAccuracy();
		}
	}

	public String getLatitudeText() {
		return latitudeText;
	}

	public String getLongitudeText() {
		return longitudeText;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public AddressInfo.AddressDetail getSearchInfo() {
		return searchInfo;
	}

	public List<PoiList.Poi> getTagList() {
		return tagList;
	}

	public PoiList getTagGroup() {
		return tagGroup;
	}

	public boolean isReady() {
		return isReady;
	}

	public Float getZoomValue() {
		return zoomValue;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public String getCityName() {
		return cityName;
	}

	public Float getAccuracyValue() {
		return accuracyValue;
	}

}
