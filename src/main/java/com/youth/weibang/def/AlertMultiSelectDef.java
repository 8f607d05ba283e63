/*
 * Models a dialog of selectable options, built either from a server JSON object or from an
 * O2OMarriageDialogDetail. The JSON path copies display fields, turns int flags into booleans,
 * keeps the raw JSON in actionJson and derives msgId from id and time. The detail path builds a
 * fixed modal single-choice prompt with three options. After building, instances are plain holders
 * whose setters and getters just store and return values.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 多选项窗口
 *
 */
public class AlertMultiSelectDef {

    private String               id               = "";          //  定义ID;
    private String               msgId               = "";          //  通知ID;
    private long                 expiredTime      = 0;           //  到期时间
    private boolean              isAutoAlert      = false;       //  是否自动弹窗
    private boolean              isAddToNotice      = false;       //  是否加入到通知栏中
    private boolean              isMultiple      = false;       //  是否为多选
    private boolean              isModal          = false;       //  是否为模式窗口
    private String               title            = "";          //  标题
    private String               avatar           = "";          //  弹窗图标
    private String               contentText      = "";          //  内容说明文字
    private String               contentColor     = "";          //  内容文字色
    private String               buttonText       = "";          //  确定按钮文本
    private String               buttonColor      = "";          //  确定按钮色
    private long                 time             = 0;           //  时间
    /**
     * Null until one of the parse methods sets it.
     */
    private List<OptionItem>     options          = null;        //  选项列表
    /**
     * Filled from the option_indexes key as a raw string; nothing here splits it into separate
     * indexes.
     */
    private String               selectedIndexString  = "";        //  已选序号
    private String               actionJson       = "";          //  原始JSON

    /**
     * json must not be null, since json.toString() below calls a method on it directly.
     */
    public static AlertMultiSelectDef parse(JSONObject json) {
        AlertMultiSelectDef m = new AlertMultiSelectDef();

        m.setId(JsonUtils.getString(json, "id"));
        // Flags arrive as ints; any nonzero value, not just 1, counts as true.
        m.setModal(JsonUtils.getInt(json, "isModal") != 0);
        m.setAutoAlert(JsonUtils.getInt(json, "isAutoAlert") != 0);
        m.setAddToNotice(JsonUtils.getInt(json, "isAddToNotice") != 0);
        m.setMultiple(JsonUtils.getInt(json, "isMultiple") != 0);
        m.setTitle(JsonUtils.getString(json, "title"));
        m.setAvatar(JsonUtils.getString(json, "avatar"));
        m.setContentText(JsonUtils.getString(json, "contentText"));
        m.setContentColor(JsonUtils.getString(json, "contentColor"));
        m.setButtonText(JsonUtils.getString(json, "buttonText"));
        m.setButtonColor(JsonUtils.getString(json, "buttonColor"));
        m.setExpiredTime(JsonUtils.getLong(json, "expiredTime"));
        m.setTime(JsonUtils.getLong(json, "time"));
        m.setActionJson(json.toString());
        m.setSelectedIndexString(JsonUtils.getString(json, "option_indexes"));
        // msgId is the plain concatenation of id and time, e.g. id a7 with time 1500 gives a71500,
        // so it must run after setId and setTime.
        m.setMsgId(m.getId() + m.getTime());

        m.setOptions(OptionItem.parseArray(JsonUtils.getJSONArray(json, "options")));

        return m;
    }

    public String getActionJson() {
        return actionJson;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getContentColor() {
        return contentColor;
    }

    public String getContentText() {
        return contentText;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public List<OptionItem> getOptions() {
        return options;
    }

    public String getSelectedIndexString() {
        return selectedIndexString;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAddToNotice() {
        return isAddToNotice;
    }

    public boolean isAutoAlert() {
        return isAutoAlert;
    }

    public boolean isModal() {
        return isModal;
    }

    public boolean isMultiple() {
        return isMultiple;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }

    public void setAddToNotice(boolean isAddToNotice) {
        this.isAddToNotice = isAddToNotice;
    }

    public void setAutoAlert(boolean isAutoAlert) {
        this.isAutoAlert = isAutoAlert;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModal(boolean isModal) {
        this.isModal = isModal;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMultiple(boolean isMultiple) {
        this.isMultiple = isMultiple;
    }

    public void setOptions(List<OptionItem> options) {
        this.options = options;
    }

    public void setSelectedIndexString(String selectedIndexString) {
        this.selectedIndexString = selectedIndexString;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null detail gives null; otherwise d.nextSection must be non-null, since its beginTime and
     * sectionId are read without a check.
     */
    public static AlertMultiSelectDef parse(O2OMarriageDialogDetail d) {

        if (d == null) {
            return null;
        }

        // Formats the next section's start as hours and minutes, e.g. 20:30, for the content text.
        String sectionBeginTimeDateString = DateUtils.format(d.nextSection.beginTime, "HH:mm");

        AlertMultiSelectDef m = new AlertMultiSelectDef();
        // The id embeds the section id, e.g. section 12 gives ShareActivitySectionEnd-12, so each
        // section yields a distinct id.
        m.setId(String.format("ShareActivitySectionEnd-%s", d.nextSection.sectionId));
        m.setModal(true);
        m.setMultiple(false);
        m.setTitle("一对一联谊-下轮提醒");
        m.setContentText(String.format("本轮匹配已结束，下一轮匹配将于%s开始，请随时关注手机通知", sectionBeginTimeDateString));

        // Options are added in display order. On this path msgId, time, expiredTime and actionJson
        // keep their defaults.
        List<OptionItem> oList = new ArrayList<>();
        OptionItem o1 = new OptionItem();
        o1.setText("继续参与匹配");
        oList.add(o1);
        OptionItem o2 = new OptionItem();
        o2.setText("不参与下一轮匹配");
        oList.add(o2);
        OptionItem o3 = new OptionItem();
        o3.setText("不参与后续匹配，不接收后续的所有通知");
        oList.add(o3);
        m.setOptions(oList);

        return m;
    }
}
