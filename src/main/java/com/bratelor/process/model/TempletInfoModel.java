/*
 * Carries name, templetid and acskey strings plus a list of MaxtermModel entries; the whole object
 * serializes only if that list and its items do.
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.List;

public class TempletInfoModel implements Serializable {

	private String acskey;
	private String name;	
	private String templetid;
	private List<MaxtermModel> maxterm;
	
	public void setAcskey(String acskey){
		this.acskey=acskey;
	}
	public void setName(String name){
		this.name=name;
	}
	public void setTempletid(String templetid){
		this.templetid=templetid;
	}
	/**
	 * Keeps the caller's list reference itself, so later changes to that list show through
	 * getMaxterm.
	 */
	public void setMaxterm(List<MaxtermModel> maxterms){
		this.maxterm=maxterms;
	}
	public String getAcskey(){
		return acskey;
	}
	public String getName(){
		return name;
	}
	public String getTempletid(){
		return templetid;
	}
	public List<MaxtermModel> getMaxterm(){
		return maxterm;
	}
}
