package com.example.wbcommonlib;

import android.content.Context;

import net.tsz.afinal.FinalDb;

/**
 * App通用内部单例
 *
 */
public class AppCommonClient {
	private static AppCommonClient sInstance;
	private Context mContext;

	/** 数据库 */
	private FinalDb wbAppDb = null;
	
	private AppCommonClient() {
		
	}
	
	public static AppCommonClient getDefaultClient() {
        if (sInstance == null) {
           synchronized (AppCommonClient.class) {
        	   sInstance = new AppCommonClient();
		   }
        }
        return sInstance;
    }
	
	public FinalDb getWbAppDb() {
		return wbAppDb;
	}

	/**
	 * Must be called before getWbAppDb, which returns null until then. It opens the
	 * WbResponseData.db database through WBAppDb.
	 */
	public void init(Context ctx) {
		mContext = ctx;
		setWbAppDb(WBAppDb.createDb(mContext, "WbResponseData.db"));
	}
	
	public void setWbAppDb(FinalDb wbAppDb) {
		this.wbAppDb = wbAppDb;
	}
}
