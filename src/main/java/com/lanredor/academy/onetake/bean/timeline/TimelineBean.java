/*
 * Holds the data for one timeline entry (counts, media URLs, location, music, sharing and draft
 * text) and flattens it into an Android Parcel and back. writeToParcel writes all the fields in a
 * fixed sequence, and the Parcel constructor reads them back in that same sequence. That order is
 * the only thing tying bytes to fields, so both sides must always change together. Nested lists
 * are written through each element type's CREATOR: likes, comments, users, albums, tags, and
 * sub-timelines of this same type. The single badge and the two data models go through
 * writeParcelable. CREATOR is the entry point the platform calls to rebuild instances and arrays.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.model.DBLBSDataModel;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条时间轴的全部信息
 */
public class TimelineBean implements Parcelable, Serializable, Cloneable {

    public List<LikeBean> likes;

    public List<CommentBean> comments;

    public String timelineId;


    public int likeCount;

    public int commentCount;

    public String userId;

    public String nickname;
    public String avatarUrl;

    public String coverUrl;

    public String shareUrl;

    public int viewCount;

    public int width;

    public int height;

    public int duration;

    public int status;

    public int type;

    /**
     * New instances start with an empty string rather than null, but the Parcel constructor
     * replaces it with whatever was written, which is null when the sender's content was null.
     */
    public String content = "";

    public String location;

    public String address;

    public String city;

    public String province;

    public boolean liked;

    public boolean followed;

    public float score;

    public long createdTime;

    public int shootCount;

    public int pageCount;

    public String title;
    /**
     * Children of this same type are parcelled recursively through this class's own CREATOR, so a
     * child's list may itself hold further children.
     */
    public List<TimelineBean> subTimelines;

    public int sceneCount;

    public int filterCount;

    public List<UserBean> users;

    public List<AlbumInfoBean> albums;

    public TimeLineBadgeBean badge;

    public DBLBSDataModel dataModel;

    public NewDBLBSDataModel newDataModel;

    public String thumbnailUrl;

    public String templateId;

    public String channel;

    public String code;

    public List<Integer> tagIds;
    public int stickerCount;
    public int musicType;
    public String extra;
    public String subtitle;
    public String musicName;
    public String musicUrl;

    public int videoWidth;
    public int videoHeight;

    public String tagName;

    public boolean top;
    public int level;
    public boolean privateFlag;
    public String emoji;

    public double longitude;
    public double latitude;

    public double rating;

    public String summary;

    public String description;

    public double centerX;

    public double centerY;

    public String cityCode;

    public String districtCode;

    public int likeTotal;

    public int commentTotal;

    public int shareTotal;

    public double radius;

    public double zoom;
    public String thumbnailText;
    public String tagText;

    public int mode;

    public boolean muted;
    public String reservedText1;
    public String reservedText2;

    public long updatedTime;

    public String startTime;

    public String endTime;
    public ArrayList<OfficialTagBean> tags;
    public int sortOrder;
    public String tagColor;
    public String draftTitle;
    public String draftContent;
    /**
     * Shares its name with the flags parameter of writeToParcel, which is why that method has to
     * write it as this.flags.
     */
    public int flags;
    public String shareText;
    public String shareImage;
    public String qrCodeUrl;

    public List<String> imageUrls;

    public List<String> videoUrls;

    public String musicId;

    public String musicCover;

    public int sortIndex;
    public float progress;

