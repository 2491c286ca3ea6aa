/*
 * Holds a publish tag's name, sort order and icon, builds lists of tags from JSON, and moves
 * single tags between Android components as Parcelables. compareTo sorts higher sortOrder values
 * first, and equals and hashCode both use all three fields together.
 */
package com.lanredor.academy.onetake.bean.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.ParseErrorListener;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.media.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.t;

import java.util.List;

public class PublishTagBean implements Parcelable, Comparable {

    public String tagName;

    public int sortOrder;

    public String tagIcon;

    public PublishTagBean(String tagName, int sortOrder, String tagIcon) {
        this.tagName = tagName;
        this.sortOrder = sortOrder;
        this.tagIcon = tagIcon;
    }

    /**
     * Returns null when StringUtils.isNotEmpty rejects jsonStr and also when parsing throws t.
     * Only the failure case calls listener.onParseError, so the listener is the one way to tell
     * the two null results apart.
     */
    public static List<PublishTagBean> parseList(String jsonStr, ParseErrorListener listener) {
        List<PublishTagBean> list = null;
        if (StringUtils.isNotEmpty(jsonStr)) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // the parser receives the full List<PublishTagBean> type rather than a raw List.
                list = (List<PublishTagBean>) JsonParser.parse(jsonStr, new TypeToken<List<PublishTagBean>>() {
                }.getType());
            } catch (t e) {
                listener.onParseError();
            }
        }

        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor, which reads the same three values back
     * in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagName);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.tagIcon);
    }

    protected PublishTagBean(Parcel in) {
        this.tagName = in.readString();
        this.sortOrder = in.readInt();
        this.tagIcon = in.readString();
    }

    public static final Parcelable.Creator<PublishTagBean> CREATOR = new Parcelable.Creator<PublishTagBean>() {
        @Override
        public PublishTagBean createFromParcel(Parcel source) {
            return new PublishTagBean(source);
        }

        @Override
        public PublishTagBean[] newArray(int size) {
            return new PublishTagBean[size];
        }
    };

    @Override
    public int compareTo(Object another) {
        return compareByOrder((PublishTagBean) another);
    }

    /**
     * Subtracts in reverse to sort in descending order: with this.sortOrder 2 and bean.sortOrder 5
     * the result is 3, so this tag sorts after the other.
     */
    public int compareByOrder(PublishTagBean bean) {
        return bean.sortOrder - this.sortOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PublishTagBean that = (PublishTagBean) o;

        if (sortOrder != that.sortOrder) return false;
        if (tagName != null ? !tagName.equals(that.tagName) : that.tagName != null) return false;
        return tagIcon != null ? tagIcon.equals(that.tagIcon) : that.tagIcon == null;

    }

    @Override
    public int hashCode() {
        int result = tagName != null ? tagName.hashCode() : 0;
        result = 31 * result + sortOrder;
        result = 31 * result + (tagIcon != null ? tagIcon.hashCode() : 0);
        return result;
    }
}
