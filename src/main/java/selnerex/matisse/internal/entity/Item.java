/*
 * One selectable gallery entry: its media-store id, MIME type, content URI and size, plus the
 * mutable description, description colour and edited URI set during preview. Items come from a
 * cursor row or from a bare URI. Equality uses only id and uri, and the Parcel carries every
 * field.
 */
package selnerex.matisse.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * 图库中的一张图片：媒体库 id、类型、uri、大小，以及预览时输入的描述和编辑后的图片
 */
public class Item implements Parcelable {

    /** 网格首格“拍照”的 id */
    public static final long ITEM_ID_CAPTURE = -1;

    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;
    public String desc;
    public String descColor;
    public Uri editedUri;

    private Item(long id, String mimeType, Uri uri, long size) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = uri;
        this.size = size;
    }

    /** 读取媒体库游标的当前行 */
    public static Item valueOf(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        // The capture tile has id -1 and gets no URI; every other row gets an external-images
        // content URI built from its id.
        Uri uri = id == ITEM_ID_CAPTURE ? null
                : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        return new Item(id, mimeType, uri, size);
    }

    /** 不在媒体库中的图片（如刚拍的照片） */
    public static Item valueOf(String mimeType, Uri uri) {
        // Id and size are 0, so such items are told apart only by uri, and any size limit in a
        // filter sees 0 bytes.
        return new Item(0, mimeType, uri, 0);
    }

    public Uri getContentUri() {
        return uri;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescColor() {
        return descColor;
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    /** 同一媒体库 id 与 uri 视为同一张图片（描述不参与比较） */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }
        Item other = (Item) obj;
        // Two items with id 5 and the same uri are equal even when their desc values differ; uri
        // is compared null-safely.
        return id == other.id && (uri == null ? other.uri == null : uri.equals(other.uri));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items hash alike; id 0 with a null uri
        // gives 0.
        return Long.valueOf(id).hashCode() * 31 + (uri == null ? 0 : uri.hashCode());
    }

    protected Item(Parcel in) {
        // Field order must match writeToParcel exactly, including the nullable desc, descColor and
        // editedUri.
        id = in.readLong();
        mimeType = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        size = in.readLong();
        desc = in.readString();
        descColor = in.readString();
        editedUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, 0);
        dest.writeLong(size);
        dest.writeString(desc);
        dest.writeString(descColor);
        dest.writeParcelable(editedUri, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
