/*
 * Holds two int counters, mymessage and zhuangxiumessage, each 0 until set and stored without
 * range checks; not Serializable.
 */
package com.bratelor.process.model;

public class UnReadMessageModel {

	private int mymessage;
	private int zhuangxiumessage;

	public void setMymessage(int mymessage){
		this.mymessage=mymessage;
	}

	public void setZhuangxiumessage(int zhuangxiumessage){
		this.zhuangxiumessage=zhuangxiumessage;
	}

	public int getMymessage(){
		return mymessage;
	}

	public int getZhuangxiumessage(){
		return zhuangxiumessage;
	}
}
