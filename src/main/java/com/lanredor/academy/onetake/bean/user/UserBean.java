/*
 * Holds a user's profile text, counters and flags, together with that user's TimelineBean entries.
 * It moves between components as a Parcel and is built in lists from JSON. parseList turns a JSON
 * array into UserBean objects through JsonParser and reports failure to a ParseErrorListener.
 * Equality and hashing rest on userCode alone. writeToParcel and the Parcel constructor must visit
 * fields in one shared order. The nested LastAddrAndGpsBean follows the same pattern for an
 * address string and its GPS values.
 */
package com.lanredor.academy.onetake.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.ParseErrorListener;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.bean.timeline.TimeLineBadgeBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.media.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.t;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserBean implements Parcelable, Serializable {

    public long id;
    public String screenName;
    /** The user's cursor in a paged user search: the next page starts after it, -1 on the last. */
    public long cursorId;
    public int relation;
    /** Where the user was synced from, such as "instagram". */
    public String extraA;

    public int followCount;
    public int fansCount;
    public int likeCount;
    public int timelineCount;
    public int albumCount;
    public int level;
    public int age;
    public int gender;

    public int vipLevel;

    public int score;
    public int rank;
    public int credit;

    public ArrayList<String> tagList;
    /**
     * Nested lists of numbers. They are parcelled with writeList and read into a fresh ArrayList,
     * so this is non-null after unparcelling.
     */
    private List<List<Double>> coordinates;
    public ArrayList<TimeLineBadgeBean> badgeList;
    public long registerTime;
    public boolean followed;
    public boolean verified;
    public boolean blocked;
    public boolean self;

    public String avatarUrl;
    public String backgroundUrl;
    public String phone;
    public String email;
    public String signature;
    public String city;
    public String province;
    public String country;
    public String birthday;
    public String qq;
    public String weibo;
    public String wechat;
    public String school;
    public String company;

    public String shortId;
    public String userCode;
    public String occupation;
    public String hobby;
    public String constellation;
    public String hometown;
    public String residence;
    public String education;
    public String industry;
    public String interest;
    public String language;
    public String lastLoginIp;
    public String deviceToken;
    public String channelName;
    public String inviteCode;

    public String status;
    public String type;

    public int vipFlag;
    public boolean extraFlag;
    public int points;
    public TimeLineBadgeBean badge;

    public boolean activated;

    /**
     * These have no accessors in this class, yet they are still carried through the Parcel, so
     * their values survive a round trip.
     */
    private int pageIndex;
    private int pageSize;

    /**
     * Written with writeParcelable and read with readParcelable through its own CREATOR; null when
     * the sender had none.
     */
    private LastAddrAndGpsBean lastAddress;

    public int extraValue;

    public String extraText1;
    public String extraText2;
    public String extraText3;
    public String extraText4;


    /**
     * Each element is parcelled through TimelineBean.CREATOR, and TimelineBean in turn parcels its
     * own users list through this class's CREATOR, so the nesting runs both ways. The graph
     * written must not loop back on itself, since writing follows every nested reference.
     */
    public List<TimelineBean> timelines;

    /**
     * Returns null both for input that StringUtils.isEmpty rejects and after a parse failure;
     * otherwise it returns the list built by JsonParser.fromJson, so callers have to handle null.
     */
    public static List<UserBean> parseList(String json, ParseErrorListener listener) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        try {
            // The anonymous TypeToken subclass keeps the generic argument after erasure, so the
            // parser receives the full List<UserBean> type rather than a raw List.
            Type listType = new TypeToken<List<UserBean>>() {
            }.getType();
            // The cast is unchecked: the element type is only as reliable as the listType passed
            // to the parser.
            List<UserBean> lst = (List<UserBean>) JsonParser.fromJson(json, listType);
            return lst;
        } catch (t e) {
            listener.onParseError();
            return null;
        }
    }

    /**
     * Identity rests solely on userCode. Two beans with userCode "u1" are equal even if their id
     * and screenName differ, and two beans whose userCode is null are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof UserBean && (userCode == null
                ? ((UserBean) obj).userCode == null
                : userCode.equals(((UserBean) obj).userCode));
    }

    /**
     * Kept consistent with equals: equal beans share a userCode and therefore the same hash, and a
     * null userCode maps to 0.
     */
    @Override
    public int hashCode() {
        return userCode == null ? 0 : userCode.hashCode();
    }

    public UserBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format and must match the Parcel constructor exactly. id,
     * screenName, cursorId, relation and extraA are written last, even though they are declared
     * first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.followCount);
        dest.writeInt(this.fansCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.timelineCount);
        dest.writeInt(this.albumCount);
        dest.writeInt(this.level);
        dest.writeInt(this.age);
        dest.writeInt(this.gender);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.score);
        dest.writeInt(this.rank);
        dest.writeInt(this.credit);
        dest.writeStringList(this.tagList);
        // badgeList and timelines use writeTypedList, so the constructor rebuilds them with the
        // element classes' CREATORs. tagList uses the string-list pair writeStringList and
        // createStringArrayList.
        dest.writeTypedList(this.badgeList);
        dest.writeLong(this.registerTime);
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.blocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.self ? (byte) 1 : (byte) 0);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.backgroundUrl);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.signature);
        dest.writeString(this.city);
        dest.writeString(this.province);
        dest.writeString(this.country);
        dest.writeString(this.birthday);
        dest.writeString(this.qq);
        dest.writeString(this.weibo);
        dest.writeString(this.wechat);
        dest.writeString(this.school);
        dest.writeString(this.company);
        dest.writeString(this.shortId);
        dest.writeString(this.userCode);
        dest.writeString(this.occupation);
        dest.writeString(this.hobby);
        dest.writeString(this.constellation);
        dest.writeString(this.hometown);
        dest.writeString(this.residence);
        dest.writeString(this.education);
        dest.writeString(this.industry);
        dest.writeString(this.interest);
        dest.writeString(this.language);
        dest.writeString(this.lastLoginIp);
        dest.writeString(this.deviceToken);
        dest.writeString(this.channelName);
        dest.writeString(this.inviteCode);
        dest.writeTypedList(this.timelines);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeInt(vipFlag);
        dest.writeByte(this.extraFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.points);
        // The method's flags argument is passed through to the nested object's own writing.
        dest.writeParcelable(this.badge, flags);
        dest.writeByte((byte) (activated ? 1 : 0));
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.pageSize);
        dest.writeParcelable(this.lastAddress, flags);
        // coordinates has no CREATOR for its inner lists, so it goes through the generic
        // writeList/readList pair, which tags every element with its type.
        dest.writeList(this.coordinates);
        dest.writeInt(this.extraValue);
        dest.writeString(this.extraText1);
        dest.writeString(this.extraText2);
        dest.writeString(this.extraText3);
        dest.writeString(this.extraText4);
        dest.writeLong(this.id);
        dest.writeString(this.screenName);
        dest.writeLong(this.cursorId);
        dest.writeInt(this.relation);
        // This is the last value written. A new field belongs after this line and after the
        // matching read at the end of the constructor.
        dest.writeString(this.extraA);
    }

    /**
     * Reads back in writeToParcel's order. A mismatch shifts every later value; for example,
     * reading a long where an int was written would merge it with the value that follows.
     */
    protected UserBean(Parcel in) {
        this.followCount = in.readInt();
        this.fansCount = in.readInt();
        this.likeCount = in.readInt();
        this.timelineCount = in.readInt();
        this.albumCount = in.readInt();
        this.level = in.readInt();
        this.age = in.readInt();
        this.gender = in.readInt();
        this.vipLevel = in.readInt();
        this.score = in.readInt();
        this.rank = in.readInt();
        this.credit = in.readInt();
        this.tagList = in.createStringArrayList();
        this.badgeList = in.createTypedArrayList(TimeLineBadgeBean.CREATOR);
        this.registerTime = in.readLong();
        this.followed = in.readByte() != 0;
        this.verified = in.readByte() != 0;
        this.blocked = in.readByte() != 0;
        this.self = in.readByte() != 0;
        this.avatarUrl = in.readString();
        this.backgroundUrl = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.signature = in.readString();
        this.city = in.readString();
        this.province = in.readString();
        this.country = in.readString();
        this.birthday = in.readString();
        this.qq = in.readString();
        this.weibo = in.readString();
        this.wechat = in.readString();
        this.school = in.readString();
        this.company = in.readString();
        this.shortId = in.readString();
        this.userCode = in.readString();
        this.occupation = in.readString();
        this.hobby = in.readString();
        this.constellation = in.readString();
        this.hometown = in.readString();
        this.residence = in.readString();
        this.education = in.readString();
        this.industry = in.readString();
        this.interest = in.readString();
        this.language = in.readString();
        this.lastLoginIp = in.readString();
        this.deviceToken = in.readString();
        this.channelName = in.readString();
        this.inviteCode = in.readString();
        // Recursive read: each TimelineBean consumes its whole block, including any users nested
        // inside it, before status is read.
        this.timelines = in.createTypedArrayList(TimelineBean.CREATOR);
        status = in.readString();
        type = in.readString();
        this.vipFlag = in.readInt();
        this.extraFlag = in.readByte() != 0;
        this.points = in.readInt();
        this.badge = in.readParcelable(TimeLineBadgeBean.class.getClassLoader());
        this.activated = in.readByte() != 0;
        this.pageIndex = in.readInt();
        this.pageSize = in.readInt();
        this.lastAddress = in.readParcelable(LastAddrAndGpsBean.class.getClassLoader());
        this.coordinates = new ArrayList<>();
        // Fills the fresh list in place, so coordinates is non-null afterwards; List's class
        // loader is supplied for the inner lists.
        in.readList(coordinates, List.class.getClassLoader());
        this.extraValue = in.readInt();
        this.extraText1 = in.readString();
        this.extraText2 = in.readString();
        this.extraText3 = in.readString();
        this.extraText4 = in.readString();
        this.id = in.readLong();
        this.screenName = in.readString();
        this.cursorId = in.readLong();
        this.relation = in.readInt();
        this.extraA = in.readString();
    }

    /**
     * createFromParcel and newArray only delegate to parseAddress and newAddressArray, which hold
     * the construction.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        public UserBean parseAddress(Parcel in) {
            return new UserBean(in);
        }

        public UserBean[] newAddressArray(int size) {
            return new UserBean[size];
        }

        @Override
        public UserBean createFromParcel(Parcel source) {
            return parseAddress(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return newAddressArray(size);
        }
    };

    /**
     * Keeps one address string with a list of GPS values and parcels both in declaration order:
     * the address first, then the list.
     */
    public static class LastAddrAndGpsBean implements Parcelable, Serializable {
        private String address;
        private List<Double> gpsCoordinates;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.address);
            dest.writeList(this.gpsCoordinates);
        }

        public LastAddrAndGpsBean() {
        }

        protected LastAddrAndGpsBean(Parcel in) {
            this.address = in.readString();
            this.gpsCoordinates = new ArrayList<>();
            // The list is created before readList fills it, so gpsCoordinates is non-null after
            // unparcelling.
            in.readList(gpsCoordinates, Double.class.getClassLoader());
        }

        /**
         * UserBean's readParcelable call for lastAddress reaches this CREATOR. Both overrides
         * delegate to the helper methods declared above them.
         */
        public static final Parcelable.Creator<LastAddrAndGpsBean> CREATOR = new Parcelable.Creator<LastAddrAndGpsBean>() {
            public LastAddrAndGpsBean parseAddrAndGps(Parcel in) {
                return new LastAddrAndGpsBean(in);
            }

            public LastAddrAndGpsBean[] newAddrAndGpsArray(int size) {
                return new LastAddrAndGpsBean[size];
            }

            @Override
            public LastAddrAndGpsBean createFromParcel(Parcel source) {
                return parseAddrAndGps(source);
            }

            @Override
            public LastAddrAndGpsBean[] newArray(int size) {
                return newAddrAndGpsArray(size);
            }
        };
    }
}