    /**
     * Leaves every field at its Java default except content, which starts as an empty string.
     */
    public TimelineBean() {
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. The
     * Parcel holds no field names, so a read that is moved, added or dropped on only one side
     * shifts every later read. For example, the bytes of a string would end up read as an int.
     */
    protected TimelineBean(Parcel in) {
        // A list written as null comes back as null here, while an empty list comes back as an
        // empty list.
        likes = in.createTypedArrayList(LikeBean.CREATOR);
        comments = in.createTypedArrayList(CommentBean.CREATOR);
        likeCount = in.readInt();
        commentCount = in.readInt();
        timelineId = in.readString();
        userId = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        thumbnailUrl = in.readString();
        coverUrl = in.readString();
        shareUrl = in.readString();
        viewCount = in.readInt();
        width = in.readInt();
        height = in.readInt();
        duration = in.readInt();
        status = in.readInt();
        type = in.readInt();
        content = in.readString();
        location = in.readString();
        address = in.readString();
        city = in.readString();
        province = in.readString();
        // Booleans travel as one byte: the writer stores 1 for true and 0 for false. Here any
        // non-zero byte reads back as true, so liked = true gives 1, and 1 != 0 gives true.
        liked = in.readByte() != 0;
        followed = in.readByte() != 0;
        score = in.readFloat();
        createdTime = in.readLong();
        shootCount = in.readInt();
        pageCount = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        musicName = in.readString();
        musicUrl = in.readString();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        code = in.readString();
        top = in.readByte() != 0;
        privateFlag = in.readByte() != 0;
        level = in.readInt();
        tagName = in.readString();
        tagColor = in.readString();
        emoji = in.readString();
        templateId = in.readString();
        channel = in.readString();
        // Recurses into this class's own CREATOR; each nested TimelineBean consumes its full field
        // sequence before the outer read continues with startTime.
        subTimelines = in.createTypedArrayList(CREATOR);
        startTime = in.readString();
        endTime = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        sceneCount = in.readInt();
        filterCount = in.readInt();
        stickerCount = in.readInt();
        // The list is created before readList fills it in place, so tagIds is never null after
        // unparcelling.
        tagIds = new ArrayList<>();
        in.readList(tagIds, Integer.class.getClassLoader());
        users = in.createTypedArrayList(UserBean.CREATOR);
        albums = in.createTypedArrayList(AlbumInfoBean.CREATOR);
        // Each single nested object is read with its own class's loader so its CREATOR can be
        // found; a null written by writeParcelable reads back as null.
        badge = in.readParcelable(TimeLineBadgeBean.class.getClassLoader());
        dataModel = in.readParcelable(DBLBSDataModel.class.getClassLoader());
        newDataModel = in.readParcelable(NewDBLBSDataModel.class.getClassLoader());
        rating = in.readDouble();
        summary = in.readString();
        description = in.readString();
        centerX = in.readDouble();
        centerY = in.readDouble();
        cityCode = in.readString();
        districtCode = in.readString();
        likeTotal = in.readInt();
        commentTotal = in.readInt();
        shareTotal = in.readInt();
        radius = in.readDouble();
        zoom = in.readDouble();
        thumbnailText = in.readString();
        tagText = in.readString();
        mode = in.readInt();
        muted = in.readByte() != 0;
        reservedText1 = in.readString();
        reservedText2 = in.readString();
        updatedTime = in.readLong();
        tags = in.createTypedArrayList(OfficialTagBean.CREATOR);
        sortOrder = in.readInt();
        draftTitle = in.readString();
        draftContent = in.readString();
        shareText = in.readString();
        shareImage = in.readString();
        qrCodeUrl = in.readString();
        flags = in.readInt();
        // Same pattern as tagIds: imageUrls and videoUrls are fresh lists filled in place, so
        // neither is null once this constructor returns.
        imageUrls = new ArrayList<>();
        in.readList(imageUrls, String.class.getClassLoader());
        videoUrls = new ArrayList<>();
        in.readList(videoUrls, String.class.getClassLoader());
        musicId = in.readString();
        musicType = in.readInt();
        musicCover = in.readString();
        sortIndex = in.readInt();
        extra = in.readString();
        // This is the last value read. A new field must be appended both here and at the end of
        // writeToParcel to keep the two sequences aligned.
        progress = in.readFloat();
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. The flags argument is
     * passed on to the nested writeParcelable calls and is not the field of the same name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(likes);
        dest.writeTypedList(comments);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeString(timelineId);
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(coverUrl);
        dest.writeString(shareUrl);
        dest.writeInt(viewCount);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(duration);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(location);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeFloat(score);
        dest.writeLong(createdTime);
        dest.writeInt(shootCount);
        dest.writeInt(pageCount);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(musicName);
        dest.writeString(musicUrl);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeString(code);
        dest.writeByte((byte) (top ? 1 : 0));
        dest.writeByte((byte) (privateFlag ? 1 : 0));
        dest.writeInt(level);
        dest.writeString(tagName);
        dest.writeString(tagColor);
        dest.writeString(emoji);
        dest.writeString(templateId);
        dest.writeString(channel);
        // Writes each child through its own writeToParcel. A child list that led back to this same
        // object would recurse without end, so the nesting must form a tree.
        dest.writeTypedList(subTimelines);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(sceneCount);
        dest.writeInt(filterCount);
        dest.writeInt(stickerCount);
        // writeList stores each element with a type tag, unlike writeTypedList, so the constructor
        // reads it back with readList instead of a CREATOR.
        dest.writeList(tagIds);
        dest.writeTypedList(users);
        dest.writeTypedList(albums);
        // writeParcelable also records the nested object's class name, which is why the
        // constructor hands a class loader to readParcelable.
        dest.writeParcelable(badge, flags);
        dest.writeParcelable(dataModel, flags);
        dest.writeParcelable(newDataModel, flags);
        dest.writeDouble(rating);
        dest.writeString(summary);
        dest.writeString(description);
        dest.writeDouble(centerX);
        dest.writeDouble(centerY);
        dest.writeString(cityCode);
        dest.writeString(districtCode);
        dest.writeInt(likeTotal);
        dest.writeInt(commentTotal);
        dest.writeInt(shareTotal);
        dest.writeDouble(radius);
        dest.writeDouble(zoom);
        dest.writeString(thumbnailText);
        dest.writeString(tagText);
        dest.writeInt(mode);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeString(reservedText1);
        dest.writeString(reservedText2);
        dest.writeLong(updatedTime);
        dest.writeTypedList(tags);
        dest.writeInt(sortOrder);
        dest.writeString(draftTitle);
        dest.writeString(draftContent);
        dest.writeString(shareText);
        dest.writeString(shareImage);
        dest.writeString(qrCodeUrl);
        // The this prefix selects the field; a bare flags here would write the method's
        // parcel-flags parameter instead.
        dest.writeInt(this.flags);
        dest.writeList(imageUrls);
        dest.writeList(videoUrls);
        dest.writeString(musicId);
        dest.writeInt(musicType);
        dest.writeString(musicCover);
        dest.writeInt(sortIndex);
        dest.writeString(extra);
        dest.writeFloat(progress);
    }

    /**
     * Reports no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Platform entry point for rebuilding TimelineBean objects and arrays from a Parcel. The
     * subTimelines read above and UserBean's timelines read also go through it.
     */
    public static final Parcelable.Creator<TimelineBean> CREATOR = new Parcelable.Creator<TimelineBean>() {
        // parseBean and newBeanArray do the actual work; the createFromParcel and newArray
        // overrides below only delegate to them.
        public TimelineBean parseBean(Parcel in) {
            return new TimelineBean(in);
        }

        public TimelineBean[] newBeanArray(int size) {
            return new TimelineBean[size];
        }

        @Override
        public TimelineBean createFromParcel(Parcel source) {
            return parseBean(source);
        }

        @Override
        public TimelineBean[] newArray(int size) {
            return newBeanArray(size);
        }
    };

}
