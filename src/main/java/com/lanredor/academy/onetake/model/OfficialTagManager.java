/*
 * Keeps the tag lists and tag-related JSON for the session in one lazily created instance.
 * loadOfficialTags fetches the official tags through TagApi. On success, failure or a network
 * error alike, it stores a list through OneTakeApp.postToMain and posts PositionEvent(4), so
 * listeners can read the list. The other lists are set from outside and cleared of invalid
 * entries. clearAll and clearCaches reset stored state to different degrees.
 */
package com.lanredor.academy.onetake.model;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.controller.TagApi;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.location.LocationBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.event.PositionEvent;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OfficialTagManager {

    private static OfficialTagManager instance;

    public static OfficialTagManager getInstance() {
        if (instance == null) {
            instance = new OfficialTagManager();
        }
        return instance;
    }

    private List<OfficialTagBean> officialTags;

    public List<OfficialTagBean> getOfficialTags() {
        return officialTags;
    }

    /**
     * Each outcome ends the same way: a list is stored and a PositionEvent(4) follows, whichever
     * callback runs. On failure and error the list becomes empty rather than null.
     */
    public void loadOfficialTags(int s) {
        TagApi.fetchOfficialTags(s, new ResponseCallback<List<OfficialTagBean>>() {
            @Override
            public void onSuccess(final List<OfficialTagBean> bean, String msg, long code, boolean networkError) {
                super.onSuccess(bean, msg, code, networkError);
                // Storing the list and posting the event happen in one posted Runnable, so a
                // listener reacting to the event finds the new list already in place.
                OneTakeApp.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        setOfficialTags(bean);
                        EventBus.getDefault().post(new PositionEvent(4));
                    }
                });
            }

            @Override
            public void onFailure(ErrorBean errBean) {
                super.onFailure(errBean);
                OneTakeApp.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        setOfficialTags(new ArrayList<OfficialTagBean>());
                        EventBus.getDefault().post(new PositionEvent(4));
                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                OneTakeApp.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        setOfficialTags(new ArrayList<OfficialTagBean>());
                        EventBus.getDefault().post(new PositionEvent(4));
                    }
                });
            }
        });
    }

    private void setOfficialTags(List<OfficialTagBean> officialTags) {
        // A null result is stored as an empty list, so getOfficialTags returns null only before
        // the first load or after clearAll.
        if (officialTags == null) {
            this.officialTags = new ArrayList<>();
        } else {
            this.officialTags = officialTags;
        }
    }

    private List<OfficialTagBean> featuredTags;

    public List<OfficialTagBean> getFeaturedTags() {
        return featuredTags;
    }

    public void setFeaturedTags(List<OfficialTagBean> list) {
        if (list != null) {
            // The loop walks backwards so removals do not shift the entries still to visit. The
            // caller's own list loses its invalid entries and is then stored, not copied.
            for (int i = list.size() - 1; i >= 0; i--) {
                OfficialTagBean data = list.get(i);
                if (data.isInvalid()) {
                    list.remove(data);
                }
            }
        }
        this.featuredTags = list;
    }

    private List<OfficialTagBean> trendingTags;

    public List<OfficialTagBean> getTrendingTags() {
        return trendingTags;
    }

    public void setTrendingTags(List<OfficialTagBean> list) {
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                OfficialTagBean data = list.get(i);
                if (data.isInvalid()) {
                    list.remove(data);
                }
            }
        }
        this.trendingTags = list;
    }

    private List<OfficialTagBean> hotTags;

    private List<OfficialTagBean> recommendTags;

    public List<OfficialTagBean> getHotTags() {
        return hotTags;
    }

    /**
     * The tags of the place the post is made at (TagApi's location tags, the hot tags); an empty
     * list before they came.
     */
    public List<OfficialTagBean> getGpsTags() {
        // A new empty list is built on each call while hotTags is null.
        return hotTags != null ? hotTags : new ArrayList<OfficialTagBean>();
    }

    public List<OfficialTagBean> getRecommendTags() {
        return recommendTags;
    }

    public void setHotTags(List<OfficialTagBean> list) {
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                OfficialTagBean data = list.get(i);
                if (data.isInvalid()) {
                    list.remove(data);
                }
            }
        }
        this.hotTags = list;
    }

    public void setRecommendTags(List<OfficialTagBean> list) {
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                OfficialTagBean data = list.get(i);
                if (data.isInvalid()) {
                    list.remove(data);
                }
            }
        }
        this.recommendTags = list;
    }

    /**
     * Builds "latitude,longitude:accuracy" from LocationService, e.g. 31.2, 121.5 and 10.0 give
     * "31.2,121.5:10.0". With no point the key is "0,0:0", and a null accuracy gives the text
     * "null".
     */
    public String getLocationKey() {
        String key;
        LatLonPoint latLng = LocationService.getInstance().getLatestPoint();
        if (latLng == null) {
            key = String.format("0,0:0");
        } else {
            Float accuracy = LocationService.getInstance().getAccuracy();
            key = String.format("%s,%s:%s", latLng.getLatitude(), latLng.getLongitude(),
                    String.valueOf(accuracy));
        }
        return key;
    }

    private HashMap<String, JSONObject> tagJsonCache;

    private JSONObject requestJson;

    private JSONObject tagJson;

    private JSONObject configJson;

    public String getConfigJson() {
        return configJson != null ? configJson.toString() : null;
    }

    public void setRequestJson(JSONObject json) {
        this.requestJson = json;
        // The request is sent as soon as it is stored, with the current location key.
        TagApi.sendRequest(this.requestJson, getLocationKey());
    }

    public String getRequestJson() {
        return requestJson != null ? requestJson.toString() : null;
    }

    /**
     * Returns null both when the cache map is missing and when key has no entry.
     */
    public String getTagJson(String key) {
        JSONObject json = null;
        if (tagJsonCache != null) {
            json = tagJsonCache.get(key);
        }
        return json != null ? json.toString() : null;
    }

    public String getTagJsonCache() {
        return tagJson != null ? tagJson.toString() : null;
    }

    private LocationBean searchResult;

    /**
     * Resets every stored tag list and JSON value except featuredTags and requestJson.
     */
    public void clearAll() {
        searchResult = null;
        tagJson = null;
        tagJsonCache = null;
        configJson = null;
        recommendTags = null;
        hotTags = null;
        trendingTags = null;
        officialTags = null;
    }

    /**
     * A lighter reset: only the per-key tag JSON, the config JSON and the recommended tags are
     * dropped, while the other lists and tagJson stay.
     */
    public void clearCaches() {
        tagJsonCache = null;
        configJson = null;
        recommendTags = null;
    }
}
