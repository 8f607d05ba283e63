/*
 * Keeps an ordered list of GridImage entries and shows them through GridAdapter in a WBGridView,
 * adding an add cell at the end while the grid is editable. setImageUrls replaces the whole list
 * with existing addresses. addLocalImages appends local paths, each using its path as its id. With
 * needUpload, a local entry has no address until setUploadedUrl matches its id, and getImageUrls
 * skips it until then. Delete and retry come from each cell's ImageAddView callback, which updates
 * the entry, refreshes the grid and then tells the ImageGridListener.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：显示已有图片地址和新选的本地图片，可编辑时最后一格是“添加”，
 * 每张图可删除，上传失败的可重传。本地图片以其路径为 id，上传成功后 setUploadedUrl 换成地址。
 */
public class ImageGridView {
    private Activity activity;
    /**
     * Fixed at construction.
     */
    private boolean needUpload;
    /**
     * False by default, so there is no add cell and no delete mark until setEditable(true).
     */
    private boolean editable = false;
    private List<GridImage> images = new ArrayList<>();
    private ImageGridListener listener;
    private GridAdapter adapter;

    public interface ImageGridListener {
        void onAddClick();

        void onRetryUpload(String id);

        void onDeleted(String id);
    }

    /**
     * id identifies an entry across callbacks. url is null while an upload is pending or after it
     * fails, and failed selects the retry image.
     */
    private static class GridImage {
        String id;
        String url;
        boolean local;
        boolean failed;
    }

    /**
     * @param parent     网格放在这个容器里
     * @param needUpload true：本地图片要等 setUploadedUrl 给出地址后才算进 getImageUrls
     * @param urls       已有的图片地址
     */
    public ImageGridView(Activity activity, ViewGroup parent, boolean needUpload, List<String> urls) {
        this.activity = activity;
        this.needUpload = needUpload;
        View root = LayoutInflater.from(activity).inflate(R.layout.image_grid_view, parent, false);
        parent.addView(root);
        WBGridView gridView = (WBGridView) root.findViewById(R.id.image_grid_view_grid);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell is handled here; image cells act through their own
                // ImageAddView callbacks.
                if (isAddPosition(position) && listener != null) {
                    listener.onAddClick();
                }
            }
        });
        setImageUrls(urls);
    }

    public void setListener(ImageGridListener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        adapter.notifyDataSetChanged();
    }

    public int getImageCount() {
        return images.size();
    }

    public void setImageUrls(List<String> urls) {
        images.clear();
        if (urls != null) {
            for (String url : urls) {
                GridImage image = new GridImage();
                // A remote entry uses its address as its id, so onDeleted receives the address.
                image.id = url;
                image.url = url;
                images.add(image);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void addLocalImages(List<String> paths) {
        // paths is iterated without a null check. Duplicate paths become separate entries with the
        // same id, so one setUploadedUrl call updates all of them.
        for (String path : paths) {
            GridImage image = new GridImage();
            image.id = path;
            image.local = true;
            if (!needUpload) {
                image.url = path;
            }
            images.add(image);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 上传结果：地址为空表示上传失败，显示重传
     */
    public void setUploadedUrl(String id, String url) {
        for (GridImage image : images) {
            if (TextUtils.equals(image.id, id)) {
                // For example, setUploadedUrl("/a.jpg", "") leaves url null and failed true, so
                // the cell shows retry. A later call with an address sets url and clears failed.
                image.url = TextUtils.isEmpty(url) ? null : url;
                image.failed = TextUtils.isEmpty(url);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 已有地址的图片，按显示顺序
     */
    public List<String> getImageUrls() {
        // Entries still waiting for an upload, or whose upload failed, have no url and are left
        // out.
        List<String> urls = new ArrayList<>();
        for (GridImage image : images) {
            if (!TextUtils.isEmpty(image.url)) {
                urls.add(image.url);
            }
        }
        return urls;
    }

    private boolean isAddPosition(int position) {
        // The add cell sits one past the last image, at index images.size().
        return editable && position == images.size();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (editable ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return isAddPosition(position) ? null : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, so add-cell views are only recycled into the add position.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isAddPosition(position) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isAddPosition(position)) {
                // The add cell reuses convertView, but image cells ignore it and build a new
                // ImageAddView on every call.
                return convertView != null ? convertView
                        : LayoutInflater.from(activity).inflate(R.layout.image_grid_add_item, parent, false);
            }
            final GridImage image = images.get(position);
            ImageAddView view = new ImageAddView(activity);
            if (image.local) {
                view.setImagePath(image.id);
            } else {
                // A remote entry sets imagePath directly to its address id instead of calling
                // setImagePath, and loads the picture from its url.
                view.imagePath = image.id;
                AvatarLoader.loadImage(activity, view.getmImageView(), image.url);
            }
            if (image.failed) {
                view.setUploadFailImage();
            } else {
                view.setUploadSucessImage();
            }
            view.findViewById(R.id.inform_image_pic_del).setVisibility(editable ? View.VISIBLE : View.GONE);
            view.setmCallBack(new ImageAddView.ImageActionListener() {
                @Override
                public void onReupload(String path) {
                    // failed is cleared before the listener is told, so the cell leaves its retry
                    // state until the next setUploadedUrl result.
                    image.failed = false;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onRetryUpload(path);
                    }
                }

                @Override
                public void onDelete(String path) {
                    // Removes the captured entry by reference, not by position, so it still
                    // removes the right entry after earlier removals have shifted positions.
                    images.remove(image);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onDeleted(path);
                    }
                }
            });
            return view;
        }
    }
}
