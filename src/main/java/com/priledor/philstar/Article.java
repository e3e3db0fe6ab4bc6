/*
 * Holds one news story in memory: its text, picture link, share links, caption, author, hit count
 * and the three integers category, breaking flag and order number. The single constructor sets
 * every field, so the field defaults are overwritten on every instance. The mini content has a
 * getter but no setter, so only the constructor can set it.
 */
package com.priledor.philstar;

public class Article {
	private int id = 0;
	private String title = "";
	private String article = "";
	private String pictureURL = "";
	private int hits = 0;	
	private String tweetURL = "";
	private String fbURL = "";
	private String thumbcaption = "";
	private String author = "";
	private int categ = 1;
	private int brknews = 1;
	private String minicontent = "";
	private int ordernum = 0;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCateg() {
		return categ;
	}
	public void setCateg(int id) {
		this.categ = id;
	}
	public int getBrk() {
		return brknews;
	}
	public void setBrk(int id) {
		this.brknews = id;
	}
	public String getTitle() {
		return title;
	}
	public String getImagecaption() {
		return thumbcaption;
	}
	public String getTweetURL() {
		return tweetURL;
	}
	public String  getFBURL() {
		return fbURL;
	}	
	public String getAuthor() {
		return author;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	
	public String getArticle() {
		return article;
	}
	public void setArticle(String article) {
		this.article = article;
	}
	public String getPictureURL() {
		return pictureURL;
	}
	public void setPictureURL(String pictureURL) {
		this.pictureURL = pictureURL;
	}
	public String getMiniContent() {
		return minicontent;
	}
	public int getOrderNum() {
		return ordernum;
	}
	public void setOrderNum(int ordernum) {
		this.ordernum = ordernum;
	}
	/**
	 * The 13 values are taken by position in field order. Swapping two adjacent arguments of the
	 * same type, such as categid and brk (both int), still compiles and silently stores the wrong
	 * values.
	 */
	public Article(int pid, String ptitle, String particle, String ppictureURL, int phits, String tweeturl, String fburl, String imagecaption, String author2, int categid, int brk, String mini, int pordernum) {
		this.id = pid;
		this.title = ptitle;
		this.article = particle;
		this.pictureURL = ppictureURL;
		this.hits = phits;
		this.tweetURL = tweeturl;
		this.fbURL = fburl;
		this.thumbcaption = imagecaption;
		this.author = author2;	
		this.categ = categid;
		this.brknews = brk;
		this.minicontent = mini;
		this.ordernum = pordernum;
	}

}
