package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SchemeCardDef;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message rows of person, group and action chats (O2OSessionAdapter1, GroupSessionAdapter,
 * ActionSessionAdapter1): text and picture rows (a tapped picture opens on the whole screen), and a voice
 * message downloaded and played when tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChatMessageRowsTest {

    private AppDriver driver;
    private HttpServer files;
    private final Set<String> fetched = ConcurrentHashMap.newKeySet();
    private String other;
    private String me;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // the file server the messages' voices and pictures are on
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            fetched.add(exchange.getRequestURI().getPath());
            byte[] bytes = new byte[2048];
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        files.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        driver.destroy();
        files.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/" + name;
    }

    private void signIn(String n) {
        driver.signIn("138130001" + n + "1", "pwd" + n, "小李" + n);
        other = UserSession.getMyUid();
        driver.signIn("138130001" + n + "2", "pwd" + n, "小赵" + n);
        me = UserSession.getMyUid();
    }

    /** Taps the voice row's bubble and waits for its voice to be fetched and to play. */
    private static void playVoice(android.app.Activity chat, Set<String> fetched, String file) {
        AppDriver.click(chat, R.id.session_voiceitem_left_vm_content_layout);
        AppDriver.await(chat, "the voice downloaded and playing", () -> fetched.contains("/" + file)
                && chat.findViewById(R.id.session_voiceitem_left_anim_bg_iv).isShown());
    }

    @Test
    public void personChatRowsShowTextAndPictureAndPlayAVoice() throws Exception {
        signIn("0");
        ChatPushes.send("o2omsgs.send.sendText", other, "小李0", 2, "toUid", me, "opt_uid", me, "content", "看看这张");
        ChatPushes.send("o2omsgs.send.sendPicture", other, "小李0", 10, "toUid", me, "opt_uid", me,
                "thumbnail_image_url", url("p.png"), "image_url", url("p.png"));
        ChatPushes.send("o2omsgs.send.sendVoice", other, "小李0", 6, "toUid", me, "opt_uid", me,
                "sound_url", url("v0.amr"), "audio_length", 3);

        O2OSessionActivity1.start(driver.host(), other, PersonChatHistoryListDef.EnterType.ENTER_PERSON, "", "", "");
        O2OSessionActivity1 chat = driver.follow(O2OSessionActivity1.class);
        AppDriver.await(chat, "the text, picture and voice rows", () -> AppDriver.shown(chat, "看看这张")
                && chat.findViewById(R.id.session_picitem_left_iv_content).isShown() && AppDriver.shown(chat, "3 ''"));
        assertTrue("the voice is unread", chat.findViewById(R.id.session_voiceitem_left_unread_iv).isShown());
        playVoice(chat, fetched, "v0.amr");

        // the tapped picture opens on the whole screen
        AppDriver.click(chat, R.id.session_picitem_left_iv_content_layout);
        ImagePreviewSampleActivity preview = driver.follow(ImagePreviewSampleActivity.class);
        assertEquals(preview.getWindow().getDecorView().getHeight(), preview.findViewById(R.id.preview_pager).getHeight());
    }

    @Test
    public void aVoiceWhoseAddressIsAFileOnThePhoneIsPlayed() throws Exception {
        driver.signIn("15120000131", "voice131", "小李");
        other = UserSession.getMyUid();
        driver.signIn("15120000132", "voice132", "小赵");
        me = UserSession.getMyUid();
        java.io.File voice = new java.io.File(AppDriver.app().getCacheDir(), "local131.amr");
        java.nio.file.Files.write(voice.toPath(), new byte[2048]);
        ChatPushes.send("o2omsgs.send.sendVoice", other, "小李", 6, "toUid", me, "opt_uid", me,
                "sound_url", voice.toURI().toString(), "audio_length", 4);

        O2OSessionActivity1.start(driver.host(), other, PersonChatHistoryListDef.EnterType.ENTER_PERSON, "", "", "");
        O2OSessionActivity1 chat = driver.follow(O2OSessionActivity1.class);
        AppDriver.await(chat, "the voice row", () -> AppDriver.shown(chat, "4 ''"));
        AppDriver.click(chat, R.id.session_voiceitem_left_vm_content_layout);
        AppDriver.await(chat, "the voice playing", () -> chat.findViewById(R.id.session_voiceitem_left_anim_bg_iv).isShown());
    }

    @Test
    public void groupChatRowsShowMyTextAndPlayAMembersVoice() throws Exception {
        signIn("1");
        String group = "g-rows-" + me;
        AppDriver.serverData("members.add.addMember", DataRequest.body("uid", me, "groupId", group));
        ChatPushes.send("qunmsgs.send.sendVoice", other, "小李1", 20, "qid", group, "toGroupId", group,
                "_memberKey", "groupId", "sound_url", url("v1.amr"), "audio_length", 5);

        GroupSessionActivity.openGroupSession(driver.host(), group, "");
        GroupSessionActivity chat = driver.follow(GroupSessionActivity.class);
        AppDriver.type(chat, R.id.chat_plain_input_et, "大家好");
        AppDriver.click(chat, R.id.chat_plain_send_btn);
        AppDriver.await(chat, "my text on the right and the voice", () -> AppDriver.shown(chat, "大家好")
                && chat.findViewById(R.id.session_textitem_right_tv_content).isShown() && AppDriver.shown(chat, "5 ''"));
        playVoice(chat, fetched, "v1.amr");
    }

    @Test
    public void actionChatRowsShowTextAndPicture() throws Exception {
        signIn("2");
        String action = "a-rows-" + me;
        AppDriver.serverData("members.add.addMember", DataRequest.body("uid", me, "actionId", action));
        Object[] to = {"activity_id", action, "toId", action, "_memberKey", "actionId"};
        ChatPushes.send("actionmsgs.send.sendTextMsg", other, "小李2", 55, to[0], to[1], to[2], to[3], to[4], to[5],
                "msg_content", "活动几点开始？");
        ChatPushes.send("actionmsgs.send.sendPicMsg", other, "小李2", 56, to[0], to[1], to[2], to[3], to[4], to[5],
                "breviary_img_url", url("a.png"), "original_img_url", url("a.png"));

        ActionSessionActivity1.start(driver.host(), action, "");
        ActionSessionActivity1 chat = driver.follow(ActionSessionActivity1.class);
        AppDriver.await(chat, "the text and picture rows", () -> AppDriver.shown(chat, "活动几点开始？")
                && chat.findViewById(R.id.session_picitem_left_iv_content).isShown());
    }

    @Test
    public void anActionMessageNotYetOnTheServerIsDeleted() throws Exception {
        signIn("3");
        String action = "a-rows-" + me;
        AppDriver.serverData("members.add.addMember", DataRequest.body("uid", me, "actionId", action));
        // my text kept on the phone before the server took it: no server id yet
        ActionChatHistoryListDef.saveByGuid(ActionChatHistoryListDef.newTextDef(me, action, "guid-rows-3", "还没发出去",
                System.currentTimeMillis()), "guid-rows-3");

        ActionSessionActivity1.start(driver.host(), action, "");
        ActionSessionActivity1 chat = driver.follow(ActionSessionActivity1.class);
        AppDriver.await(chat, "the unsent text", () -> AppDriver.shown(chat, "还没发出去"));
        chat.findViewById(R.id.session_textitem_right_tv_content).performLongClick();
        ChatScreens.tapWhenShown(chat, "删除消息");
        AppDriver.clickText(chat, "确定");
        AppDriver.await(chat, "the text gone", () -> !AppDriver.shown(chat, "还没发出去"));
    }

    @Test
    public void aPersonMessageDeletedFromItsMenuLeavesTheChat() throws Exception {
        signIn("6");
        ChatPushes.send("o2omsgs.send.sendText", other, "小李6", 2, "toUid", me, "opt_uid", me, "content", "这条也删掉");

        O2OSessionActivity1.start(driver.host(), other, PersonChatHistoryListDef.EnterType.ENTER_PERSON, "", "", "");
        O2OSessionActivity1 chat = driver.follow(O2OSessionActivity1.class);
        AppDriver.await(chat, "the text", () -> AppDriver.shown(chat, "这条也删掉"));
        chat.findViewById(R.id.session_textitem_left_tv_content).performLongClick();
        ChatScreens.tapWhenShown(chat, "删除消息");
        AppDriver.clickText(chat, "确定");
        AppDriver.await(chat, "the text gone", () -> !AppDriver.shown(chat, "这条也删掉"));
    }

    @Test
    public void aGroupMessageDeletedFromItsMenuLeavesTheChat() throws Exception {
        signIn("4");
        String group = "g-rows-" + me;
        AppDriver.serverData("members.add.addMember", DataRequest.body("uid", me, "groupId", group));
        ChatPushes.send("qunmsgs.send.sendText", other, "小李4", 19, "qid", group, "toGroupId", group,
                "_memberKey", "groupId", "content", "这条要删掉");

        GroupSessionActivity.openGroupSession(driver.host(), group, "");
        GroupSessionActivity chat = driver.follow(GroupSessionActivity.class);
        AppDriver.await(chat, "the text", () -> AppDriver.shown(chat, "这条要删掉"));
        chat.findViewById(R.id.session_textitem_left_tv_content).performLongClick();
        ChatScreens.tapWhenShown(chat, "删除消息");
        AppDriver.clickText(chat, "确定");
        AppDriver.await(chat, "the text gone", () -> !AppDriver.shown(chat, "这条要删掉"));
    }

    @Test
    public void aLinkCardSentOnInAPersonChatStaysALink() throws Exception {
        signIn("5");
        SchemeCardDef card = SchemeCardDef.parseChatObject(new JSONObject().put("id", "card-5").put("type", "notice")
                .put("typedesc", "[公告]").put("title", "周末活动")
                .put("action", new JSONObject().put("action_type", "OpenUrl").put("url", "http://example.com/5")));
        ChatMessageSender.sendStandardCard("", me, other, card, "", "", PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());
        AppDriver.await("the card sent", () -> !PersonChatHistoryListDef.getDbLastDef(other).getCardMsgJson().isEmpty());
        assertEquals(SchemeCardDef.LINK_TYPE_DESC + "周末活动", PersonChatHistoryListDef.getDbLastDef(other).getSessionDesc());
    }
}
