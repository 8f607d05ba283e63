/*
 * Stores small per-feature settings as rows of wb_common_list keyed by a commonId and commonType
 * pair, each row holding its value in whichever typed column matches. saveWBCommonDef deletes any
 * existing row for the pair and then saves a new one, which keeps one row per pair. getWBCommonDef
 * and isExistInWBCommonList read back with raw SQL through findAllBySql. Failed or empty lookups
 * give a default object or false, and write errors are only printed.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import timber.log.Timber;

@Table(name = "wb_common_list")
public class WBCommonDef {
	
	@Transient
	private static final long serialVersionUID = 1L;
	
	/**
	 * 本表主键
	 */
	private int id = 0;
	
	/**
	 * commonId标识
	 */
	private String commonId = "";
	
	/**
	 * commonType标识，用于区分各个不同功能
	 */
	private int commonType = WbCommonType.NONE.ordinal();

	/**
	 * Int型field值
	 */
	private int intFieldValue = 0;
	
	/**
	 * String型field值
	 */
	private String stringFieldValue = "";
	
	/**
	 * Float型field值
	 */
	private float floatFieldValue = 0f;
	
	/**
	 * Double型field值
	 */
	private double doubleFieldValue = 0.0;
	
	/**
	 * Boolean型field值
	 */
	private boolean booleanFieldValue = false;
	
	/**
	 * Long型field值
	 */
	private long longFieldValue = 0L;
	
	
	/**
	 * 用于区分各个功能的枚举值
	 */
	public enum WbCommonType {
		/**
		 * Stored by ordinal in commonType, so inserting or reordering constants would make
		 * existing rows answer for a different feature.
		 */
		NONE,
		USER_REMARKS_SHOW, //用于控制用户备注名是否显示
		O2O_SESSION_YOUTH_TAG_LAYOUT, //用于控制O2O会话中团青标签是否展开
		ORG_DETAIL_SHOW_ADDRESS_DIALOG, //控制组织详情界面是否弹出组织地址框
		LBS_SHOW_SERVICE_POINT_PATH, //用于控制LBS地图中，点击服务点时是否（显示到该服务点的路径）
		LBS_SHOW_MY_SERVICE_PATH, //用于控制LBS地图中，点击“我的守护”时是否（显示守护的路径）
		LBS_SHOW_ACTIVITY_PATH, //用于控制LBS地图中，用户是否展示活动的路径
		WEB_CREATE_ACTIVITY_URL, //webView中需要创建活动的URL
		WECHAT_ENTER_NAME;
		
		/**
		 * Any index outside 0..8 decodes to NONE; for example 9 gives NONE.
		 */
		public static WbCommonType getType(int index) {
			if (index < 0 || index >= values().length) {
				return NONE;
			}
			
			return values()[index];
		}
	}

	public static void deleteByWhere(String where) {
		try {
			DbHelper.deleteWhere(WBCommonDef.class, where);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a full SELECT statement; empty text, an exception or a null result all give an empty
	 * list, never null.
	 */
	public static List<WBCommonDef> findAllBySql(String sql) {
		if (TextUtils.isEmpty(sql)) return new ArrayList<WBCommonDef>();
		List<WBCommonDef> lt = null;

		try {
			lt = DbHelper.findAllBySql(WBCommonDef.class, sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (lt == null) {
			lt = new ArrayList<>();
		}

		return lt;
	}

	public static WBCommonDef getWBCommonDef(WbCommonType t, String id) {
		try {
			// String.valueOf turns a null id into the text null, so it matches rows stored under
			// that text; single quotes are doubled, so ab'c is searched as 'ab''c'.
			String sql = "SELECT * FROM wb_common_list WHERE commonId = '" + String.valueOf(id).replace("'", "''") + "' AND commonType = " + t.ordinal() + " LIMIT 1";
			List<WBCommonDef> lt = findAllBySql(sql);

			if (lt != null && lt.size() > 0) {
				return lt.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On a miss the caller gets a fresh object whose values are all defaults, such as 0 or
		// false, so a missing setting reads like a stored default.
		return new WBCommonDef();
	}

	public static boolean isExistInWBCommonList(WbCommonType t, String id) {

		try {
			// Selects only the constant 1, since just the presence of a row matters; the list's
			// size decides the answer.
			String sql = "SELECT 1 FROM wb_common_list WHERE commonId = '" + String.valueOf(id).replace("'", "''") + "' AND commonType = " + t.ordinal() + " LIMIT 1";
			List<WBCommonDef> lt = findAllBySql(sql);

			if (lt != null && lt.size() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static void save(WBCommonDef obj) {
		if (obj == null) return;

		try {
			DbHelper.save(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveWBCommonDef(WbCommonType t, String id, Object value) {
		try {
			Timber.i("saveWBCommonDef >>> commonType = %s, commonId = %s, value = %s", t, id, value);
			// Deleting first keeps one row per commonId and commonType; without it each save would
			// add another row and getWBCommonDef would return only one of them.
			deleteByWhere("commonId = '" + String.valueOf(id).replace("'", "''") + "' AND commonType = " + t.ordinal());

			// Only the column matching value's boxed type is set; an unmatched type such as Short,
			// or a null value, still replaces the old row with one whose values are all defaults.
			WBCommonDef def = new WBCommonDef();
			def.setCommonId(id);
			def.setCommonType(t.ordinal());

			if (value instanceof Integer) {
				// Each type fills only its own column, so readers must use the getter for the type
				// that was saved; saving 5 sets intFieldValue, and getLongFieldValue then returns
				// 0.
				def.setIntFieldValue((int) value);
			} else if (value instanceof String) {
				def.setStringFieldValue((String) value);
			} else if (value instanceof Boolean) {
				def.setBooleanFieldValue((boolean) value);
			} else if (value instanceof Long) {
				def.setLongFieldValue((long) value);
			} else if (value instanceof Float) {
				def.setFloatFieldValue((float) value);
			} else if (value instanceof Double) {
				def.setDoubleFieldValue((double) value);
			}

			save(def);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
	public String getCommonId() {
		return commonId;
	}

	public int getCommonType() {
		return commonType;
	}

	public double getDoubleFieldValue() {
		return doubleFieldValue;
	}

	public float getFloatFieldValue() {
		return floatFieldValue;
	}

	public int getId() {
		return id;
	}

	public int getIntFieldValue() {
		return intFieldValue;
	}

	public long getLongFieldValue() {
		return longFieldValue;
	}

	public String getStringFieldValue() {
		return stringFieldValue;
	}

	public boolean isBooleanFieldValue() {
		return booleanFieldValue;
	}

	public void setBooleanFieldValue(boolean booleanFieldValue) {
		this.booleanFieldValue = booleanFieldValue;
	}

	public void setCommonId(String commonId) {
		this.commonId = commonId;
	}

	public void setCommonType(int commonType) {
		this.commonType = commonType;
	}

	public void setDoubleFieldValue(double doubleFieldValue) {
		this.doubleFieldValue = doubleFieldValue;
	}

	public void setFloatFieldValue(float floatFieldValue) {
		this.floatFieldValue = floatFieldValue;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIntFieldValue(int intFieldValue) {
		this.intFieldValue = intFieldValue;
	}

	public void setLongFieldValue(long longFieldValue) {
		this.longFieldValue = longFieldValue;
	}

	public void setStringFieldValue(String stringFieldValue) {
		this.stringFieldValue = stringFieldValue;
	}

	public static long getSerialVersionUID() {
		return 1L;
	}
}
