package standin;

/**
 * One story as the stand-in publisher holds it (see StandInServer). Fields are public and
 * mutable so tests can change what the server answers next. dateFormatted is not stored: the
 * server makes it from the issue date.
 */
public final class Story {
	public int id;
	public String title;
	public String content;
	public String thumbnail;
	public String thumbCaption;
	public int categoryId;
	public int hits;
	public String shorturl;
	public String url;
	public int brkNews;
	public int headline;
	public String author;
	public int orderNum;

	public Story(int id, String title, String content, String thumbnail, String thumbCaption,
			int categoryId, int hits, String shorturl, String url, int brkNews, int headline,
			String author, int orderNum) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.thumbnail = thumbnail;
		this.thumbCaption = thumbCaption;
		this.categoryId = categoryId;
		this.hits = hits;
		this.shorturl = shorturl;
		this.url = url;
		this.brkNews = brkNews;
		this.headline = headline;
		this.author = author;
		this.orderNum = orderNum;
	}

	@Override
	public String toString() {
		return "Story " + id + " (section " + categoryId + ", #" + orderNum + "): " + title;
	}
}
