/*
 * Holds one tag for the publish screen, moving between screens either as a Parcel (writeToParcel
 * and the Parcel constructor, in matching order) or by Java serialization. equals and hashCode use
 * only id and name, so a tag can be found in a list whatever its selected flag. The Parcel still
 * carries selected, so the flag survives a move between screens. isInvalid guards against tags
 * whose name is blank.
 */
package com.lanredor.academy.onetake.bean.tag;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Official tag as the server sends it (tags/official, tags/location): id, type, name, the names
 * in the primary and secondary language and an optional icon. Local tags carry only a name.
 * selected is the publish screen's own state and takes no part in equality.
 */
public class OfficialTagBean implements Parcelable, Serializable {

    /**
     * Stays 0 unless set from outside this class, so two tags with the default id differ only by
     * name.
     */
    private long id;

    private String type;

    private String name;

    private String primaryName;

    private String secondaryName;

    private String iconUrl;

    private boolean selected;

    public OfficialTagBean() {
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A tag without a name cannot be shown or published.
     */
    public boolean isInvalid() {
        // Blank means null or only whitespace: a name of three spaces trims to length 0 and is
        // invalid, while " a " is valid.
        return name == null || name.trim().length() == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.primaryName);
        dest.writeString(this.secondaryName);
        dest.writeString(this.iconUrl);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected OfficialTagBean(Parcel in) {
        this.id = in.readLong();
        this.type = in.readString();
        this.name = in.readString();
        this.primaryName = in.readString();
        this.secondaryName = in.readString();
        this.iconUrl = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OfficialTagBean> CREATOR = new Parcelable.Creator<OfficialTagBean>() {
        @Override
        public OfficialTagBean createFromParcel(Parcel source) {
            return new OfficialTagBean(source);
        }

        @Override
        public OfficialTagBean[] newArray(int size) {
            return new OfficialTagBean[size];
        }
    };

    /**
     * The same tag: same id and name, whatever its selected state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // OfficialTagBean.
        if (o == null || getClass() != o.getClass()) return false;

        OfficialTagBean that = (OfficialTagBean) o;

        if (id != that.id) return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its high and low halves. For id 5 this gives
        // 5, and the result is then 31 * 5 plus the name's hash, or 155 when name is null.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OfficialTagBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", primaryName='" + primaryName + '\'' +
                ", secondaryName='" + secondaryName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", selected=" + selected +
                '}';
    }
}
