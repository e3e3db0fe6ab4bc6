/*
 * Holds plain fields with getters and setters and no other logic. Each setter just overwrites its
 * field, and nothing checks or copies the values. The three lists start empty rather than null,
 * and the ints start at zero. Screens are linked only by who writes and who reads: MainActivity
 * reads the two story lists and the array index, PopUpImage reads image, title and caption, and
 * SplashActivity reads channel.
 */
package com.priledor.philstar;

import java.util.ArrayList;

/**
 * Values the screens hand each other. One instance is shared through GlobalVariables.helper.
 * The article lists are kept by reference, so a caller that clears getAr() clears the list it
 * set. Strings stay null until first set.
 */
public class GlobalVariablesHelper {
	/**
	 * The stories MainActivity pages through when it is opened from the list with extra "test" set
	 * to "test2".
	 */
	private ArrayList<Article> ar = new ArrayList<Article>();
	/**
	 * The stories MainActivity pages through when it is opened in any other way.
	 */
	private ArrayList<Article> ar2 = new ArrayList<Article>();
	private ArrayList<String> banner = new ArrayList<String>();
	/**
	 * MainActivity compares this value with Article.getId(), so it must hold a story id. If no
	 * story matches, paging starts at the first story; if several match, the last one wins.
	 */
	private int arrayIndex;
	private int arraySize;
	private int openNext;
	private int heightScreen;
	private int tabCateg;
	/**
	 * SplashActivity puts this value into the viewer URL as filter_channel_id, so it is zero until
	 * it is set.
	 */
	private int channel;
	private String thumb;
	/**
	 * PopUpImage drops the last four characters and appends "_400_368.jpg", so a value must have
	 * at least four characters: "a.jpg" becomes "a_400_368.jpg".
	 */
	private String image;
	private String caption;
	private String title;
	private String pubdate;
	private String font;
	private String fontSize;
	private String tab;
	private String purpose;
	private String purposeName;
	private String purpose2;
	private String purposeName2;
	private String sectid;
	private String frag;
	private String archive;
	private String noti;
	private String chkNoti;
	/**
	 * MainActivity sets this to "walaBrkNws" when opened from the list and to "brkNws" otherwise.
	 */
	private String brkNws;
	private String hay;
	private String junaio;
	private String junaioLAST;
	private String kaloko;
	private String vid;
	private String tweet;
	/**
	 * MainActivity stores the current story's getFBURL() here just before it starts
	 * WebViewActivity.
	 */
	private String fb;

	/**
	 * Returns the live list, so a caller's additions or removals change what MainActivity will
	 * page through.
	 */
	public ArrayList<Article> getAr() {
		return ar;
	}
	/**
	 * Replaces the reference, so a list the caller held before this call no longer affects what is
	 * stored here.
	 */
	public void setAr(ArrayList<Article> ar) {
		this.ar = ar;
	}
	public ArrayList<Article> getAr2() {
		return ar2;
	}
	public void setAr2(ArrayList<Article> ar2) {
		this.ar2 = ar2;
	}
	public void setbanner(ArrayList<String> banner) {
		this.banner = banner;
	}
	public int getArrayIndex() {
		return arrayIndex;
	}
	public void setArrayIndex(int arrayIndex) {
		this.arrayIndex = arrayIndex;
	}
	public void setArraySize(int arraySize) {
		this.arraySize = arraySize;
	}
	public void setOpenNext(int openNext) {
		this.openNext = openNext;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getimage() {
		return image;
	}
	public void setimage(String image) {
		this.image = image;
	}
	public String getcaption() {
		return caption;
	}
	public void setcaption(String caption) {
		this.caption = caption;
	}
	public String gettitle() {
		return title;
	}
	public void settitle(String title) {
		this.title = title;
	}
	public String getPubdate() {
		return pubdate;
	}
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
	public String getFont() {
		return font;
	}
	public void setFont(String font) {
		this.font = font;
	}
	public String getFontSize() {
		return fontSize;
	}
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	public int getHeightScreen() {
		return heightScreen;
	}
	public void setHeightScreen(int heightScreen) {
		this.heightScreen = heightScreen;
	}
	public String getTab() {
		return tab;
	}
	public void setTab(String tab) {
		this.tab = tab;
	}
	public int getTabCateg() {
		return tabCateg;
	}
	public void setTabCateg(int tabCateg) {
		this.tabCateg = tabCateg;
	}
	public String getPurpose() {
		return purpose;
	}
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	public String getPurposeName() {
		return purposeName;
	}
	public void setPurposeName(String purposeName) {
		this.purposeName = purposeName;
	}
	public void setPurpose2(String purpose2) {
		this.purpose2 = purpose2;
	}
	public String getPurposeName2() {
		return purposeName2;
	}
	public void setPurposeName2(String purposeName2) {
		this.purposeName2 = purposeName2;
	}
	public void setSectid(String sectid) {
		this.sectid = sectid;
	}
	public void setFrag(String frag) {
		this.frag = frag;
	}
	public String getArchive() {
		return archive;
	}
	public void setArchive(String archive) {
		this.archive = archive;
	}
	public String getNoti() {
		return noti;
	}
	public void setNoti(String noti) {
		this.noti = noti;
	}
	public void setChkNoti(String chkNoti) {
		this.chkNoti = chkNoti;
	}
	public String getBrkNws() {
		return brkNws;
	}
	public void setBrkNws(String brkNws) {
		this.brkNws = brkNws;
	}
	public String getHay() {
		return hay;
	}
	public void setHay(String hay) {
		this.hay = hay;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public void setJunaio(String junaio) {
		this.junaio = junaio;
	}
	public String getJunaioLAST() {
		return junaioLAST;
	}
	public void setJunaioLAST(String junaioLAST) {
		this.junaioLAST = junaioLAST;
	}
	public void setKaloko(String kaloko) {
		this.kaloko = kaloko;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public void setTweet(String tweet) {
		this.tweet = tweet;
	}
	public String getFB() {
		return fb;
	}
	public void setFB(String fb) {
		this.fb = fb;
	}
}
