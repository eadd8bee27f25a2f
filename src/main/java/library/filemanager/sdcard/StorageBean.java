/*
 * Holds the path, label, free and total size, and removable flag of one storage volume, and can be
 * written to and read back from a Parcel.
 */
package library.filemanager.sdcard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>包含了Sdcard属性的一个封装类\n</p>
 */
public class StorageBean implements Parcelable {
    /**路径*/
    private String path;
    /**标签*/
    private String label;
    /**sdcard剩下的 Size*/
    private long freeSize;
    /**sdcard总 Size*/
    private long totalSize;

    /**是否是可移除的*/
    private boolean removable;

    public StorageBean() {

    }

    public String getPath() {
        return path;
    }

    public void setFreeSize(long freeSize) {
        this.freeSize = freeSize;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public String getLabel() {
        return label;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isRemovable() {
        return removable;
    }

    public long getFreeSize() {
        return freeSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; if that order changes here
     * without changing it there, every value after the change is read wrongly.
     */
    protected StorageBean(Parcel in) {
        path = in.readString();
        label = in.readString();
        // The boolean goes through the parcel as one byte, 1 for true and 0 for false, so any
        // non-zero byte reads back as true.
        removable = in.readByte() != 0;
        freeSize = in.readLong();
        totalSize = in.readLong();
    }

    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(label);
        dest.writeByte((byte) (removable ? 1 : 0));
        dest.writeLong(freeSize);
        dest.writeLong(totalSize);
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel, for example when
     * the bean is passed in an Intent.
     */
    public static final Parcelable.Creator<StorageBean> CREATOR = new Parcelable.Creator<StorageBean>() {
        @Override
        public StorageBean createFromParcel(Parcel in) {
            return new StorageBean(in);
        }

        @Override
        public StorageBean[] newArray(int size) {
            return new StorageBean[size];
        }
    };
}
