/*
 * Decodes a QR code from an image path or URL and resolves the promise with its text. readerQR
 * sends paths starting with "http" to readerUrl, which loads the bitmap with Glide. Other paths
 * are decoded locally with downsampling. Each loaded bitmap goes through decodeQRCode, which runs
 * the ZXing QRCodeReader on its pixels. An empty path resolves null, while a missing image or an
 * image without a readable code resolves an empty string.
 */
package com.calnovan.react.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

import timber.log.Timber;

public class RNScannerReader extends ReactContextBaseJavaModule {

    public RNScannerReader(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNScannerReader";
    }

    @ReactMethod
    public void readerQR(String fpath, final  Promise promise) {
        Log.i ("RNScannerReader", "fpath = " + fpath);

        if (TextUtils.isEmpty(fpath)) {
            promise.resolve(null);
        }
        else {
            // The prefix test matches both http and https URLs.
            if (fpath.startsWith("http")) {
                readerUrl(fpath, promise);
            }
            else {
                if (fpath.startsWith("file://")) {
                    fpath = fpath.replace("file://", "");
                }

                BitmapFactory.Options inOptions = new BitmapFactory.Options();
                // The first decode only fills outWidth and outHeight and returns no bitmap. The
                // second decode loads pixels at the computed sample size.
                inOptions.inJustDecodeBounds = true;

                Bitmap bitmap = BitmapFactory.decodeFile(fpath, inOptions);
                inOptions.inSampleSize = this.getInSampleSize(400, 400, inOptions);
                inOptions.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(fpath, inOptions);

                // The sample size is passed on so that decodeQRCode can decide whether to add
                // decode hints.
                String qrcode = this.decodeQRCode(bitmap, inOptions.inSampleSize);
                promise.resolve(qrcode);
            }
        }
    }

    private void readerUrl(String fpath, final  Promise promise) {
        if (TextUtils.isEmpty(fpath)) {
            promise.resolve(null);
        }
        else {
            // If the load fails, onResourceReady never runs and the promise resolves with "".
            Glide.with(getCurrentActivity())
                .asBitmap()
                .load(fpath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        String data = decodeQRCode(resource, 1);
                        promise.resolve(data);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        promise.resolve("");
                    }
                });
        }
    }

    private String decodeQRCode(final Bitmap bitmap, int inSampleSize) {
        Timber.i("decodeQRCode >>> ");

        // A bitmap that failed to load yields "" rather than null, so the caller always resolves a
        // string here.
        if (bitmap == null) {
            Timber.i("decodeQRCode >>> return null");
            return "";
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Copies every ARGB pixel into one array. For example, a 400x300 bitmap needs 120000 ints.
        int[] pixelsarray = new int[width * height];
        bitmap.getPixels(pixelsarray, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixelsarray);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                source));
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        // Hints are added only at full scale, which includes every URL-loaded image and every file
        // under 800 px tall. Downsampled files are decoded with no hints.
        if (1 == inSampleSize) {
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }

        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        // Not-found, checksum and format errors are printed and leave result null, which gives "".
        try {
            result = reader.decode(binaryBitmap, hints);

        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

        if (null != result) {
            Timber.i("RNScannerReader >>> QR CODE: %s", result.getText());
            return result.getText();
        }
        return "";
    }

    private int getInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        // 源图片的高度
        Timber.i("outHeight: %s", options.outHeight);

        // Example: a 1000 px tall image gives 1000 / 400 = 2, while a 399 px image gives 0, which
        // is raised to 1. BitmapFactory rounds values that are not powers of two down to a power
        // of two.
        int inSampleSize = options.outHeight / 400;
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        Timber.i("inSampleSize: %s", inSampleSize);
        return inSampleSize;
    }

}
