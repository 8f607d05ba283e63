/*
 * Queries MediaStore for the file paths of external videos, newest modification first. It shows
 * their file names in a plain list and returns the tapped entry's full path to the caller.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youth.weibang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The videos on the device (newest first); a tap gives the video's path back as "video_path" (RESULT_OK). */
public class LocalVideoListActivity extends BaseActivity {

    @Override
    public String getKey() {
        return LocalVideoListActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nedit_local_video_list);
        setHeaderText("本地视频");
        showHeaderBackBtn(true);

        // paths and names are filled together, so one list position indexes both: the list shows
        // names and the result uses paths.
        final List<String> paths = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // try-with-resources closes the cursor. The query may return null, and the loop treats
        // that as no rows.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                paths.add(path);
                names.add(new File(path).getName());
            }
        }
        ListView listView = (ListView) findViewById(R.id.nedit_video_lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The empty-state text shows only when the query found no video.
        findViewById(R.id.nedit_video_empty_tv).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("video_path", paths.get(position)));
            finish();
        });
    }
}
