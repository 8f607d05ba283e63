/*
 * Turns the incoming selection into a local path once in onCreate and keeps it in filePath; the
 * name and size shown come from that path. send does nothing but warn when no path was found.
 * Otherwise it puts the path, the trimmed description and an empty color into the result and
 * finishes. resolvePath keeps absolute paths as given and prefers a readable path that FileUtils2
 * maps from the URI. Failing that, it copies the stream into the cache directory.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * 发送文件前的确认页：显示所选文件（"selected_file_path"，路径或 content/file 网址）的名称与大小，
 * 可填写文件说明（"file_desc" 为初始内容）。点"发送"后带回 file_path（本机文件路径；content 网址
 * 先复制到缓存目录）、file_desc、file_color。
 * 聊天页与网页按结果码 RESULT_CANCELED 且带数据来发送（返回键关闭时不带数据，不发送）。
 */
public class UploadFileActivity extends BaseActivity {

    public static final String TAG = UploadFileActivity.class.getSimpleName();

    /**
     * Empty means the selection could not be resolved; both the labels and send check this.
     */
    private String filePath = "";
    private EditText descEdit;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file);
        setHeaderText("发送文件");
        showHeaderBackBtn(true);

        String selected = getIntent().getStringExtra("selected_file_path");
        filePath = resolvePath(selected);
        Timber.i("onCreate >>> selected = %s, filePath = %s", selected, filePath);

        TextView nameText = (TextView) findViewById(R.id.upload_file_name_tv);
        TextView sizeText = (TextView) findViewById(R.id.upload_file_size_tv);
        descEdit = (EditText) findViewById(R.id.upload_file_desc_et);
        String desc = getIntent().getStringExtra("file_desc");
        // A missing file_desc extra leaves the field empty instead of showing null.
        descEdit.setText(desc == null ? "" : desc);

        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(this, "无法读取所选文件");
            nameText.setText("");
            sizeText.setText("");
        } else {
            nameText.setText(FileUtils2.getFileName(filePath));
            sizeText.setText(FileUtils2.formatFileSize(FileUtils2.getFileSize(filePath)));
        }

        findViewById(R.id.upload_file_send_btn).setOnClickListener(v -> send());
    }

    private void send() {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(this, "无法读取所选文件");
            return;
        }
        Intent data = new Intent();
        data.putExtra("file_path", filePath);
        // Spaces are trimmed at both ends, so a description of spaces alone comes back empty.
        data.putExtra("file_desc", descEdit.getText().toString().trim());
        data.putExtra("file_color", "");
        setResult(RESULT_CANCELED, data);
        finish();
    }

    /**
     * 本机路径；content 网址读不出路径时复制到缓存目录
     */
    private String resolvePath(String selected) {
        if (TextUtils.isEmpty(selected)) {
            return "";
        }
        // A leading slash counts as a file path and is returned without checking that the file
        // exists or can be read.
        if (selected.startsWith("/")) {
            return selected;
        }
        Uri uri = Uri.parse(selected);
        String path = FileUtils2.getPath(this, uri);
        // The mapped path is used only when that file can be read; otherwise the content is
        // copied.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        String name = uri.getLastPathSegment();
        // Only the last name part of the segment is kept, so "docs/b.pdf" is written as b.pdf in
        // the cache directory. Without a segment the copy is named upload_file, and a later copy
        // of the same name overwrites it.
        File copy = new File(getCacheDir(), TextUtils.isEmpty(name) ? "upload_file" : new File(name).getName());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            // A null stream counts as unreadable and gives an empty path.
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in chunks of 8192 bytes until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Timber.w(e, "resolvePath >>> %s", selected);
            return "";
        }
    }
}
