/*
 * Parcelable record pairing a name string with a Data object so it can be written to and rebuilt
 * from a Parcel, and also used as a RecyclerItem.
 */
package com.peltebex.wedqq.other.model;

import android.os.Parcel;
import android.os.Parcelable;

import library.base.recycler.RecyclerItem;

public class RecyclerItemList implements Parcelable, RecyclerItem {
    public String name;
    public Data data;

    protected RecyclerItemList(Parcel in) {
        name = in.readString();
        // Reads in the same order writeToParcel writes; reordering either side would misread the
        // parcel.
        data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<RecyclerItemList> CREATOR = new Creator<RecyclerItemList>() {
        @Override
        public RecyclerItemList createFromParcel(Parcel in) {
            return new RecyclerItemList(in);
        }

        @Override
        public RecyclerItemList[] newArray(int size) {
            return new RecyclerItemList[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(data, flags);
    }
}
