/*
 * Holds one post's data as plain strings, with a getter and setter for each field, so callers fill
 * it field by field and read the same values back. It implements Serializable, so an instance can
 * be written whole through Java serialization, for example as an Intent extra. Nothing here checks
 * or converts a value: null, empty or non-numeric text is stored and returned as given.
 */
package com.bratelor.process.model;

import java.io.Serializable;

public class PostModel implements Serializable {

	/**
	 * acskey is kept as an opaque string next to the post data; only its accessor pair reads or
	 * writes it.
	 */
	private String acskey;
	private String adddate;
	/**
	 * The adfile fields (name, site, url) and the spic fields below are stored as separate parts,
	 * and this class never joins them into one location.
	 */
	private String adfilename;
	private String adfilesite;
	private String adfileurl;
	/**
	 * collect, comment and praise are strings rather than ints, so any numeric use of them needs
	 * parsing by the caller, which must also handle null.
	 */
	private String collect;
	private String comment;
	private String descr;
	private String headimg;
	/**
	 * iscollect and ispraise are strings too, not booleans, so whatever text was supplied is kept
	 * verbatim.
	 */
	private String iscollect;
	private String ispraise;
	private String praise;
	private String shareurl;
	private String spicname;
	private String spicsite;
	private String spicurl;
	/**
	 * spicheight and spicwidth hold sizes as text; a caller that needs numbers parses them itself,
	 * and a null or non-numeric value passes through untouched.
	 */
	private String spicheight;
	private String spicwidth;
	private String topicid;
	private String userid;
	private String username;
	/**
	 * The last seven fields, type through groupname, have their accessor pairs at the top of the
	 * class; the other fields' setters and getters follow in two separate blocks.
	 */
	private String type;
	private String address;
	private String rooms;
	private String groupid;
	private String area;
	private String title;
	private String groupname;
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getRooms() {
		return rooms;
	}

	public void setRooms(String rooms) {
		this.rooms = rooms;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAcskey(String acskey){
		this.acskey=acskey;
	}
	public void setAdddate(String adddate){
		this.adddate=adddate;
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
	public void setCollect(String collect){
		this.collect=collect;
	}
	public void setComment(String comment){
		this.comment=comment;
	}
	public void setDescr(String descr){
		this.descr=descr;
	}
	public void setHeadimg(String headimg){
		this.headimg=headimg;
	}
	public void setIscollect(String iscollect){
		this.iscollect=iscollect;
	}
	public void setIspraise(String ispraise){
		this.ispraise=ispraise;
	}
	public void setPraise(String praise){
		this.praise=praise;
	}
	public void setShareurl(String shareurl){
		this.shareurl=shareurl;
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
	public void setTopicid(String topicid){
		this.topicid=topicid;
	}
	public void setUserid(String userid){
		this.userid=userid;
	}
	public void setUsername(String username){
		this.username=username;
	}
	public String getAcskey(){
		return acskey;
	}
	public String getAdddate(){
		return adddate;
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
	public String getCollect(){
		return collect;
	}
	public String getComment(){
		return comment;
	}
	public String getDescr(){
		return descr;
	}
	public String getHeadimg(){
		return headimg;
	}
	public String getIscollect(){
		return iscollect;
	}
	public String getIspraise(){
		return ispraise;
	}
	public String getPraise(){
		return praise;
	}
	public String getShareurl(){
		return shareurl;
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
	public String getTopicid(){
		return topicid;
	}
	public String getUserid(){
		return userid;
	}
	public String getUsername(){
		return username;
	}

	/**
	 * Like every setter here, this overwrites without checks, so calling it twice keeps only the
	 * last value.
	 */
	public void setSpicheight(String spicheight) {
		this.spicheight = spicheight;
	}

	public void setSpicwidth(String spicwidth) {
		this.spicwidth = spicwidth;
	}

	public String getSpicheight() {
		return spicheight;
	}

	public String getSpicwidth() {
		return spicwidth;
	}
}
