/*
 * Checks SelectedItemCollection against the global selection spec that the Matisse builder sets
 * up. The spec gives an image-only choice, a maximum count and a GIF size filter. isAcceptable
 * gives null for an item that may be added and a non-null result for one that may not.
 * checkedNumOf gives a 1-based position, which shifts when an earlier item is removed, and -1 for
 * an absent item. The selection must survive a round trip through a Bundle in order, and overwrite
 * must replace or clear it.
 */
package selnerex.matisse.internal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import selnerex.matisse.Matisse;
import selnerex.matisse.MimeType;
import selnerex.matisse.filter.GifSizeFilter;
import selnerex.matisse.internal.entity.Item;
import selnerex.matisse.internal.entity.SelectionSpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectedItemCollectionTest {

    /**
     * Each call builds a new Item. Lookups made with a fresh instance succeed, so items are
     * matched by their value and not by identity.
     */
    private static Item image(int n, MimeType type) {
        return Item.valueOf(type.toString(), Uri.parse("content://media/external/images/media/" + n));
    }

    /**
     * The builder call must come before the collection is created, because the limit and the
     * filter live in the shared spec. Passing null as the context is enough here because nothing
     * is started.
     */
    private static SelectedItemCollection collection(int max) {
        Matisse.from(null).choose(MimeType.ofImage(), false)
                .maxSelectable(max)
                .addFilter(new GifSizeFilter(500, 500, 102400));
        SelectedItemCollection collection = new SelectedItemCollection(RuntimeEnvironment.getApplication());
        collection.onCreate(null);
        return collection;
    }

    @Test
    public void refusesItemsPastTheLimitAndGifsTheFilterRejects() {
        SelectedItemCollection collection = collection(2);
        // A null result means the item is acceptable.
        assertNull(collection.isAcceptable(image(1, MimeType.JPEG)));
        // an unreadable (0 x 0) gif is under the 500 x 500 minimum
        assertNotNull(collection.isAcceptable(image(9, MimeType.GIF)));

        // Once the second item is in, the limit of 2 is reached. A third JPEG is refused, and the
        // PNG, added second, has number 2.
        collection.add(image(1, MimeType.JPEG));
        collection.add(image(2, MimeType.PNG));
        assertTrue(collection.maxSelectableReached());
        assertNotNull(collection.isAcceptable(image(3, MimeType.JPEG)));
        assertEquals(2, collection.checkedNumOf(image(2, MimeType.PNG)));

        // Removing the first item frees a slot and moves the PNG to number 1; the removed JPEG now
        // gives -1.
        collection.remove(image(1, MimeType.JPEG));
        assertNull(collection.isAcceptable(image(3, MimeType.JPEG)));
        assertEquals(1, collection.checkedNumOf(image(2, MimeType.PNG)));
        assertEquals(-1, collection.checkedNumOf(image(1, MimeType.JPEG)));
    }

    @Test
    public void selectionTravelsInABundleInOrderAndOverwriteReplacesIt() {
        SelectedItemCollection collection = collection(9);
        collection.add(image(5, MimeType.JPEG));
        collection.add(image(4, MimeType.JPEG));
        // Two JPEGs make the collection type COLLECTION_IMAGE.
        Bundle bundle = collection.getDataWithBundle();
        assertEquals(SelectedItemCollection.COLLECTION_IMAGE, bundle.getInt(SelectedItemCollection.STATE_COLLECTION_TYPE));

        SelectedItemCollection restored = new SelectedItemCollection(RuntimeEnvironment.getApplication());
        // onCreate with the saved bundle restores the items in the same order, so image 5 keeps
        // number 1.
        restored.onCreate(bundle);
        assertEquals(collection.getData(), restored.getData());
        assertEquals(1, restored.checkedNumOf(image(5, MimeType.JPEG)));

        // overwrite with null empties the collection and resets its type to COLLECTION_UNDEFINED,
        // even though COLLECTION_IMAGE was passed.
        restored.overwrite(null, SelectedItemCollection.COLLECTION_IMAGE);
        assertTrue(restored.isEmpty());
        assertEquals(SelectedItemCollection.COLLECTION_UNDEFINED,
                restored.getDataWithBundle().getInt(SelectedItemCollection.STATE_COLLECTION_TYPE));
        ArrayList<Item> one = new ArrayList<>();
        one.add(image(7, MimeType.JPEG));
        restored.overwrite(one, SelectedItemCollection.COLLECTION_IMAGE);
        assertFalse(restored.isEmpty());
        assertTrue(restored.isSelected(image(7, MimeType.JPEG)));
        // The shared spec holds exactly the one GifSizeFilter that collection() added.
        assertEquals(1, SelectionSpec.getInstance().filters.size());
    }
}
