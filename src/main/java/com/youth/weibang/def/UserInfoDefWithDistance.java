/*
 * Pairs a person record with a distance in metres, so lists can be sorted by distance and shown
 * with a readable label.
 */
package com.youth.weibang.def;

import java.text.DecimalFormat;

public class UserInfoDefWithDistance implements Comparable<UserInfoDefWithDistance>{
	
	double distanceD;
	PersonInfoDef userInfoDef;
	
	
	public  double getDistanceD() {
		return distanceD;
	}


	/**
	 * Above 1000 m the label is in kilometres with two decimals (2500 gives "2.50  公里"); 0 up to
	 * 1000 inclusive gives whole metres; a negative value means the distance is unknown.
	 */
	public  String getDistanceS() {
		if( distanceD > 1000 ){
			 DecimalFormat df = new DecimalFormat("0.00");
			 return df.format( this.distanceD/1000 )+"  公里";
		    } else if(distanceD >= 0) {
		         DecimalFormat df = new DecimalFormat("0");
		        return df.format( this.distanceD )+"   米";
		    }else{
		        return "未确定距离";
		    }
	}

	public  PersonInfoDef getUserInfoDef() {
		return userInfoDef;
	}

	public void setDistanceD(double distanceD) {
		this.distanceD = distanceD;
	}

	public void setUserInfoDef(PersonInfoDef userInfoDef) {
		this.userInfoDef = userInfoDef;
	}


	@Override
	public int compareTo(UserInfoDefWithDistance another) {
		// Distances are compared exactly, so 3.4 against 3.0 gives a positive result.
		return Double.compare(this.getDistanceD(), another.getDistanceD());
	}

}
