/*
 * Sends each attribute of the user's marriage profile to an editor chosen by its type, then writes
 * the chosen value back through setValue. setValue marks EditStateHolder dirty and reports the
 * changed key. Two flows depend on the host calling back: tag editing finishes in
 * handleActivityResult when the tag activity returns. City editing, when regions are not loaded
 * yet, finishes in handleCollectionResult once the region request answers. Each flow keeps only
 * one pending attribute, so a second edit of the same kind started before the first returns
 * replaces it.
 */
package com.youth.weibang.logic.marriage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.example.weibang.swaggerclient.model.HashTable;
import com.example.weibang.swaggerclient.model.SelectRuleObject;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.marriage.ui.MarriageTagsActivity;
import com.youth.weibang.marriage.ui.widget.edit.EditStateHolder;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 婚恋资料属性的编辑: 按属性类型选择编辑方式, 改完写回属性的值, 标记有未保存的修改 (EditStateHolder.dirty)
 * 并通知页面刷新那一行。
 * - 标签类: 打开标签页 (婚恋的标签页, 请求码 51), 结果是逗号分隔的标签;
 * - 对象选择 / 单位选择: 从规则给的选项里选一项;
 * - 城市类: 从地区集合 (省、市) 里选, 地区集合由页面请求, 应答交给 handleCollectionResult;
 * - 其它 (文字、区间等): 输入框输入。
 */
public class ExtraInfoPresenter {

    /**
     * Request code for the tag activity; handleActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_TAGS = 51;

    /**
     * Implemented by the host screen; onAttributeChanged receives the attribute's key from
     * setValue, not its id.
     */
    public interface EditorCallback {
        /** 整个列表需要重画 */
        void onRefresh();

        /** 某个属性的值改了 */
        void onAttributeChanged(String attrId);
    }

    private final Activity activity;
    private final String myUid;
    private final EditorCallback callback;

    /** 等待标签页结果的属性 */
    private EditMarriageUserAttribute pendingAttribute = null;
    /** 等地区集合到来后再编辑的城市属性 */
    private EditMarriageUserAttribute pendingCityAttribute = null;
    /** 地区集合: 省 (name) 及其下的市 */
    private JSONArray regions = null;

    public ExtraInfoPresenter(Activity activity, String myUid, EditorCallback callback) {
        this.activity = activity;
        this.myUid = myUid;
        this.callback = callback;
    }

    public void editAttributeById(String attrId) {
        EditMarriageUserAttribute attribute = EditStateHolder.findAttribute(attrId);
        if (attribute == null) {
            Timber.w("editAttributeById >>> no attribute %s", attrId);
            return;
        }
        editAttribute(attribute);
    }

    public void editAttribute(EditMarriageUserAttribute attribute) {
        if (attribute == null) {
            return;
        }
        // A missing type falls back to plain text input, as does every type not listed in the
        // switch.
        EditMarriageUserAttribute.AttrTypeEnum type = attribute.getAttrType();
        Timber.i("editAttribute >>> key = %s, type = %s", attribute.getAttrKey(), type);
        if (type == null) {
            editText(attribute);
            return;
        }
        switch (type) {
            case TAG:
            case COMPANYTAG:
            case SELECTTAG:
            case WHOLESELECTTAG:
                // Stored before the tag screen opens, so handleActivityResult knows which
                // attribute the result belongs to.
                pendingAttribute = attribute;
                openTags(attribute);
                break;
            case OBJECTSWITCH:
                editObjectSwitch(attribute);
                break;
            case COMPANYSWITCH:
                // Company choices are the rule's select values as they stand, unlike object
                // choices, which join several selects into one entry.
                editChoices(attribute, choicesOf(attribute.getAttrCompanySwitchRule()));
                break;
            case CITY:
            case TOCITIES:
            case CITYSEARCH:
                editCity(attribute);
                break;
            default:
                editText(attribute);
                break;
        }
    }

