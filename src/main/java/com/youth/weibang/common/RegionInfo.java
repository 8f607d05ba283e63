/*
 * Turns a JSON region reply into three index-aligned lists for a province, city and district
 * picker. parse clears the lists and finds the province array. For each province it walks the
 * children, and their children, through children(), and fills any gap with filler nodes. The
 * getters, under three sets of names, return the live lists, so a later parse empties and refills
 * lists that callers already hold.
 */
package com.youth.weibang.common;

import com.youth.weibang.def.CityNodeDef;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The region tree (provinces, their cities, the cities' districts) a server reply carries, laid
 * out as the three lists a three-wheel picker shows: cities.get(p) belongs to provinces.get(p),
 * districts.get(p).get(c) to cities.get(p).get(c). The reply holds the provinces as an array
 * (under "data", or the first array in it); every node has id, pid, name and its children under
 * "childs". A province or city without children gets one child titled with the filler ("不限"
 * unless parse is given another), so the lists always line up.
 */
public class RegionInfo {

    public static final String DEFAULT_FILLER = "不限";

    private final ArrayList<CityNodeDef> provinces = new ArrayList<>();
    private final ArrayList<ArrayList<CityNodeDef>> cities = new ArrayList<>();
    private final ArrayList<ArrayList<ArrayList<CityNodeDef>>> districts = new ArrayList<>();

    public void parse(JSONObject json) {
        parse(json, DEFAULT_FILLER);
    }

    public void parse(JSONObject json, String filler) {
        provinces.clear();
        cities.clear();
        districts.clear();
        // A null json, or one with no array value, leaves all three lists empty.
        JSONArray array = json == null ? null : json.optJSONArray("data");
        if (array == null && json != null) {
            // Without "data", the first key in json.keys() order whose value is an array is taken,
            // whatever its name.
            Iterator<String> keys = json.keys();
            while (array == null && keys.hasNext()) {
                array = json.optJSONArray(keys.next());
            }
        }
        if (array == null) {
            return;
        }
        for (int p = 0; p < array.length(); p++) {
            JSONObject pj = array.optJSONObject(p);
            CityNodeDef province = CityNodeDef.parseObject(pj);
            // A province that parseObject does not turn into a node is skipped before anything is
            // added, so no list gets an entry for it and the indexes stay aligned.
            if (province == null) {
                continue;
            }
            ArrayList<CityNodeDef> cityList = new ArrayList<>();
            ArrayList<ArrayList<CityNodeDef>> districtLists = new ArrayList<>();
            for (JSONObject cj : children(pj)) {
                CityNodeDef city = CityNodeDef.parseObject(cj);
                // Each city is stamped with its province's title, and each district below with
                // both its city's and its province's.
                city.setParentTitle(province.getTitle());
                ArrayList<CityNodeDef> districtList = new ArrayList<>();
                for (JSONObject dj : children(cj)) {
                    CityNodeDef district = CityNodeDef.parseObject(dj);
                    district.setParentTitle(city.getTitle());
                    district.setSuperTitle(province.getTitle());
                    districtList.add(district);
                }
                // A city with no districts gets one filler carrying the city's id, so
                // districts.get(p).get(c) is never empty.
                if (districtList.isEmpty()) {
                    districtList.add(filler(filler, city.getId(), city.getTitle()));
                }
                cityList.add(city);
                districtLists.add(districtList);
            }
            // A province with no cities gets a filler city and a filler district, both carrying
            // the province's id. A province p1 with no "childs" gives cities [不限(p1)] and
            // districts [[不限(p1)]], and the district's parent title is the filler's title.
            if (cityList.isEmpty()) {
                CityNodeDef city = filler(filler, province.getId(), province.getTitle());
                cityList.add(city);
                ArrayList<CityNodeDef> districtList = new ArrayList<>();
                districtList.add(filler(filler, province.getId(), city.getTitle()));
                districtLists.add(districtList);
            }
            // The three lists gain their entries together at the end, so they grow in step.
            provinces.add(province);
            cities.add(cityList);
            districts.add(districtLists);
        }
    }

    private static List<JSONObject> children(JSONObject node) {
        List<JSONObject> list = new ArrayList<>();
        // A missing "childs", a value that is not an array, or entries that are not objects are
        // all skipped, so a leaf yields an empty list.
        JSONArray childs = node == null ? null : node.optJSONArray("childs");
        if (childs != null) {
            for (int i = 0; i < childs.length(); i++) {
                JSONObject o = childs.optJSONObject(i);
                if (o != null) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    /** A stand-in child: it carries its parent's id, so picking it picks the parent. */
    private static CityNodeDef filler(String title, String parentId, String parentTitle) {
        CityNodeDef node = new CityNodeDef();
        // id and pid are both the parent's id.
        node.setId(parentId);
        node.setPid(parentId);
        node.setTitle(title);
        node.setParentTitle(parentTitle);
        return node;
    }

    public ArrayList<CityNodeDef> getProvinces() {
        // Returns the field itself, not a copy.
        return provinces;
    }

    public ArrayList<ArrayList<CityNodeDef>> getCities() {
        return cities;
    }

    public ArrayList<ArrayList<ArrayList<CityNodeDef>>> getDistricts() {
        return districts;
    }

    /**
     * getProvince, getCity and getDistrict, like the get*Level getters below, return the same
     * three lists under other names.
     */
    public ArrayList<CityNodeDef> getProvince() {
        return provinces;
    }

    public ArrayList<ArrayList<CityNodeDef>> getCity() {
        return cities;
    }

    public ArrayList<ArrayList<ArrayList<CityNodeDef>>> getDistrict() {
        return districts;
    }

    public ArrayList<CityNodeDef> getFirstLevel() {
        return provinces;
    }

    public ArrayList<ArrayList<CityNodeDef>> getSecondLevel() {
        return cities;
    }

    public ArrayList<ArrayList<ArrayList<CityNodeDef>>> getThirdLevel() {
        return districts;
    }
}
