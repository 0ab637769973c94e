/*
 * Holds one reference entry as plain strings plus an int size, with a getter and setter per field
 * and no checks on any value. It is Serializable, so it can be written as a single object.
 */
package com.bratelor.process.model;

import java.io.Serializable;

public class TempletreferenceModel implements Serializable {

	private String acskey;
	/**
	 * size is the only int field, so an unset instance reports 0 rather than null; these accessors
	 * sit above the field declaration, which Java allows since fields belong to the whole class.
	 */
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	private String adfilename;	
	private String adfilesite;
	private String adfileurl;
	/**
	 * content, like the other strings, is stored exactly as passed, including null or empty text.
	 */
	private String content;
	private int size;
	private String spicname;
	private String spicsite;
	private String spicurl;
	private String type;
	
	
	public void setAcskey(String acskey){
		this.acskey=acskey;
	}
	public void setAdfilename(String adfilename){
		this.adfilename=adfilename;
	}
	public void setAdfilesite(String adfilesite){
		this.adfilesite=adfilesite;
	}
	public void setAdfileurl(String adfileurl){
		this.adfileurl=adfileurl;
	}
	
	public void setContent(String content){
		this.content=content;
	}
	
	public void setSpicname(String spicname){
		this.spicname=spicname;
	}
	public void setSpicsite(String spicsite){
		this.spicsite=spicsite;
	}
	public void setSpicurl(String spicurl){
		this.spicurl=spicurl;
	}
	
	/**
	 * type is a free string; nothing here limits it to a fixed set of values.
	 */
	public void setType(String type){
		this.type=type;
	}
	
	public String getAcskey(){
		return acskey;
	}
	public String getAdfilename(){
		return adfilename;
	}
	public String getAdfilesite(){
		return adfilesite;
	}
	public String getAdfileurl(){
		return adfileurl;
	}
	public String getContent(){
		return content;
	}
	public String getSpicname(){
		return spicname;
	}
	public String getSpicsite(){
		return spicsite;
	}
	public String getSpicurl(){
		return spicurl;
	}
	public String getType(){
		return type;
	}
}