    /** 标签页 (婚恋的 MarriageTagsActivity), 结果为逗号分隔的标签 */
    private void openTags(EditMarriageUserAttribute attribute) {
        // The current value is passed as the starting text, and the attribute name serves as both
        // the screen title and the tag title.
        Intent intent = new Intent(activity, MarriageTagsActivity.class);
        intent.putExtra("weibang.intent.extra.EXTRA_TEXT", attribute.getAttrValue());
        intent.putExtra("navigationTitle", attribute.getAttrName());
        intent.putExtra("tagTitle", attribute.getAttrName());
        activity.startActivityForResult(intent, REQUEST_TAGS);
    }

    private void editText(final EditMarriageUserAttribute attribute) {
        // The prompt text is preferred over the default text as the input hint; the current value
        // is filled in.
        String hint = !TextUtils.isEmpty(attribute.getAttrPromptText()) ? attribute.getAttrPromptText()
                : attribute.getAttrDefaultText();
        DialogUtils.showInputDialog(activity, attribute.getAttrName(), attribute.getAttrValue(), "确定", "取消", hint, 0,
                true, new DialogUtils.InputCallback() {
                    @Override
                    public void onCallback(String content, int flag) {
                        // Null input becomes "" and the text is trimmed, so "  abc " is stored as
                        // "abc".
                        setValue(attribute, content == null ? "" : content.trim());
                    }
                }, null);
    }

    private void editObjectSwitch(EditMarriageUserAttribute attribute) {
        List<String> choices = new ArrayList<>();
        // Each option of the rule becomes one choice: its select values joined by the rule's
        // connect sign, or run together when there is no sign. For selects "x" and "y" with sign
        // "-", the choice reads "x-y". Options without values are left out, and a rule with no
        // options leads to text input.
        if (attribute.getAttrObjectSwitchRule() != null && attribute.getAttrObjectSwitchRule().getOptions() != null) {
            String sign = attribute.getAttrObjectSwitchRule().getConnectSign();
            for (SelectRuleObject option : attribute.getAttrObjectSwitchRule().getOptions()) {
                List<String> values = choicesOf(option);
                if (!values.isEmpty()) {
                    choices.add(TextUtils.join(TextUtils.isEmpty(sign) ? "" : sign, values));
                }
            }
        }
        editChoices(attribute, choices);
    }

    /**
     * Collects the non-empty values of a rule's selects in order; a null rule or null selects give
     * an empty list, never null.
     */
    private static List<String> choicesOf(SelectRuleObject rule) {
        List<String> choices = new ArrayList<>();
        if (rule != null && rule.getSelects() != null) {
            for (HashTable select : rule.getSelects()) {
                if (select != null && !TextUtils.isEmpty(select.getValue())) {
                    choices.add(select.getValue());
                }
            }
        }
        return choices;
    }

