/*
 * Holds one comment: its own id, its parent id, the commenter's name and picture, and the text.
 * The values are set only through the constructor, because the class has no setters.
 */
package com.priledor.philstar;

public class GetDisqusComments {
	private String name = "";	
	private String pic = "";
	private String id = "0";
	private String comment = "";
	private String parent_id = "";
	
	public String getId() {
		return id;
	}
	
	public String getParentId() {
		return parent_id;
	}
		
	public String getName() {
		return name;
	}
	
	public String getPic() {
		return pic;
	}

	public String getComment() {
		return comment;
	}	
	
	/**
	 * The parent id comes first and the comment's own id second. Swapping them compiles, because
	 * both are strings.
	 */
	public GetDisqusComments(String gparent_id, String gid, String gname, String gpic, String gcomment) {
		this.parent_id = gparent_id;
		this.id = gid;
		this.name = gname;
		this.pic = gpic;
		this.comment = gcomment;
	}
}
