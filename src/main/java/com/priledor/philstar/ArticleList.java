/*
 * Pairs an integer id with a thumbnail Bitmap and an ad string. Each has a getter and a setter.
 */
package com.priledor.philstar;

import android.graphics.Bitmap;

public class ArticleList {
		private int id;
		private String ad = "";
		private Bitmap thumbnail;
		
		public int getId() {
			return id;
		}
	
		public void setId(int id) {
			this.id = id;
		}		
		public String getAds() {
			return ad;
		}
	
		public void setAds(String ad) {
			this.ad = ad;
		}
		
		public Bitmap getImage() {
			return thumbnail;
		}
	
		public void setImage(Bitmap thumbnail) {
			this.thumbnail = thumbnail;
		}
		
	
		/**
		 * The second argument is the Bitmap itself, not a URL. It is kept as the thumbnail that
		 * getImage returns.
		 */
		public ArticleList(int aid, Bitmap ppictureURLBig, String getad) {
			this.id = aid;	
			this.thumbnail = ppictureURLBig;
			this.ad = getad;
		}

}
