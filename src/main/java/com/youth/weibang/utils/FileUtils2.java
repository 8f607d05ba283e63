/*
 * Works on files by path. Name and extension helpers feed getMimeType, which drives getFileType,
 * the icon colour and the open and share intents. readBytes feeds toBase64 and so getFileInfo, the
 * upload map, while getMd5 streams the file itself. Files handed to other apps become content uris
 * through FileProvider, with a read grant on the intent. Missing input or I/O failure mostly
 * becomes "", 0, an empty array or false rather than an exception; openFile and shareFile also
 * show a toast.
 */
package com.youth.weibang.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.calnovan.common.utils.WBFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Files the user sends, opens or shares: their name, type, size, digest and Base64 body (the form
 * uploads take: file_name, file_size, data64), the icon a file list shows for a type, and the
 * intents that open or share a file (through the app's FileProvider,
 * WBFileUtils.FILE_PROVIDER_AUTHORITY).
 */
public class FileUtils2 {

    // ------------------------------------------------------------------ names and types

    public static String getFileName(String path) {
        // Splits on '/' only: "a/b/c.pdf" gives "c.pdf", a path ending in '/' gives "", and a path
        // with no slash comes back whole.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The lower-case extension without the dot, or "". */
    public static String getExtension(String path) {
        String name = getFileName(path);
        // Takes the last dot of the name, not of the whole path, so "x.d/readme" gives "";
        // "photo.JPG" gives "jpg", and a name such as ".nomedia" gives "nomedia".
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /** The MIME type of the file's extension, or "application/octet-stream". */
    public static String getMimeType(String path) {
        String ext = getExtension(path);
        // MimeTypeMap takes a lower-case extension without the dot, which getExtension already
        // gives; an empty extension skips the lookup.
        String mime = ext.length() == 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "application/octet-stream" : mime;
    }

    public static String getFileType(File file) {
        return file == null ? "" : getMimeType(file.getPath());
    }

    public static boolean isImageFile(String path) {
        String ext = getExtension(path);
        // Decides by extension alone, never by content; getIconColor relies on this for its image
        // branch.
        return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
                || ext.equals("bmp") || ext.equals("webp");
    }

    public static boolean isImage(String path) {
        return isImageFile(path);
    }

    public static long getFileSize(File file) {
        // Directories and missing files count as 0 bytes rather than as an error.
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : getFileSize(new File(path));
    }

    /** A size as "512B", "1.5K", "2.0M" or "1.2G". */
    public static String formatFileSize(long size) {
        // Each unit is 1024 of the one before: 1023 gives "1023B" and 1536 gives "1.5K". The third
        // bound uses 1024L so that the product is computed as a long.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fG", size / (1024.0 * 1024 * 1024));
    }

    public static File getFile(String dir, String name) {
        return new File(dir, name);
    }

    /** A file named name in the app's folder of the given kind (Environment.DIRECTORY_DOCUMENTS ...). */
    public static File createFile(Context context, String type, String name) {
        // getExternalFilesDir returns null when external storage isn't available, so the folder is
        // made under internal files instead, named by type.
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    public static File createImageFile() {
        // Delegates to FileUtils3, which needs no context and uses the camera folder.
        return FileUtils3.createImageFile();
    }

    /** Writes bytes to file; false when writing fails. */
    public static boolean writeBytes(byte[] bytes, File file) {
        // Replaces any existing content of file; the parent folder must already exist, or
        // FileOutputStream throws and false is returned.
        if (bytes == null || file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes bytes to dir/name (creating dir); false when writing fails. */
    public static boolean saveFile(byte[] bytes, String dir, String name) {
        File folder = new File(dir);
        // Gives up early when the folder is missing and can't be created.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The file path of a file:// or content:// uri (the provider's _data column); "" when the
     * uri names no readable path.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Asks the provider for the MediaStore _data column; a provider that lacks the column
            // or refuses the query may throw, and that is reported as "".
            try (android.database.Cursor c = context.getContentResolver().query(uri,
                    new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
                // Only the first row is read; an empty cursor or a null column also gives "".
                if (c != null && c.moveToFirst()) {
                    String path = c.getString(0);
                    return path == null ? "" : path;
                }
            } catch (RuntimeException e) {
                return "";
            }
            return "";
        }
        // Any other scheme falls back to the uri's path part, which need not name a real file.
        return uri.getPath() == null ? "" : uri.getPath();
    }

    // ------------------------------------------------------------------ the icon of a file type

    /** The short label a file's icon shows: its extension in capitals ("PDF"), or "FILE". */
    public static String getIconText(Context context, String path) {
        String ext = getExtension(path);
        // "report.pdf" gives "PDF" and "README" gives "FILE"; the context isn't used.
        return ext.length() == 0 ? "FILE" : ext.toUpperCase(Locale.US);
    }

    public static String getFileIconText(Context context, String path) {
        return getIconText(context, path);
    }

    /** The colour of a file's icon by kind: documents blue, sheets green, slides orange, pdf red, images purple, archives brown, others grey. */
    public static int getIconColor(Context context, String path) {
        // The checks run in order, so the first matching group wins; image extensions come from
        // isImageFile, and anything unlisted, a name with no extension included, gets grey.
        String ext = getExtension(path);
        if (ext.equals("doc") || ext.equals("docx") || ext.equals("txt") || ext.equals("wps")) {
            return Color.parseColor("#2B7CD3");
        } else if (ext.equals("xls") || ext.equals("xlsx") || ext.equals("csv")) {
            return Color.parseColor("#1E8E3E");
        } else if (ext.equals("ppt") || ext.equals("pptx")) {
            return Color.parseColor("#E8710A");
        } else if (ext.equals("pdf")) {
            return Color.parseColor("#D93025");
        } else if (isImageFile(path)) {
            return Color.parseColor("#8E24AA");
        } else if (ext.equals("zip") || ext.equals("rar") || ext.equals("7z")) {
            return Color.parseColor("#795548");
        }
        return Color.parseColor("#9E9E9E");
    }

    public static int getFileIconColor(Context context, String path) {
        return getIconColor(context, path);
    }

    // ------------------------------------------------------------------ bodies and digests

    public static byte[] readBytes(File file) {
        if (file == null || !file.isFile()) {
            // A missing path, a directory or a read error all give an empty array, so toBase64 and
            // getFileInfo produce "" instead of throwing.
            return new byte[0];
        }
        try (InputStream in = new FileInputStream(file)) {
            // Hands the open stream to FileUtils.readStreamToBytes; try-with-resources closes it
            // whether reading succeeds or throws.
            return FileUtils.readStreamToBytes(in);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** The file's bytes as Base64 (no line breaks); a missing file gives "". */
    public static String toBase64(File file) {
        // NO_WRAP keeps the text on one line for a single form field; an empty array encodes to
        // "".
        return Base64.encodeToString(readBytes(file), Base64.NO_WRAP);
    }

    public static String encodeBase64(File file) {
        return toBase64(file);
    }

    public static String encodeFile(File file) {
        return toBase64(file);
    }

    /** Writes Base64 text decoded into file; false when the text is not Base64 or writing fails. */
    public static boolean writeBase64ToFile(String base64, File file) {
        if (base64 == null || file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is opened, and so emptied, before the text is decoded, so a text that isn't
            // Base64 leaves an empty file behind and returns false; DEFAULT decoding accepts line
            // breaks.
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** file_name, file_size and data64 (the Base64 body) of a file, as an upload sends them. */
    public static ContentValues getFileInfo(String path) {
        ContentValues values = new ContentValues();
        // A null path becomes "", giving a File with an empty name, size 0 and an empty data64
        // rather than an exception.
        File file = new File(path == null ? "" : path);
        values.put("file_name", file.getName());
        // The long length is cast to int for file_size; lengths above Integer.MAX_VALUE don't
        // survive the cast.
        values.put("file_size", (int) getFileSize(file));
        values.put("data64", toBase64(file));
        return values;
    }

    public static ContentValues getFileBase64Values(String path) {
        return getFileInfo(path);
    }

    public static ContentValues readFileToContentValues(String path) {
        return getFileInfo(path);
    }

    /** The MD5 of the file's bytes in lower-case hex; a missing file gives "". */
    public static String getMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // An unavailable algorithm is caught together with read errors, and both give "".
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // Streams in 8 KB chunks, so the file is never held in memory whole; read returns -1
            // at the end, which the > 0 test also stops on.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each byte becomes two lower-case hex digits, masked with 0xff so negative bytes
                // don't sign-extend; the 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getFileMd5(File file) {
        return getMd5(file);
    }

    public static String getFileDigest(File file) {
        return getMd5(file);
    }

    public static String getFileHash(File file) {
        return getMd5(file);
    }

    /** The cache name of a QR code image: one per QR content and avatar. */
    public static String getQrUniqueName(String qrCode, String avatarUrl) {
        // The '|' between the two parts keeps, for example, "ab" with "c" and "a" with "bc" from
        // forming the same key for getUniqueId.
        return "qr_" + UniqueIdUtils.getUniqueId(StringUtils2.nullToEmpty(qrCode) + "|" + StringUtils2.nullToEmpty(avatarUrl)) + ".png";
    }

    // ------------------------------------------------------------------ opening and sharing

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths, otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, WBFileUtils.FILE_PROVIDER_AUTHORITY, file);
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    /** Opens the file with an app that views its type; false when none can. */
    public static boolean openFile(Context context, String path) {
        // Checks the file first so that getUriForFile is only asked for a file that exists; the
        // toast tells the user and false tells the caller.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            ToastUtils.show(context, "文件不存在");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriForFile(context, new File(path)), getMimeType(path));
        // The read grant lets the viewer open the content uri; NEW_TASK lets a context that isn't
        // an Activity start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "没有可以打开该文件的应用");
            return false;
        }
    }

    /** Offers the file to the apps that take its type. */
    public static void shareFile(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            ToastUtils.show(context, "文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, getUriForFile(context, new File(path)));
        // The grant covers the EXTRA_STREAM uri for the app the user picks; NEW_TASK goes on the
        // chooser, since the chooser is what gets started.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void shareImage(Context context, String path) {
        shareFile(context, path);
    }
}
