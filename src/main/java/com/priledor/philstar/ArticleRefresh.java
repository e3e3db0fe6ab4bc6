/*
 * Carries one story as the refresh path receives it. Unlike Article, it has an integer headline
 * flag and a date string, and it has no mini content or order number. The fields have no initial
 * values, but the only constructor assigns all of them. The date, caption, tweet link, Facebook
 * link and author can then only be read, because they have no setters.
 */
package com.priledor.philstar;

public class ArticleRefresh {
	private int id;
	private String title;
	private String article;
	private String pictureURL;
	private int hits;	
	private String tweetURL;
	private String fbURL;
	private String thumbcaption;
	private String author;
	private int pcateg;
	private int brknews;
	private int headline;
	private String pdate;
	
	public int getId() {
		return id;
	}
	
	
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public String getImagecaption() {
		return thumbcaption;
	}
	public String getPdate() {
		return pdate;
	}
	public int getPcateg() {
		return pcateg;
	}
	public void setPcateg(int id) {
		this.pcateg = id;
	}
	public int getBrknews() {
		return brknews;
	}
	public void setBrknews(int id) {
		this.brknews = id;
	}
	public int getHeadline() {
		return headline;
	}
	public void setHeadline(int id) {
		this.headline = id;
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
	
	
	/**
	 * The arguments are positional. The three ints category, breaking flag and headline come just
	 * before the date string, so their order has to match the caller's.
	 */
	public ArticleRefresh(int pid, String ptitle, String particle, String ppictureURL, int phits, String tweeturl, String fburl, String imagecaption, String author2, int pcateg, int brknews, int headline ,String pdate) {
		this.id = pid;
		this.title = ptitle;
		this.article = particle;
		this.pictureURL = ppictureURL;
		this.hits = phits;
		this.tweetURL = tweeturl;
		this.fbURL = fburl;
		this.thumbcaption = imagecaption;
		this.author = author2;
		this.pcateg = pcateg;
		this.brknews = brknews;
		this.headline = headline;
		this.pdate = pdate;
	}
}
