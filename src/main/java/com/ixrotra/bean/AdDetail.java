/*
 * Holds one advertisement record (image URL, link, class, id, show flag and type) through plain
 * getters and setters, with a toString for logging.
 */
package com.ixrotra.bean;

public class AdDetail {

	private int ar_class;
	private int ar_id;
	private String imgurl;
	private int isShow;
	private String link;
	private int type;

	public int getAr_class() {
		return ar_class;
	}

	public void setAr_class(int ar_class) {
		this.ar_class = ar_class;
	}

	public int getAr_id() {
		return ar_id;
	}

	public void setAr_id(int ar_id) {
		this.ar_id = ar_id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Every field is printed, with strings in single quotes, so an unset one shows as 'null'.
		return "AdDetail{" +
				"ar_class=" + ar_class +
				", ar_id=" + ar_id +
				", imgrl='" + imgurl + '\'' +
				", isShow=" + isShow +
				", link='" + link + '\'' +
				", type=" + type +
				'}';
	}
}
