/*
 * Runs an album chooser in which a TextView acts as the trigger and toggles a full-width popup
 * holding the album list below an anchor view. Choosing an album, either by a tap passed on from
 * the adapter or through setSelection, dismisses the popup, reads that album from the adapter's
 * cursor and shows its display name in the TextView, fading it in the first time. Both setAdapter
 * and setSelectedTextView must be called before any selection, because the selection path uses the
 * adapter's cursor and the TextView.
 */
package selnerex.matisse.internal.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovan.R;

import selnerex.matisse.internal.entity.Album;
import selnerex.matisse.internal.ui.adapter.AlbumsAdapter1;
import selnerex.matisse.internal.utils.Platform;
import selnerex.utils.DensityUtils;
import selnerex.utils.ScreenUtils;

import timber.log.Timber;

/**
 * 专辑选择
 * Looks like a spinner but pops up a {@link PopupWindow} with a
 * {@link RecyclerView} instead of a dropdown list.
 */

public class AlbumsSpinner1 {

    private static final int MAX_SHOWN_COUNT = 6;

    private TextView mSelected;
    private PopupWindow mListPopupWindow;
    private RecyclerView mRrecyclerView;
    private AlbumsAdapter1 mAdapter;
    private AlbumsAdapter1.OnItemClickListener mOnItemSelectedListener;

    public AlbumsSpinner1(Context context) {
        mListPopupWindow = new PopupWindow(context);
        View shareBoard = LayoutInflater.from(context).inflate(R.layout.window_folder, null);
        mListPopupWindow.setContentView(shareBoard);
        mListPopupWindow.setFocusable(true);
        mListPopupWindow.setOutsideTouchable(true);
        // Black at alpha 0x99 dims whatever lies behind the list.
        mListPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x99, 0x00, 0x00, 0x00)));
        mListPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is the screen height minus 96dp converted to pixels, leaving room above the
        // popup.
        mListPopupWindow.setHeight(ScreenUtils.getHeight(context) - DensityUtils.dip2px(context, 96));
        mRrecyclerView = shareBoard.findViewById(R.id.folder_list);
        mRrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        View v = shareBoard.findViewById(R.id.window_folder_view);
        // A tap on this view closes the popup. The isShowing check keeps dismiss from being called
        // on a popup that is already closed.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListPopupWindow.isShowing()) {
                    mListPopupWindow.dismiss();
                }
            }
        });

    }

    public void setAdapter(AlbumsAdapter1 adapter) {
        mRrecyclerView.setAdapter(adapter);
        mAdapter = adapter;
        // The label is updated first, then the caller's listener gets the same view and position.
        // onNothingSelected is only forwarded.
        mAdapter.setOnItemClickListener(new AlbumsAdapter1.OnItemClickListener() {
            @Override
            public void onItemSelected(View v, int position) {
                AlbumsSpinner1.this.onItemSelected(v.getContext(), position);
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(v, position);
                }
            }

            @Override
            public void onNothingSelected() {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onNothingSelected();
                }
            }
        });

    }

    public void setOnItemSelectedListener(AlbumsAdapter1.OnItemClickListener listener) {
        mOnItemSelectedListener = listener;
    }


    public void setSelectedTextView(TextView textView,final View dropDownView) {
        mSelected = textView;
        // Hidden until the first selection. onItemSelected reads this hidden state to tell that it
        // is the first pick and should fade the label in.
        mSelected.setVisibility(View.GONE);
        mSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListPopupWindow.isShowing()) {
                    mListPopupWindow.dismiss();
                } else {
                    // The popup opens below dropDownView, not below the label.
                    mListPopupWindow.showAsDropDown(dropDownView);
                }
            }
        });
    }

    public void setSelection(Context context, int position) {
        Timber.i("setSelection >>> position = %s", position);
        // Only scrolls the list and updates the label. Unlike a tap, it does not move the
        // adapter's check mark or call the caller's listener.
        mRrecyclerView.scrollToPosition(position);
        onItemSelected(context, position);
    }

    private void onItemSelected(Context context, int position) {
        Timber.i("onItemSelected >>> position = %s", position);

        mListPopupWindow.dismiss();

        // The result of moveToPosition is not checked, so the position must be a valid row of the
        // adapter's cursor. This also moves the cursor the adapter binds from.
        Cursor cursor = mAdapter.getCursor();
        cursor.moveToPosition(position);
        Album album = Album.valueOf(cursor);
        String displayName = album.getDisplayName(context);
        if (mSelected.getVisibility() == View.VISIBLE) {
            mSelected.setText(displayName);
        } else { // first item selected
            // Fades the label from 0 to 1 over the system's long animation time when
            // Platform.hasICS() is true. Otherwise it just shows the label.
            if (Platform.hasICS()) {
                mSelected.setAlpha(0f);
                mSelected.setVisibility(View.VISIBLE);
                mSelected.setText(displayName);
                mSelected.animate().alpha(1f).setDuration(context.getResources().getInteger(
                        android.R.integer.config_longAnimTime)).start();
            } else {
                mSelected.setVisibility(View.VISIBLE);
                mSelected.setText(displayName);
            }
        }
    }

}
