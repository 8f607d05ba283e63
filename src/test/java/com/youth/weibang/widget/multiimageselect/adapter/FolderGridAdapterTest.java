/*
 * Tests FolderGridAdapter's multi-select grid and FolderWindow's folder list. The adapter is built
 * with a limit of one picture and a camera cell first. Its view holders are created and bound by
 * hand, and clicks on cells and check boxes are matched to the listener events they fire. The
 * window test checks that picking a row hands the listener that folder's name and images.
 */
package com.youth.weibang.widget.multiimageselect.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.youth.weibang.R;
import com.youth.weibang.widget.multiimageselect.model.ImageFolder;
import com.youth.weibang.widget.multiimageselect.model.ImageItem;
import com.youth.weibang.widget.multiimageselect.view.FolderWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FolderGridAdapterTest {

    @Test
    public void multiSelectStopsAtTheLimitAndTheFirstCellTakesAPhoto() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getApplicationInfo().nativeLibraryDir = activity.getFilesDir().getPath();
        Fresco.initialize(activity);
        // The 1 is the limit that later comes back as "limit 1".
        FolderGridAdapter adapter = new FolderGridAdapter(activity, 1, FolderGridAdapter.MODE_MULTIPLE, true, true);
        final List<String> events = new ArrayList<>();
        adapter.setItemListener(new FolderGridAdapter.ItemListener() {
            public void onCameraClick() { events.add("camera"); }
            public void onSelectChanged(List<ImageItem> selected) { events.add("selected " + selected.size()); }
            public void onPictureClick(ImageItem image, int position) { events.add("preview " + position); }
            public void onSelectLimit(int max) { events.add("limit " + max); }
        });
        adapter.bindImages(Arrays.asList(new ImageItem("/sd/a.jpg"), new ImageItem("/sd/b.jpg")));
        // Two images plus the camera cell make three items, so each image sits one position after
        // its index in the list.
        assertEquals(3, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder[] holders = new RecyclerView.ViewHolder[3];
        // Builds holders outside a RecyclerView, using each position's view type so position 0
        // gets the camera cell.
        for (int i = 0; i < 3; i++) {
            holders[i] = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holders[i], i);
        }
        // Events, in order: the camera click; a.jpg's check, which selects one; b.jpg's check,
        // refused at the limit of 1; then b.jpg's body. The preview reports 1, which is b.jpg's
        // index among the images, not its adapter position 2.
        holders[0].itemView.performClick();
        holders[1].itemView.findViewById(R.id.folder_grid_item_check).performClick();
        holders[2].itemView.findViewById(R.id.folder_grid_item_check).performClick();
        holders[2].itemView.performClick();

        assertEquals(Arrays.asList("camera", "selected 1", "limit 1", "preview 1"), events);
        // The refused check leaves a.jpg as the only selection.
        assertEquals("/sd/a.jpg", adapter.getSelectedImages().get(0).getPath());
    }
    @Test
    public void folderWindowHandsBackThePickedFolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getApplicationInfo().nativeLibraryDir = activity.getFilesDir().getPath();
        Fresco.initialize(activity);
        ImageFolder camera = new ImageFolder("Camera", "/sd/Camera");
        camera.getImages().add(new ImageItem("/sd/Camera/1.jpg"));
        FolderWindow window = new FolderWindow(activity);
        // The first folder has an empty path. Clicking row 1 picks Camera, which holds one image.
        window.bindFolders(Arrays.asList(new ImageFolder("所有图片", ""), camera));
        final List<String> picked = new ArrayList<>();
        // The listener gets the folder's name and its images, so "Camera 1" means one image.
        window.setOnFolderSelectListener((name, images) -> picked.add(name + " " + images.size()));
        android.widget.ListView list = (android.widget.ListView) window.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("Camera 1"), picked);
    }
}
