package standin;

/**
 * One ad as the stand-in ad server holds it (see StandInServer). kind is "pnfa_sa" (sponsor),
 * "pnfa_bi" (banner) or "ppufsa" (pop-up); sections 0 means every section; nth is the
 * "show on every nth feed" position. Fields are public and mutable for tests.
 */
public final class Ad {
	public int id;
	public String kind;
	public String title;
	public String href;
	public String photo;
	public int clicks;
	public int views;
	public String desc;
	public int sections;
	public int nth;
	public int duration;

	public Ad(int id, String kind, String title, String href, String photo, int clicks, int views,
			String desc, int sections, int nth, int duration) {
		this.id = id;
		this.kind = kind;
		this.title = title;
		this.href = href;
		this.photo = photo;
		this.clicks = clicks;
		this.views = views;
		this.desc = desc;
		this.sections = sections;
		this.nth = nth;
		this.duration = duration;
	}

	@Override
	public String toString() {
		return "Ad " + id + " (" + kind + ", section " + sections + "): " + title;
	}
}
