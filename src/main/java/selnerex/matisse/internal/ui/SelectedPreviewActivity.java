/*
 * Lets the user page through images, untick or re-tick the current one, and return the resulting
 * selection to the caller. The selection arrives as a Bundle in the intent, or from saved state
 * after recreation. It goes back through sendBackResult in the same Bundle format, with a flag
 * telling whether the user pressed apply. loadItems fills the pager once during onCreate, and
 * subclasses override it to show other images. Every change of page or selection ends in
 * updateViews, which refreshes the apply button and the tick mark.
 */
package selnerex.matisse.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calnovan.R;

import java.util.List;

import selnerex.matisse.internal.entity.Item;
import selnerex.matisse.internal.entity.SelectionSpec;
import selnerex.matisse.internal.model.SelectedItemCollection;
import selnerex.matisse.internal.ui.adapter.PreviewPagerAdapter;

/**
 * 预览已选图片：左右翻页，可取消/重新勾选当前图片；“确定”带回并直接完成选图，返回只带回勾选结果。
 * 传入 extra_default_bundle（已选集合），返回 extra_result_bundle 与 extra_result_apply。
 */
public class SelectedPreviewActivity extends AppCompatActivity implements
        View.OnClickListener, PreviewPagerAdapter.OnPrimaryItemSetListener {

    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public static final String EXTRA_RESULT_BUNDLE = "extra_result_bundle";
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";

    /**
     * Created with this activity as context, which the selection filters receive through
     * isAcceptable.
     */
    protected final SelectedItemCollection mSelectedCollection = new SelectedItemCollection(this);
    protected SelectionSpec mSpec;
    protected ViewPager mPager;
    protected PreviewPagerAdapter mAdapter;
    protected TextView mCheckView;
    protected TextView mButtonApply;
    /**
     * Page last shown, so that onPrimaryItemSet refreshes the views only when the page actually
     * changes.
     */
    protected int mPreviousPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpec = SelectionSpec.getInstance();
        // The theme is set before super.onCreate and setContentView, so the layout is inflated
        // with it.
        setTheme(mSpec.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview);
        // Saved state wins over the intent extras, so ticks changed on this screen survive
        // recreation.
        if (savedInstanceState == null) {
            mSelectedCollection.onCreate(getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE));
        } else {
            mSelectedCollection.onCreate(savedInstanceState);
        }
        findViewById(R.id.button_back).setOnClickListener(this);
        mButtonApply = findViewById(R.id.button_apply);
        mButtonApply.setOnClickListener(this);
        mCheckView = findViewById(R.id.check_view);
        mCheckView.setOnClickListener(this);
        mPager = findViewById(R.id.pager);
        mAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), this);
        mPager.setAdapter(mAdapter);
        loadItems();
    }

    /** 要预览的图片：这里是已选的全部图片 */
    protected void loadItems() {
        showItems(mSelectedCollection.getData(), 0);
    }

    protected void showItems(List<Item> items, int startPosition) {
        // Pages are appended, so each call adds to what is already shown rather than replacing it.
        mAdapter.addAll(items);
        mAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(startPosition, false);
        // Recorded so that the primary-item callback for the start page does not trigger a second
        // update.
        mPreviousPos = startPosition;
        updateViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mSelectedCollection.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity. The back button also
        // goes through here, so both ways of leaving return apply false.
        sendBackResult(false);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_back) {
            onBackPressed();
        } else if (id == R.id.button_apply) {
            // Apply returns the same selection, but with apply true.
            sendBackResult(true);
            finish();
        } else if (id == R.id.check_view) {
            toggleCurrent();
        }
    }

    private void toggleCurrent() {
        // With no pages, there is no current item to toggle.
        if (mAdapter.getCount() == 0) {
            return;
        }
        Item item = mAdapter.getMediaItem(mPager.getCurrentItem());
        if (mSelectedCollection.isSelected(item)) {
            mSelectedCollection.remove(item);
        } else {
            // Same rules as ticking in the grid: removing is always allowed, while adding must
            // pass the limit and the filters.
            String cause = mSelectedCollection.isAcceptable(item);
            if (cause != null) {
                Toast.makeText(this, cause, Toast.LENGTH_SHORT).show();
                return;
            }
            mSelectedCollection.add(item);
        }
        updateViews();
    }

    protected void updateViews() {
        int count = mSelectedCollection.count();
        mButtonApply.setEnabled(count > 0);
        // With 3 of 9 picked, the button_send format gets 3 and 9; with none picked, the button
        // shows button_done and is disabled.
        mButtonApply.setText(count == 0 ? getString(R.string.button_done)
                : getString(R.string.button_send, count, mSpec.maxSelectable));
        if (mAdapter.getCount() > 0) {
            Item item = mAdapter.getMediaItem(mPager.getCurrentItem());
            int num = mSelectedCollection.checkedNumOf(item);
            mCheckView.setSelected(num > 0);
            // A picked image shows its order number when the spec is countable and a tick
            // otherwise; an unpicked one shows nothing.
            mCheckView.setText(num > 0 ? (mSpec.countable ? String.valueOf(num) : "✓") : "");
        }
    }

    protected void sendBackResult(boolean apply) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_BUNDLE, mSelectedCollection.getDataWithBundle());
        intent.putExtra(EXTRA_RESULT_APPLY, apply);
        // RESULT_OK is returned in both cases; the caller tells apply from back by
        // EXTRA_RESULT_APPLY.
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onPrimaryItemSet(int position) {
        if (position != mPreviousPos) {
            mPreviousPos = position;
            updateViews();
        }
    }

    @Override
    public void OnImageTapListener() {
        // Each tap on the image shows or hides the bottom toolbar.
        View bars = findViewById(R.id.bottom_toolbar);
        bars.setVisibility(bars.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
