/*
 * Lists the image media types the gallery can offer, each tied to its MIME string.
 */
package selnerex.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * 图库可选的媒体类型
 */
public enum MimeType {

    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /** 所有图片类型 */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    @Override
    public String toString() {
        // Returns the MIME string, which filters compare to an item's mimeType (for example
        // "image/gif").
        return mimeTypeName;
    }
}
