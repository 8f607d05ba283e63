/*
 * Holds the images the user has picked, in the order they were picked, and moves that selection
 * between screens as a Bundle. onCreate must run before any other method because it creates the
 * set, and the save methods write the same two keys that onCreate reads. The collection type
 * follows the contents: it becomes COLLECTION_IMAGE on a successful add and returns to
 * COLLECTION_UNDEFINED once the set is empty.
 */
package selnerex.matisse.internal.model;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import selnerex.matisse.filter.Filter;
import selnerex.matisse.internal.entity.Item;
import selnerex.matisse.internal.entity.SelectionSpec;

/**
 * 已选图片（按选择顺序），页面之间通过 Bundle 传递
 */
public class SelectedItemCollection {

    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    /** 还没有选任何图片 */
    public static final int COLLECTION_UNDEFINED = 0;
    /** 已选的是图片 */
    public static final int COLLECTION_IMAGE = 1;

    private final Context mContext;
    /**
     * Insertion order is the selection order that checkedNumOf reports. An item already present is
     * not added twice, going by Item equality.
     */
    private Set<Item> mItems;
    private int mCollectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(Context context) {
        mContext = context;
    }

    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            mItems = new LinkedHashSet<>();
        } else {
            List<Item> saved = bundle.getParcelableArrayList(STATE_SELECTION);
            // A Bundle without the list starts an empty selection rather than failing.
            mItems = saved == null ? new LinkedHashSet<>() : new LinkedHashSet<>(saved);
            mCollectionType = bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(mItems));
        outState.putInt(STATE_COLLECTION_TYPE, mCollectionType);
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        onSaveInstanceState(bundle);
        return bundle;
    }

    public boolean add(Item item) {
        boolean added = mItems.add(item);
        if (added) {
            mCollectionType = COLLECTION_IMAGE;
        }
        return added;
    }

    public boolean remove(Item item) {
        boolean removed = mItems.remove(item);
        if (removed && mItems.isEmpty()) {
            mCollectionType = COLLECTION_UNDEFINED;
        }
        return removed;
    }

    /** 用 items 替换全部已选（null 为清空） */
    public void overwrite(ArrayList<Item> items, int collectionType) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // An empty result always resets the type, whatever collectionType was passed.
        mCollectionType = mItems.isEmpty() ? COLLECTION_UNDEFINED : collectionType;
    }

    public List<Item> getData() {
        return new ArrayList<>(mItems);
    }

    public int count() {
        return mItems.size();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public boolean isSelected(Item item) {
        return mItems.contains(item);
    }

    public boolean maxSelectableReached() {
        return mItems.size() >= SelectionSpec.getInstance().maxSelectable;
    }

    /**
     * 能否再选 item：返回不能选的原因，能选时返回 null。已达上限，或被某个过滤条件拒绝时不能选。
     */
    public String isAcceptable(Item item) {
        SelectionSpec spec = SelectionSpec.getInstance();
        // The limit is checked before the filters. With maxSelectable 9 and 9 items picked, the
        // limit message is returned without consulting any filter.
        if (maxSelectableReached()) {
            return "最多只能选择" + spec.maxSelectable + "张图片";
        }
        if (spec.filters != null) {
            for (Filter filter : spec.filters) {
                // The first filter that returns a non-null reason decides, and later filters are
                // not asked.
                String cause = filter.filter(mContext, item);
                if (cause != null) {
                    return cause;
                }
            }
        }
        return null;
    }

    /** item 的选择序号（从 1 开始），未选时为 -1 */
    public int checkedNumOf(Item item) {
        // Position in the ordered set plus one: after picking A, B and C, B gives 2, and after
        // removing A, B gives 1.
        int index = new ArrayList<>(mItems).indexOf(item);
        return index == -1 ? -1 : index + 1;
    }
}
