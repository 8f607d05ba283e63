/*
 * A full-width popup listing the loaded folders, each row showing the cover, the name and the
 * image count. Tapping a row closes the popup and then reports the folder's name and image list.
 * bindFolders keeps the given list by reference, replacing null with an empty list, and refreshes
 * the inner adapter that reads it.
 */
package com.youth.weibang.widget.multiimageselect.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.widget.multiimageselect.model.ImageFolder;
import com.youth.weibang.widget.multiimageselect.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选相册目录的弹窗：每行封面、目录名和图片数，点一行回调并关闭
 */
public class FolderWindow extends PopupWindow {
    private Context context;
    private List<ImageFolder> folders = new ArrayList<>();
    private FolderAdapter adapter = new FolderAdapter();
    private OnFolderSelectListener listener;

    public interface OnFolderSelectListener {
        void onFolderSelected(String folderName, List<ImageItem> images);
    }

    public FolderWindow(Context context) {
        super(context);
        this.context = context;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read before dismiss so the callback gets the folder that was tapped; the window
                // closes before the listener changes the grid.
                ImageFolder folder = folders.get(position);
                dismiss();
                if (listener != null) {
                    listener.onFolderSelected(folder.getName(), folder.getImages());
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and with a background drawable set, the popup closes when
        // the user touches outside it or presses back.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void bindFolders(List<ImageFolder> folders) {
        this.folders = folders != null ? folders : new ArrayList<ImageFolder>();
        adapter.notifyDataSetChanged();
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    private class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView when the ListView offers one and inflates a new row otherwise.
            // Every field is rebound, so recycled rows show the right folder.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.folder_window_item, parent, false);
            ImageFolder folder = folders.get(position);
            ((TextView) view.findViewById(R.id.folder_window_item_name_tv)).setText(folder.getName());
            ((TextView) view.findViewById(R.id.folder_window_item_count_tv)).setText(folder.getImages().size() + "张");
            AvatarLoader.loadImage(context, (SimpleDraweeView) view.findViewById(R.id.folder_window_item_iv),
                    "file://" + folder.getFirstImagePath());
            return view;
        }
    }
}
