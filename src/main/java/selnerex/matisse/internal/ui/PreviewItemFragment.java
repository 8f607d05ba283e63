/*
 * Shows one image full size as a page of the preview pager and reports taps on it. The item goes
 * into the fragment arguments, but newInstance sets the tap listener only on the field. An
 * instance created without newInstance therefore has no listener, and its taps do nothing.
 */
package selnerex.matisse.internal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.calnovan.R;

import selnerex.matisse.internal.entity.Item;
import selnerex.matisse.internal.entity.SelectionSpec;

/**
 * 预览中的一页：整张显示一张图片（有编辑后的图片时显示编辑后的），点击图片通知宿主
 */
public class PreviewItemFragment extends Fragment {

    private static final String ARGS_ITEM = "args_item";
    private OnImageTapListener mListener;

    public interface OnImageTapListener {
        void onImageTapConfirmed();
    }

    public static PreviewItemFragment newInstance(Item item, OnImageTapListener listener) {
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGS_ITEM, item);
        fragment.setArguments(bundle);
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Item item = getArguments().getParcelable(ARGS_ITEM);
        // Without an item, the inflated layout is left as it is.
        if (item == null) {
            return;
        }
        ImageView image = view.findViewById(R.id.image_view);
        // An edited version, when present, is shown instead of the original content URI.
        android.net.Uri uri = item.editedUri != null ? item.editedUri : item.getContentUri();
        // The configured image engine loads the image; without one, the ImageView decodes the URI
        // itself.
        if (SelectionSpec.getInstance().imageEngine != null) {
            SelectionSpec.getInstance().imageEngine.loadImage(getContext(), image, uri);
        } else {
            image.setImageURI(uri);
        }
        image.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onImageTapConfirmed();
            }
        });
    }
}
