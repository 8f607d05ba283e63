package com.youth.weibang.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.youth.weibang.common.ProvinceCheckHelper;
import com.youth.weibang.common.RegionInfo;
import com.youth.weibang.util.PinyinUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelperRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void toastShowsTheReplyMessageOrTheFallback() {
        ToastUtils.showWithDefault(ctx, "", "修改失败");
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        ToastUtils.showError(ctx, "没有权限", "修改失败");
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        ToastUtils.show(ctx, "保存路径", Toast.LENGTH_LONG);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        int shown = ShadowToast.shownToastCount();
        ToastUtils.show(ctx, "");
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void regionListsLineUpWithFillers() throws Exception {
        JSONObject json = new JSONObject("{\"data\":[{\"id\":\"32\",\"name\":\"江苏省\",\"childs\":["
                + "{\"id\":\"3201\",\"pid\":\"32\",\"name\":\"南京市\",\"childs\":[{\"id\":\"320102\",\"name\":\"玄武区\"}]},"
                + "{\"id\":\"3202\",\"pid\":\"32\",\"name\":\"无锡市\"}]},"
                + "{\"id\":\"81\",\"name\":\"香港特别行政区\"}]}");
        RegionInfo info = new RegionInfo();
        info.parse(json);
        assertEquals(2, info.getProvinces().size());
        assertEquals("玄武区", info.getDistricts().get(0).get(0).get(0).getTitle());
        assertEquals("不限", info.getDistricts().get(0).get(1).get(0).getTitle());
        assertEquals("3202", info.getDistricts().get(0).get(1).get(0).getId());
        assertEquals(1, info.getCities().get(1).size());
        assertTrue(ProvinceCheckHelper.getInstance(ctx).isProvince("香港特别行政区"));
        assertTrue(ProvinceCheckHelper.getInstance(ctx).isProvince("上海市"));
        assertFalse(ProvinceCheckHelper.getInstance(ctx).isProvince("南京市"));
    }

    @Test
    public void cityTitlesAreJoinedWithCommas() {
        com.youth.weibang.def.CityNodeDef node = new com.youth.weibang.def.CityNodeDef();
        assertEquals("", UIHelper.joinCityTitles(node));
        node.setParentTitle("广东省");
        node.setTitle("广州市");
        assertEquals("广东省,广州市", UIHelper.joinCityTitles(node));
    }

    @Test
    public void fileUploadFormAndBase64RoundTrip() throws Exception {
        File f = new File(ctx.getCacheDir(), "a.txt");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("hello".getBytes("UTF-8"));
        }
        ContentValues v = FileUtils2.getFileInfo(f.getPath());
        assertEquals("a.txt", v.getAsString("file_name"));
        assertEquals(5, (int) v.getAsInteger("file_size"));
        File back = new File(ctx.getCacheDir(), "b.txt");
        assertTrue(FileUtils2.writeBase64ToFile(v.getAsString("data64"), back));
        assertArrayEquals("hello".getBytes("UTF-8"), FileUtils2.readBytes(back));
        assertEquals("5d41402abc4b2a76b9719d911017c592", FileUtils2.getMd5(f));
        assertFalse(FileUtils2.writeBase64ToFile("not base64 !!", back));
        assertEquals("", FileUtils2.getFileInfo("/no/such/file").getAsString("data64"));
    }

    @Test
    public void sharingAFileOffersItsContentUri() throws Exception {
        com.youth.weibang.AppDriver.forgetFileProviderRoots();
        File f = new File(ctx.getCacheDir(), "report.pdf");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        FileUtils2.shareFile(ctx, f.getPath());
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        android.net.Uri uri = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("PDF", FileUtils2.getIconText(ctx, f.getPath()));
    }

    @Test
    public void pinyinForSearch() throws Exception {
        assertEquals("zhangsan", PinyinUtils.getPinyin("张三"));
        assertEquals("zsa", PinyinUtils.getPinyinInitials("张三A"));
        assertEquals("", PinyinUtils.getPinyin(null));
    }

    @Test
    public void phoneNumbersSurviveTheCipherAndEmptyKeyPassesThrough() {
        String enc = PhoneUtils.encrypt("k1", "13800138000");
        assertFalse("13800138000".equals(enc));
        assertEquals("13800138000", PhoneUtils.formatPhone("k1", enc));
        assertEquals("13800138000", PhoneUtils.encrypt("", "13800138000"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", PasswordEncoder.encode("123456"));
        assertEquals("", PasswordEncoder.encode(""));
    }
}
