/*
 * loadQrCode draws the code with createQrCode, shows it and tells the listener at once. When
 * Universal Image Loader is initialised and an avatar URL is given, it then loads the avatar
 * asynchronously and replaces the image with addAvatar's composite. The listener can therefore be
 * called twice: first with the plain code, then with the composite. A failed avatar load leaves
 * only the first call.
 */
package com.youth.weibang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows a QR code card: the code drawn from its text (ZXing, error correction H so an avatar may
 * cover its centre), with the avatar at the centre once it has loaded.
 */
public class QrCodeImageLoader {

    /** Told the finished QR bitmap (with the avatar when there is one). */
    public interface LoadListener {
        void onLoaded(Bitmap bitmap);
    }

    public static final int SIZE = 600;

    /** The QR code of text, size x size, black on white; null for empty text. */
    public static Bitmap createQrCode(String text, int size) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H still decodes with roughly 30% of the modules lost. At SIZE 600 the avatar and
        // its frame cover a 140x140 square, about 5% of the code.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone keeps the code close to the bitmap edge, and the writer scales
        // the matrix to size x size.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // Filling an int array and setting it once avoids a setPixel call per pixel; at SIZE
            // 600 the array holds 360,000 entries.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /** The avatar drawn over the centre fifth of the code, on a white frame. */
    public static Bitmap addAvatar(Bitmap qr, Bitmap avatar) {
        if (qr == null || avatar == null) {
            return qr;
        }
        // copy gives a mutable bitmap that a Canvas can draw on and leaves qr untouched, so the
        // plain code held by the load callback stays clean.
        Bitmap out = qr.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        // At 600 px: side is 120, left and top are 240 and frame is 10, so the white square covers
        // 230 to 370 and the avatar 240 to 360 on both axes.
        int side = out.getWidth() / 5;
        int left = (out.getWidth() - side) / 2;
        int top = (out.getHeight() - side) / 2;
        int frame = side / 12;
        android.graphics.Paint white = new android.graphics.Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(left - frame, top - frame, left + side + frame, top + side + frame, white);
        // A null source rect scales the whole avatar into the square, whatever its size or aspect.
        canvas.drawBitmap(avatar, null, new Rect(left, top, left + side, top + side), null);
        return out;
    }

    /**
     * Shows the QR code of qrCode in imageView, then the same with the avatar at avatarUrl once it
     * loaded; listener (may be null) gets the last bitmap shown. type names the card kind.
     */
    public static void loadQrCode(Context context, final ImageView imageView, String qrCode, String avatarUrl,
                                  String type, final LoadListener listener) {
        final Bitmap qr = createQrCode(qrCode, SIZE);
        // Empty qrCode text or a failed encode shows nothing and never calls the listener.
        if (imageView == null || qr == null) {
            return;
        }
        imageView.setImageBitmap(qr);
        if (listener != null) {
            listener.onLoaded(qr);
        }
        ImageLoader loader = ImageLoader.getInstance();
        // Without an initialised loader or an avatar URL, the plain code stays as the final image.
        if (TextUtils.isEmpty(avatarUrl) || !loader.isInited()) {
            return;
        }
        loader.loadImage(avatarUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap avatar) {
                // addAvatar returns qr unchanged when avatar is null.
                Bitmap withAvatar = addAvatar(qr, avatar);
                imageView.setImageBitmap(withAvatar);
                if (listener != null) {
                    listener.onLoaded(withAvatar);
                }
            }
        });
    }
}
