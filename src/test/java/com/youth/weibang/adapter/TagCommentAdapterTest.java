/*
 * Checks the tag-comment list adapter inside a bare Robolectric activity. The first test binds two
 * rows, one after the other, into a single view holder. It reads the name, text and picture views,
 * then clicks the picture so that the host screen, which is also the click listener, records the
 * preview request. The second test uses no layout and only counts items as a page is appended, an
 * item is inserted and the data is replaced.
 */
package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.TagComment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tag comments: rows, paging in, and the picture preview the tag screen is asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TagCommentAdapterTest {

    /**
     * Host activity that is also the adapter's click listener: the adapter is built with this
     * screen, so a picture tap lands in previewed, and the test can check which comments were
     * asked for and in what order.
     */
    public static class TagScreen extends Activity implements ViewHolderProvider.TagCommentClickListener<TagComment> {
        final List<TagComment> previewed = new ArrayList<>();

        @Override
        public void onImagePreview(TagComment data, View imgView) {
            previewed.add(data);
        }

        @Override
        public RecyclerView.ViewHolder getVisibleViewHolder(int itemIndex) {
            return null;
        }
    }

    /**
     * Builds a comment with only the four fields a row shows; a null pic makes it a text-only
     * comment.
     */
    private static TagComment comment(String id, String name, String text, String pic) {
        TagComment c = new TagComment();
        c.setCommentId(id);
        c.setAName(name);
        c.setText(text);
        c.setOImageUrl(pic);
        return c;
    }

    @Test
    public void rowsShowTheCommentAndAPictureTapAsksForThePreview() {
        TagScreen screen = Robolectric.buildActivity(TagScreen.class).setup().get();
        // The native library folder is pointed at the app's existing files folder before Fresco is
        // initialized, and Fresco is set up before any row is inflated.
        screen.getApplicationInfo().nativeLibraryDir = screen.getFilesDir().getPath();
        Fresco.initialize(screen);
        RecyclerView parent = new RecyclerView(screen);
        parent.setLayoutManager(new LinearLayoutManager(screen));
        // Starts from an empty list, so the item count begins at zero.
        TagCommentAdapter adapter = new TagCommentAdapter(screen, new ArrayList<TagComment>());
        assertEquals(0, adapter.getItemCount());

        TagComment text = comment("c1", "小王", "很有用", null);
        TagComment pic = comment("c2", "小李", "", "http://127.0.0.1/p.jpg");
        // false replaces the data instead of appending; the last argument is the position, 0 for a
        // fresh list.
        adapter.updateData(Arrays.asList(text, pic), false, 0);
        assertEquals(2, adapter.getDataCount());

        // One holder is reused for both rows, so binding row 1 must also reset the views that row
        // 0 set.
        TagCommentAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("小王", ((TextView) row.itemView.findViewById(R.id.tag_comment_item_name_tv)).getText().toString());
        assertEquals("很有用", ((TextView) row.itemView.findViewById(R.id.tag_comment_item_content_tv)).getText().toString());
        // A comment with no picture URL hides the picture view entirely rather than leaving an
        // empty slot.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tag_comment_item_pic_iv).getVisibility());

        adapter.onBindViewHolder(row, 1);
        View picture = row.itemView.findViewById(R.id.tag_comment_item_pic_iv);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The click goes through the adapter to the screen's onImagePreview, carrying the comment
        // bound last, at position 1.
        picture.performClick();
        // Exactly one preview request, and it is for the picture comment.
        assertEquals(Arrays.asList(pic), screen.previewed);
    }

    @Test
    public void olderPagesGoAfterTheRowsAndNewCommentsOnTop() {
        // A null starting list is accepted; the adapter is never attached to a view here.
        TagCommentAdapter adapter = new TagCommentAdapter(Robolectric.buildActivity(Activity.class).get(), null);
        TagComment a = comment("a", "", "", null);
        TagComment b = comment("b", "", "", null);
        TagComment c = comment("c", "", "", null);
        adapter.updateData(Arrays.asList(a), false, 0);
        // true appends b at the current data count, after a, as an older page loading in.
        adapter.updateData(Arrays.asList(b), true, adapter.getDataCount());
        // A newly added comment goes in at index 0, above the existing rows, giving c, a, b.
        adapter.addItem(c, 0);
        assertEquals(3, adapter.getItemCount());
        // A non-appending update drops all three rows and keeps only b.
        adapter.updateData(Arrays.asList(b), false, 0);
        assertEquals(1, adapter.getDataCount());
    }
}
