/*
 * Parses a list-change message into the inherited QRActionDef fields plus two payloads: full items
 * and bare item ids. BaseCurrencyListActivity.onListItemsModified reads the ids for
 * RemoveListItems and the items for ModifyListItems and AddListItems.
 */
package com.youth.weibang.youthbuildcloud.internal.model;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class ModifyListItemsDef extends QRActionDef {
    private List<CurrencyListItem> itemDefs = null;
    private String[] itemIds = null;

    public static ModifyListItemsDef parseObject (String json) {
        if (!TextUtils.isEmpty(json)) {
            return parseObject(JsonUtils.parseJsonObject(json));
        }
        return null;
    }

    public static ModifyListItemsDef parseObject (JSONObject object) {
        if (object == null) {
            return null;
        }

        ModifyListItemsDef def = new ModifyListItemsDef();

        QRActionDef.parseObject(object, def);


        // The items are read with getStr as text and turned into objects by
        // CollectMsgParser.parseItems, rather than walked as a JSON array here.
        def.setItemDefs(CollectMsgParser.parseItems(JsonUtils.getStr(object, "currencyListItems")));
        def.setItemIds(JsonUtils.getStringArray(object, "currencyListItemIds"));

        return def;
    }


    public List<CurrencyListItem> getItemDefs() {
        return itemDefs;
    }

    public void setItemDefs(List<CurrencyListItem> itemDefs) {
        this.itemDefs = itemDefs;
    }

    public String[] getItemIds() {
        return itemIds;
    }

    public void setItemIds(String[] itemIds) {
        this.itemIds = itemIds;
    }
}
