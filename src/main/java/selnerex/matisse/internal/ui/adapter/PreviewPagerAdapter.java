/*
 * Feeds a ViewPager with one preview fragment per media Item, taken from an in-memory list that
 * addAll fills. A tap on a fragment's image is forwarded to the listener, and the listener is also
 * told the position each time the pager sets its primary page. Items can be edited in place by
 * position, either their description text and color or their edited Uri. Because getItemPosition
 * returns POSITION_NONE, a data-set change makes the pager drop its pages and request them again.
 */
package selnerex.matisse.internal.ui.adapter;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import selnerex.matisse.internal.entity.Item;
import selnerex.matisse.internal.ui.PreviewItemFragment;

import timber.log.Timber;

public class PreviewPagerAdapter extends FragmentPagerAdapter {

    private OnPrimaryItemSetListener mListener;
    private ArrayList<Item> mItems = new ArrayList<>();

    public PreviewPagerAdapter(FragmentManager fm, OnPrimaryItemSetListener listener) {
        super(fm);
        mListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        Timber.i("getItem >>> position = %s", position);
        // Creates a new fragment on each call. The tap callback checks mListener at tap time, not
        // when the fragment is created.
        return PreviewItemFragment.newInstance(mItems.get(position), new PreviewItemFragment.OnImageTapListener() {
            @Override
            public void onImageTapConfirmed() {
                if (mListener != null) {
                    mListener.OnImageTapListener();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager can call this many times for the same page, so the listener may receive one
        // position more than once.
        super.setPrimaryItem(container, position, object);
        if (mListener != null) {
            mListener.onPrimaryItemSet(position);
        }
    }

    public Item getMediaItem(int position) {
        return mItems.get(position);
    }

    public void addAll(List<Item> items) {
        // Appends without notifying the pager, so the caller must call notifyDataSetChanged for
        // new pages to appear.
        mItems.addAll(items);
    }

    public void updateItem(int position, String desc, String descColor) {
        Timber.i("updateItem >>> position = %s, desc = %s, descColor = %s", position, desc, descColor);
        // Positions outside the list are skipped silently. For example, with 3 items, -1 and 3 are
        // ignored. Only the stored Item changes here.
        if (mItems != null && mItems.size() > 0 && position >= 0 && position < mItems.size()) {
            mItems.get(position).desc = desc;
            mItems.get(position).descColor = descColor;
        }
    }

    public void updateItem(int position, Uri editedUri) {
        Timber.i("updateItem >>> position = %s, editedUri = %s", position, editedUri);
        if (mItems != null && mItems.size() > 0 && position >= 0 && position < mItems.size()) {
            mItems.get(position).editedUri = editedUri;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface OnPrimaryItemSetListener {
        void onPrimaryItemSet(int position);

        void OnImageTapListener();
    }
}
