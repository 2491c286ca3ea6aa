/*
 * Base for adapter list items, holding a selected flag, a view type and a loading state, and
 * sending the three through a Parcel. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.onetake.widgets.loading.LoadingStateHolder;

public class BaseEntity implements Parcelable {

    protected boolean selected;
    protected int viewType;
    /**
     * Defaults to TheEnd; within this class it becomes null only after reading a parcel that held
     * -1.
     */
    protected LoadingStateHolder.LoadingState loadingState = LoadingStateHolder.LoadingState.TheEnd;

    public BaseEntity(int type) {
        this.viewType = type;
    }

    public BaseEntity(boolean selected, int type) {
        this.selected = selected;
        this.viewType = type;
    }

    protected BaseEntity(Parcel in) {
        this.selected = in.readByte() != 0;
        this.viewType = in.readInt();
        int tmpLoadingState = in.readInt();
        // -1 means null; any other value indexes values(), so reordering LoadingState's constants
        // changes which state a parcelled ordinal such as 2 comes back as.
        this.loadingState = tmpLoadingState == -1 ? null : LoadingStateHolder.LoadingState.values()[tmpLoadingState];
    }

    /**
     * Always builds a plain BaseEntity, so reading back a subclass restores only the three base
     * fields.
     */
    public static final Creator<BaseEntity> CREATOR = new Creator<BaseEntity>() {
        @Override
        public BaseEntity createFromParcel(Parcel in) {
            return new BaseEntity(in);
        }

        @Override
        public BaseEntity[] newArray(int size) {
            return new BaseEntity[size];
        }
    };

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getViewType() {
        return viewType;
    }

    public LoadingStateHolder.LoadingState getLoadingState() {
        return loadingState;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewType);
        // A null state is written as -1, which can never collide with an ordinal because ordinals
        // start at 0.
        dest.writeInt(this.loadingState == null ? -1 : this.loadingState.ordinal());
    }
}