    /** 从选项里选一项; 没有选项时改为输入 */
    private void editChoices(final EditMarriageUserAttribute attribute, List<String> choices) {
        // With nothing to pick from, the attribute can still be edited as free text.
        if (choices.isEmpty()) {
            editText(attribute);
            return;
        }
        List<ListMenuItem> items = new ArrayList<>();
        for (final String choice : choices) {
            items.add(new ListMenuItem(choice, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    setValue(attribute, choice);
                }
            }));
        }
        ListMenuDialog.show(activity, attribute.getAttrName(), items);
    }

    private void editCity(EditMarriageUserAttribute attribute) {
        // Regions are fetched once and then reused. Until they arrive, only the latest city
        // attribute waits, and the waiting dialog appears only when the host is a BaseActivity.
        if (regions == null || regions.length() == 0) {
            pendingCityAttribute = attribute;
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showWaittingDialog();
            }
            // The answer comes back through handleCollectionResult, which resumes this edit.
            ChatMessageSender.requestAdministrationCollection(myUid);
            return;
        }
        chooseRegion(attribute, regions, "");
    }

    /** 逐级选地区: 有下级时继续选下级, 选到底后值为各级名称以空格相连 */
    private void chooseRegion(final EditMarriageUserAttribute attribute, JSONArray level, final String prefix) {
        // Entries that are not objects, or that have no name, are skipped.
        List<ListMenuItem> items = new ArrayList<>();
        for (int i = 0; i < level.length(); i++) {
            final JSONObject region = level.optJSONObject(i);
            if (region == null) {
                continue;
            }
            final String name = regionName(region);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            items.add(new ListMenuItem(name, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Names add up with a space per level: choosing "A" and then "B" gives "A B".
                    // A region whose first array is empty or absent ends the choice with that
                    // value.
                    String value = TextUtils.isEmpty(prefix) ? name : prefix + " " + name;
                    JSONArray children = firstArray(region);
                    if (children != null && children.length() > 0) {
                        chooseRegion(attribute, children, value);
                    } else {
                        setValue(attribute, value);
                    }
                }
            }));
        }
        // When a level offers nothing to pick, the path chosen so far becomes the value; with no
        // path at all, the user types the value instead.
        if (items.isEmpty()) {
            if (!TextUtils.isEmpty(prefix)) {
                setValue(attribute, prefix);
            } else {
                editText(attribute);
            }
            return;
        }
        ListMenuDialog.show(activity, TextUtils.isEmpty(prefix) ? attribute.getAttrName() : prefix, items);
    }

    /**
     * Falls back to the "value" field when "name" is missing or empty; optString yields "" for a
     * missing key.
     */
    private static String regionName(JSONObject region) {
        String name = region.optString("name");
        if (TextUtils.isEmpty(name)) {
            name = region.optString("value");
        }
        return name;
    }

    /** 对象里第一个数组字段 (地区集合的下级列表) */
    private static JSONArray firstArray(JSONObject object) {
        // Returns whichever array-valued field the key iterator reaches first, so an object with
        // several arrays yields only one of them; returns null when there is none.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            JSONArray array = object.optJSONArray(keys.next());
            if (array != null) {
                return array;
            }
        }
        return null;
    }

    /** 地区集合的应答 */
    public void handleCollectionResult(JSONObject data) {
        if (data == null) {
            return;
        }
        // Replaces any regions kept from before, with null when the answer holds no array.
        regions = firstArray(data);
        Timber.i("handleCollectionResult >>> regions = %s", regions == null ? 0 : regions.length());
        if (pendingCityAttribute != null) {
            EditMarriageUserAttribute attribute = pendingCityAttribute;
            // Cleared before the dialog opens, so a later answer does not reopen the same edit.
            pendingCityAttribute = null;
            if (regions == null || regions.length() == 0) {
                ToastUtils.show(activity, "暂无地区数据");
                // Without regions, the user is told so and enters the city as text.
                editText(attribute);
            } else {
                chooseRegion(attribute, regions, "");
            }
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAGS) {
            return;
        }
        // The pending attribute is cleared on every tag result, including a cancel, so an old
        // attribute is never filled later.
        EditMarriageUserAttribute attribute = pendingAttribute;
        pendingAttribute = null;
        if (attribute == null || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String tags = data.getStringExtra("weibang.intent.action.ContentValues");
        tags = tags == null ? "" : tags;
        // 标签页给出的每个标签后都带逗号, 去掉结尾的逗号
        while (tags.endsWith(",")) {
            tags = tags.substring(0, tags.length() - 1);
        }
        // For "a,b,," the stored value is "a,b". After the single-row change is reported, the
        // whole list is redrawn.
        setValue(attribute, tags);
        callback.onRefresh();
    }

    private void setValue(EditMarriageUserAttribute attribute, String value) {
        // An unchanged value (compared with TextUtils.equals, which also treats two nulls as
        // equal) leaves the dirty flag and the callback untouched.
        if (TextUtils.equals(value, attribute.getAttrValue())) {
            return;
        }
        attribute.setAttrValue(value);
        // The flag is static shared state, so a change from any presenter marks the edit as
        // unsaved.
        EditStateHolder.dirty = true;
        callback.onAttributeChanged(attribute.getAttrKey());
    }
}
