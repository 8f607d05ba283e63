/*
 * Row type for the test_final_db table with a numeric id, a uid and a From text, both texts
 * starting empty; it only stores and returns these values.
 */
package com.youth.weibang.def;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "test_final_db")
public class TestFinalDef {

	
	

	private int id = 0;
	private String uid = "";
	private String From = "";
	public String getFrom() {
		return From;
	}
	public int getId() {
		return id;
	}
	
	public String getUid() {
		return uid;
	}
	public void setFrom(String from) {
		From = from;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
