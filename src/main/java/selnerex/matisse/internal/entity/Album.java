/*
 * Models one media-store bucket read from a cursor row, or the synthetic "all images" album whose
 * id is ALBUM_ID_ALL. The picture count is the only mutable field, raised by addCaptureCount, and
 * it is carried through the Parcel along with the id, cover path and name.
 */
package selnerex.matisse.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.calnovan.R;

/**
 * 一个相册（媒体库的一个 bucket）；id 为 ALBUM_ID_ALL 的是包含全部图片的“所有图片”
 */
public class Album implements Parcelable {

    /**
     * The string "-1"; isAll compares ids against it with equals, and getDisplayName then uses a
     * localised resource name.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final String COLUMN_ID = "bucket_id";
    public static final String COLUMN_NAME = "bucket_display_name";
    public static final String COLUMN_COVER = "_data";
    public static final String COLUMN_COUNT = "count";

    private final String mId;
    private final String mCoverPath;
    private final String mDisplayName;
    private long mCount;

    public Album(String id, String coverPath, String displayName, long count) {
        mId = id;
        mCoverPath = coverPath;
        mDisplayName = displayName;
        mCount = count;
    }

    /** 读取相册游标的当前行；游标不在有效行时返回 null */
    public static Album valueOf(Cursor cursor) {
        // Returns null for a null cursor or one positioned before the first row or after the last,
        // so callers must check the result.
        if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return null;
        }
        return new Album(
                cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_COVER)),
                cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                cursor.getLong(cursor.getColumnIndex(COLUMN_COUNT)));
    }

    public String getId() {
        return mId;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public long getCount() {
        return mCount;
    }

    /** 拍照格也算作“所有图片”中的一格 */
    public void addCaptureCount() {
        // Adds one for the capture tile, so an album holding 0 pictures is no longer isEmpty after
        // this call.
        mCount++;
    }

    public String getDisplayName(Context context) {
        if (isAll()) {
            return context.getString(R.string.album_name_all);
        }
        return mDisplayName;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(mId);
    }

    public boolean isEmpty() {
        return mCount == 0;
    }

    protected Album(Parcel in) {
        // Reads the fields in the same order writeToParcel writes them; changing one order without
        // the other corrupts the data.
        mId = in.readString();
        mCoverPath = in.readString();
        mDisplayName = in.readString();
        mCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCoverPath);
        dest.writeString(mDisplayName);
        dest.writeLong(mCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
