package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CanCreateShareMedia;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.youth.weibang.R;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.library.print.PrintCheck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Grids of pictures: GIF picker, share-media creators and vote pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaGridAdaptersTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getApplicationInfo().nativeLibraryDir = activity.getFilesDir().getPath();
        Fresco.initialize(activity);
    }

    private static GifDef gif(String name) {
        GifDef def = new GifDef();
        def.setName(name);
        def.setUrl("http://127.0.0.1/" + name + ".gif");
        return def;
    }

    @Test
    public void gifGridAddsInPickModeAndChecksInEditMode() {
        final List<String> events = new ArrayList<>();
        GifGridViewAdapter.GifActionListener listener = new GifGridViewAdapter.GifActionListener() {
            @Override
            public void onAddClick() {
                events.add("add");
            }

            @Override
            public void onGifClick(GifDef gif) {
                events.add("gif " + gif.getName());
            }

            @Override
            public void onSelectionChanged() {
                events.add("changed");
            }
        };
        List<GifDef> gifs = Arrays.asList(gif("smile"), gif("add"));
        GifGridViewAdapter picker = new GifGridViewAdapter(activity, gifs, false);
        picker.setListener(listener);
        View add = picker.getView(1, null, null);
        assertEquals(View.GONE, add.findViewById(R.id.item_gif_iv).getVisibility());
        add.findViewById(R.id.item_add_view).performClick();
        picker.getView(0, null, null).findViewById(R.id.item_gif_iv).performClick();

        GifGridViewAdapter editor = new GifGridViewAdapter(activity, gifs, true);
        editor.setListener(listener);
        View cell = editor.getView(0, null, null);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.item_gif_cb).getVisibility());
        cell.findViewById(R.id.item_gif_iv).performClick();
        assertEquals(Arrays.asList(gifs.get(0)), editor.getCheckedGifs());
        assertEquals(Arrays.asList("add", "gif smile", "changed"), events);
        assertEquals(0, new GifGridViewAdapter(activity, null, true).getCount());
    }

    @Test
    public void shareMediaCreatorsShowNamesAndReportTheMedia() {
        CanCreateShareMedia notice = new CanCreateShareMedia().name("通知").iconBgColor("#ff0000");
        OrgShareMediaCreatorAdapter adapter = new OrgShareMediaCreatorAdapter(activity, "org1", Arrays.asList(notice));
        final List<CanCreateShareMedia> clicked = new ArrayList<>();
        adapter.setOnMediaClickListener(clicked::add);
        View cell = adapter.getView(0, null, null);
        assertEquals("通知", ((TextView) cell.findViewById(R.id.build_notice_share_item_tv)).getText().toString());
        cell.findViewById(R.id.build_notice_share_item_btn).performClick();
        assertEquals(Arrays.asList(notice), clicked);
        adapter.setMedias(null);
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void votePicturesShowTheCheckAndReportThePriorState() {
        VoteItemDef picked = new VoteItemDef();
        picked.setChecked(true);
        picked.setPicDesc("方案一");
        final List<String> events = new ArrayList<>();
        VotePicAdapter adapter = new VotePicAdapter(activity, Arrays.asList(picked),
                (def, isCheck) -> events.add(def.getPicDesc() + " " + isCheck));
        View cell = adapter.getView(0, null, null);
        assertTrue(((PrintCheck) cell.findViewById(R.id.vote_pic_item_cb)).isChecked());
        assertEquals("方案一", ((TextView) cell.findViewById(R.id.vote_pic_item_content_tv)).getText().toString());
        cell.findViewById(R.id.vote_pic_item_root).performClick();
        assertEquals(Arrays.asList("方案一 true"), events);
        assertEquals(0, new VotePicAdapter(activity, new ArrayList<VoteItemDef>(), null).getCount());
    }

    @Test
    public void aFreshVotePictureRowIsSquare() {
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(new VotePicAdapter(activity, Arrays.asList(new VoteItemDef()), null));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        View picture = list.getChildAt(0).findViewById(R.id.vote_pic_item_imageview);
        assertTrue(picture.getWidth() > 0);
        assertEquals(picture.getWidth(), picture.getHeight());
    }
}
