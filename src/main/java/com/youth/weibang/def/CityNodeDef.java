/*
 * Models one node of a city tree that is filled from JSON, shown in a picker by its title, and
 * passed between Android components as a Parcelable. parseArray and parseObject build nodes from a
 * JSON array, and each node keeps its source object as text in jsonData. getJSONArray uses that
 * stored text to turn a node list back into a JSON array. Child nodes sit in childs and are
 * written to and read from a Parcel recursively, along with the node's own fields.
 */
package com.youth.weibang.def;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import picker.view.model.PickerViewData;

import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityNodeDef implements Parcelable, PickerViewData {

    private String id = "";
    private String pid = "";
    private String title = "";
    private String parentTitle = "";
    private String superTitle = "";
    private String jsonData = "";
    private boolean checked = false;
    private boolean expanded = false;
    /**
     * Nested nodes; starts as an empty list, is replaced wholesale by setChilds, and is parceled
     * recursively through CREATOR.
     */
    private List<CityNodeDef> childs = new ArrayList<>();




    // Implement the Parcelable interface
    public static final Creator<CityNodeDef> CREATOR = new Creator<CityNodeDef>() {
        @Override
        public CityNodeDef createFromParcel(Parcel source) {
            return new CityNodeDef(source);
        }

        @Override
        public CityNodeDef[] newArray(int size) {
            return new CityNodeDef[size];
        }
    };

    /**
     * Rebuilds a JSON array from each node's stored jsonData text and skips nodes whose text is
     * empty. For example, a list holding getDefaultDef() and one node from parseObject yields an
     * array of one object. A null or empty list yields an empty array, never null.
     */
    public static JSONArray getJSONArray(List<CityNodeDef> list) {
        JSONArray jsonArray = new JSONArray();

        if (list != null && list.size()>0) {
            for (CityNodeDef cityNodeDef : list) {
                if (!TextUtils.isEmpty(cityNodeDef.getJsonData())) {
                    jsonArray.put(JsonUtils.parseJsonObject(cityNodeDef.getJsonData()));
                }
            }
        }

        return jsonArray;
    }

    /**
     * Returns null only for a null array; an empty array gives an empty list. Entries for which
     * parseObject returns null are dropped, so the list can be shorter than the array.
     */
    public static List<CityNodeDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<CityNodeDef> cityNodeDefList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            CityNodeDef cityNodeDef = parseObject(JsonUtils.getJSONObject(jsonArray, i));

            if (cityNodeDef != null) {
                cityNodeDefList.add(cityNodeDef);
            }
        }

        return cityNodeDefList;
    }

    public static CityNodeDef parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        CityNodeDef cityNodeDef = new CityNodeDef();

        cityNodeDef.setId(JsonUtils.getString(jsonObject, "id"));
        cityNodeDef.setPid(JsonUtils.getString(jsonObject, "pid"));
        // The JSON key "name" feeds title; parentTitle, superTitle, both flags and childs are not
        // read from JSON and keep their defaults.
        cityNodeDef.setTitle(JsonUtils.getString(jsonObject, "name"));

        // Keeps the whole source object as text so getJSONArray can put the same object back into
        // an array, including keys not mapped to fields above.
        cityNodeDef.setJsonData(jsonObject.toString());

        return cityNodeDef;
    }




    public List<CityNodeDef> getChilds() {
        return childs;
    }

    public void setChilds(List<CityNodeDef> childs) {
        this.childs = childs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getSuperTitle() {
        return superTitle;
    }

    public void setSuperTitle(String superTitle) {
        this.superTitle = superTitle;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Builds a node with only a fixed title and no id or jsonData, so getJSONArray leaves it out
     * of any array it builds.
     */
    public static CityNodeDef getDefaultDef() {
        CityNodeDef cityNodeDef = new CityNodeDef();

        cityNodeDef.setTitle("不限");

        return cityNodeDef;
    }


    public CityNodeDef() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them: six strings, two bytes for the
     * flags, then the child list. Changing the order in only one of the two methods would put
     * values into the wrong fields.
     */
    protected CityNodeDef(Parcel source) {
        this.id = source.readString();
        this.pid = source.readString();
        this.title = source.readString();
        this.parentTitle = source.readString();
        this.superTitle = source.readString();
        this.jsonData = source.readString();
        this.checked = (source.readByte() != 0);
        this.expanded = (source.readByte() != 0);
        this.childs = source.createTypedArrayList(CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pid);
        dest.writeString(this.title);
        dest.writeString(this.parentTitle);
        dest.writeString(this.superTitle);
        dest.writeString(this.jsonData);
        // Each boolean travels as one byte, 1 for true and 0 for false; the reading constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeByte((byte) (this.expanded ? 1 : 0));
        dest.writeTypedList(this.childs);
    }

    // Implement the PickerViewData interface
    @Override
    public String getPickerViewText() {
        // The picker shows the node's title, so a node from getDefaultDef displays its fixed
        // title.
        return this.title;
    }
}
