/*
 * Builds one preview page from the host ImagePreviewActivity's previewList at the index stored in
 * the arguments. Editing the caption writes it to the previewed item and to the selected item with
 * the same path. The checkbox adds or removes the previewed item in the activity's selectList,
 * enforces maxSelectNum, and then asks the activity to refresh its done button.
 */
package com.youth.weibang.widget.multiimageselect.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.frescozoomable.ZoomableDraweeView;
import com.youth.weibang.widget.multiimageselect.model.ImageItem;

import java.util.List;

/**
 * 预览一张图：选择框（最多 maxSelectNum 张）和说明输入框（showInputDescBar 时）
 */
public class ImagePreviewFragment extends Fragment {

    /**
     * Only the index is stored. The image is read from the activity when the view is created, so
     * previewList must already be set by then.
     */
    public static ImagePreviewFragment newInstance(int position) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ImagePreviewActivity activity = (ImagePreviewActivity) getActivity();
        View view = inflater.inflate(R.layout.image_preview_page, container, false);
        final ImageItem image = (ImageItem) activity.previewList.get(getArguments().getInt("position"));

        ZoomableDraweeView imageView = (ZoomableDraweeView) view.findViewById(R.id.image_preview_page_iv);
        AvatarLoader.loadImage(activity, imageView, "file://" + image.getPath());

        EditText descEdit = (EditText) view.findViewById(R.id.image_preview_page_desc_et);
        descEdit.setVisibility(activity.showInputDescBar ? View.VISIBLE : View.GONE);
        descEdit.setHint(activity.descText);
        descEdit.setText(image.getDescText());
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Preview and selection lists may hold different objects for the same path, so
                // both are updated to keep the caption in the returned selection.
                image.setDescText(s.toString());
                ImageItem selected = findSelected(activity.selectList, image.getPath());
                if (selected != null) {
                    selected.setDescText(s.toString());
                }
            }
        });

        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.image_preview_page_check);
        checkBox.setChecked(activity.containsImage(image.getPath()));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List selectList = activity.selectList;
                ImageItem selected = findSelected(selectList, image.getPath());
                // Toggles by path. If the list is full, the box is unchecked again because the
                // CheckBox already checked itself on the click, and the method returns before the
                // done button is refreshed.
                if (selected != null) {
                    selectList.remove(selected);
                } else if (selectList.size() >= activity.maxSelectNum) {
                    checkBox.setChecked(false);
                    ToastUtils.show(activity, "最多只能选" + activity.maxSelectNum + "张图片");
                    return;
                } else {
                    selectList.add(image);
                }
                activity.updateDoneButton();
            }
        });
        return view;
    }

    /**
     * Returns the first item whose path matches, or null if none does. Entries of the raw list are
     * cast to ImageItem.
     */
    private static ImageItem findSelected(List list, String path) {
        for (Object item : list) {
            if (TextUtils.equals(((ImageItem) item).getPath(), path)) {
                return (ImageItem) item;
            }
        }
        return null;
    }
}
