/*
 * Models a push message's custom content from end to end. parse turns the JSON payload into a bean
 * through JsonParser, the bean crosses intents as a Parcel through writeToParcel and CREATOR, and
 * equals with hashCode let a queue find the same message again. The Parcel constructor must read
 * in exactly the order writeToParcel writes. All fields are public and mutable, so changing type,
 * text, encodedIndex or encodedId after a bean is stored in a hash-based collection changes its
 * hash.
 */
package com.lanredor.academy.onetake.bean.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.ParseErrorListener;
import com.lanredor.academy.onetake.bean.json.JsonParser;

/**
 * The custom content of a push message: what the notification shows (title, expandedTitle, text,
 * imageUrl), what a tap opens (type with encodedIndex, encodedId or key) and what the Follow and
 * Reply actions need (followState, encodedId, replyTo). It travels in intents by Parcel, and
 * NotificationHelper tells queued beans apart with equals.
 */
public class CustomContentBean implements Parcelable {
    public int type;
    public int followState;
    public String text;
    public String title;
    public String expandedTitle;
    public String imageUrl;
    public String key;
    public int replyTo;
    public String encodedIndex;
    public String encodedId;

    /**
     * Used when the bean is built from JSON or by hand; every field starts at 0 or null.
     */
    public CustomContentBean() {
    }

    /**
     * Null for text that is not a JSON object of this shape; the listener is told first.
     */
    public static CustomContentBean parse(String json, ParseErrorListener listener) {
        return JsonParser.parse(json, CustomContentBean.class, listener);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CustomContentBean)) {
            return false;
        }
        CustomContentBean that = (CustomContentBean) o;
        // Compares all ten fields, the strings through the null-safe equal, so two beans that both
        // have a null title still match. The instanceof check lets a subclass instance compare
        // equal too.
        return type == that.type
                && followState == that.followState
                && replyTo == that.replyTo
                && equal(text, that.text)
                && equal(title, that.title)
                && equal(expandedTitle, that.expandedTitle)
                && equal(imageUrl, that.imageUrl)
                && equal(key, that.key)
                && equal(encodedIndex, that.encodedIndex)
                && equal(encodedId, that.encodedId);
    }

    @Override
    public int hashCode() {
        // Hashes only type, text, encodedIndex and encodedId, a subset of what equals compares, so
        // equal beans always get equal hashes. With type 3 and all three strings null, the result
        // goes 3, 93, 2883, then 89373.
        int result = type;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (encodedIndex != null ? encodedIndex.hashCode() : 0);
        result = 31 * result + (encodedId != null ? encodedId.hashCode() : 0);
        return result;
    }

    private static boolean equal(String a, String b) {
        // Two nulls count as equal; a null against a non-null string does not.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "CustomContentBean{" +
                "type=" + type +
                ", followState=" + followState +
                ", text='" + text + '\'' +
                ", title='" + title + '\'' +
                ", expandedTitle='" + expandedTitle + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", key='" + key + '\'' +
                ", replyTo=" + replyTo +
                ", encodedIndex='" + encodedIndex + '\'' +
                ", encodedId='" + encodedId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read constructor reads the fields back in this order.
        dest.writeInt(this.type);
        dest.writeInt(this.followState);
        dest.writeString(this.text);
        dest.writeString(this.title);
        dest.writeString(this.expandedTitle);
        dest.writeString(this.imageUrl);
        dest.writeString(this.key);
        dest.writeInt(this.replyTo);
        dest.writeString(this.encodedIndex);
        dest.writeString(this.encodedId);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; swapping two lines here would
     * put, for example, the title into text.
     */
    protected CustomContentBean(Parcel in) {
        this.type = in.readInt();
        this.followState = in.readInt();
        this.text = in.readString();
        this.title = in.readString();
        this.expandedTitle = in.readString();
        this.imageUrl = in.readString();
        this.key = in.readString();
        this.replyTo = in.readInt();
        this.encodedIndex = in.readString();
        this.encodedId = in.readString();
    }

    /**
     * Android finds this field by name to rebuild beans from a Parcel.
     */
    public static final Creator<CustomContentBean> CREATOR = new Creator<CustomContentBean>() {
        @Override
        public CustomContentBean createFromParcel(Parcel source) {
            return new CustomContentBean(source);
        }

        @Override
        public CustomContentBean[] newArray(int size) {
            return new CustomContentBean[size];
        }
    };
}
