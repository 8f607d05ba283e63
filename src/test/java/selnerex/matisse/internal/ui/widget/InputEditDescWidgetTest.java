/*
 * Builds by hand the views that InputEditDescWidget looks up by id, and checks its two reporting
 * modes. In live mode, every text change and every colour chosen from the palette goes to the
 * callback, and the send button is hidden. In send mode, text and colour set in code report
 * nothing until the send button is clicked. The report then carries the text with the chosen
 * colour.
 */
package selnerex.matisse.internal.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovan.R;
import com.github.johnkil.print.PrintButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputEditDescWidgetTest {

    /**
     * A field, so each test method gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Gives the view the id the widget searches for, adds it under the parent and returns it so
     * that callers can keep nesting.
     */
    private static View child(LinearLayout parent, View view, int id) {
        view.setId(id);
        parent.addView(view);
        return view;
    }

    /** the views a caller's layout holds for the widget */
    private static LinearLayout root(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        child(root, new PrintButton(activity), R.id.input_edit_desc_wordcolor_btn);
        child(root, new EditText(activity), R.id.input_edit_desc_et);
        child(root, new View(activity), R.id.input_edit_desc_layout);
        child(root, new TextView(activity), R.id.input_edit_desc_sended_btn);
        LinearLayout palette = (LinearLayout) child(root, new LinearLayout(activity), R.id.input_edit_desc_select_color_layout);
        // The palette starts hidden, so the later VISIBLE check shows that the colour button
        // opened it.
        palette.setVisibility(View.GONE);
        int[] swatches = {R.id.input_edit_desc_changewdc1, R.id.input_edit_desc_changewdc2, R.id.input_edit_desc_changewdc3,
                R.id.input_edit_desc_changewdc4, R.id.input_edit_desc_changewdc5, R.id.input_edit_desc_changewdc6,
                R.id.input_edit_desc_changewdc7, R.id.input_edit_desc_changewdc8, R.id.input_edit_desc_changewdc9,
                R.id.input_edit_desc_changewdc10};
        // Ten swatch views inside the palette; the live test clicks the second one, which reports
        // #E53935.
        for (int id : swatches) {
            child(palette, new View(activity), id);
        }
        activity.setContentView(root);
        return root;
    }

    @Test
    public void liveModeReportsEveryTextAndColourChange() {
        LinearLayout root = root(activity);
        List<String> reported = new ArrayList<>();
        // Without the extra boolean the widget is in live mode.
        InputEditDescWidget widget = InputEditDescWidget.newInstance(activity, root,
                (desc, color) -> reported.add(desc + " " + color));
        // reset may itself report, so the list is cleared to compare only the changes made below.
        widget.reset();
        reported.clear();

        ((EditText) root.findViewById(R.id.input_edit_desc_et)).setText("春游");
        root.findViewById(R.id.input_edit_desc_wordcolor_btn).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.input_edit_desc_select_color_layout).getVisibility());
        root.findViewById(R.id.input_edit_desc_changewdc2).performClick();

        assertEquals(List.of("春游 #404040", "春游 #E53935"), reported);
        assertEquals(View.GONE, root.findViewById(R.id.input_edit_desc_sended_btn).getVisibility());
    }

    @Test
    public void sendModeReportsOnlyOnSend() {
        LinearLayout root = root(activity);
        List<String> sent = new ArrayList<>();
        InputEditDescWidget widget = InputEditDescWidget.newInstance(activity, root,
                (desc, color) -> sent.add(desc + " " + color), true);
        widget.setInputDescColor("#1E88E5");
        widget.setInputDescText("合影");
        assertEquals(0, sent.size());

        root.findViewById(R.id.input_edit_desc_sended_btn).performClick();
        assertEquals(List.of("合影 #1E88E5"), sent);
    }
}
