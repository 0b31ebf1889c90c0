/*
 * Carries one course offer as a data holder. It keeps descriptive text and two photo URLs, money
 * amounts as BigDecimal, counts and durations as int, renewal terms, and seven String arrays whose
 * names begin with pack. Each value is set and read back unchanged through its own setter and
 * getter. toString prints every field, expanding the arrays with Arrays.toString.
 */
package com.ixrotra.bean;

import java.math.BigDecimal;
import java.util.Arrays;

public class CommonCourse {

	/**
	 * This is the only Integer field, so it stays null until set, and unboxing getPacId() into an
	 * int then throws NullPointerException. The int fields below read 0 when never set.
	 */
	private Integer pacId;
	private int classifyId;
	private String name;
	private String overiew;
	private String summany;
	private String photo;
	private String photo2;
	private String teachtarget;
	private String keywords;
	/**
	 * As plain ints, an unset value and an explicit 0 look the same to callers.
	 */
	private int days;
	private int status;
	/**
	 * Amounts are BigDecimal, whose equals also compares scale: 9.90 and 9.9 are not equal, while
	 * compareTo returns 0 for them.
	 */
	private BigDecimal price;
	private BigDecimal discount;
	/**
	 * Stored on its own; nothing in this class derives it from price and discount, so the three
	 * can disagree when set separately.
	 */
	private BigDecimal discountPrice;
	private int maxCount;
	private int relation;
	private String teacherId;
	private String freeVideoURL;
	private int renewDays;
	/**
	 * Like the other BigDecimal amounts, renewPrice is null until set, since object fields have no
	 * default amount.
	 */
	private BigDecimal renewPrice;
	private int renewTimes;
	private int useTimes;
	/**
	 * The pack arrays are separate fields with no check that their lengths match. They hold text,
	 * so a price such as "19.9" must go through new BigDecimal(packPrice[i]) before any sum.
	 */
	private String[] packId;
	private String[] packPrice;
	private String[] packDiscount;
	private String[] packDiscountPrice;
	private String[] packClassifyId;
	private String[] packRenewDays;
	private String[] packRenewTimes;
	private String flag;
	private String pname;
	private int buyStatus;

	@Override
	public String toString() {
		// Arrays.toString prints a null array as null, an empty one as [] and a two-item one as
		// [1, 2].
		return "CommonCourse{" +
				"pacId=" + pacId +
				", classifyId=" + classifyId +
				", name='" + name + '\'' +
				", overiew='" + overiew + '\'' +
				", summany='" + summany + '\'' +
				", photo='" + photo + '\'' +
				", photo2='" + photo2 + '\'' +
				", teachtarget='" + teachtarget + '\'' +
				", keywords='" + keywords + '\'' +
				", days=" + days +
				", status=" + status +
				", price=" + price +
				", discount=" + discount +
				", discountPrice=" + discountPrice +
				", maxCount=" + maxCount +
				", relation=" + relation +
				", teacherId='" + teacherId + '\'' +
				", freeVideoURL='" + freeVideoURL + '\'' +
				", renewDays=" + renewDays +
				", renewPrice=" + renewPrice +
				", renewTimes=" + renewTimes +
				", useTimes=" + useTimes +
				", packId=" + Arrays.toString(packId) +
				", packPrice=" + Arrays.toString(packPrice) +
				", packDiscount=" + Arrays.toString(packDiscount) +
				", packDiscountPrice=" + Arrays.toString(packDiscountPrice) +
				", packClassifyId=" + Arrays.toString(packClassifyId) +
				", packRenewDays=" + Arrays.toString(packRenewDays) +
				", packRenewTimes=" + Arrays.toString(packRenewTimes) +
				", flag='" + flag + '\'' +
				", pname='" + pname + '\'' +
				", buyStatus=" + buyStatus +
				'}';
	}

	public Integer getPacId() {
		return pacId;
	}

	/**
	 * Accepts null, which returns the id to its unset state.
	 */
	public void setPacId(Integer pacId) {
		this.pacId = pacId;
	}

	public int getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(int classifyId) {
		this.classifyId = classifyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOveriew() {
		return overiew;
	}

	public void setOveriew(String overiew) {
		this.overiew = overiew;
	}

	public String getSummany() {
		return summany;
	}

	public void setSummany(String summany) {
		this.summany = summany;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto2() {
		return photo2;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public String getTeachtarget() {
		return teachtarget;
	}

	public void setTeachtarget(String teachtarget) {
		this.teachtarget = teachtarget;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	public BigDecimal getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(BigDecimal discountPrice) {
		this.discountPrice = discountPrice;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getFreeVideoURL() {
		return freeVideoURL;
	}

	public void setFreeVideoURL(String freeVideoURL) {
		this.freeVideoURL = freeVideoURL;
	}

	public int getRenewDays() {
		return renewDays;
	}

	public void setRenewDays(int renewDays) {
		this.renewDays = renewDays;
	}

	public BigDecimal getRenewPrice() {
		return renewPrice;
	}

	public void setRenewPrice(BigDecimal renewPrice) {
		this.renewPrice = renewPrice;
	}

	public int getRenewTimes() {
		return renewTimes;
	}

	public void setRenewTimes(int renewTimes) {
		this.renewTimes = renewTimes;
	}

	public int getUseTimes() {
		return useTimes;
	}

	public void setUseTimes(int useTimes) {
		this.useTimes = useTimes;
	}

	public String[] getPackId() {
		// Returns the stored array itself, not a copy, so writing into it changes this object; the
		// array setters likewise keep the caller's array.
		return packId;
	}

	public void setPackId(String[] packId) {
		this.packId = packId;
	}

	public String[] getPackPrice() {
		return packPrice;
	}

	public void setPackPrice(String[] packPrice) {
		this.packPrice = packPrice;
	}

	public String[] getPackDiscount() {
		return packDiscount;
	}

	public void setPackDiscount(String[] packDiscount) {
		this.packDiscount = packDiscount;
	}

	public String[] getPackDiscountPrice() {
		return packDiscountPrice;
	}

	public void setPackDiscountPrice(String[] packDiscountPrice) {
		this.packDiscountPrice = packDiscountPrice;
	}

	public String[] getPackClassifyId() {
		return packClassifyId;
	}

	public void setPackClassifyId(String[] packClassifyId) {
		this.packClassifyId = packClassifyId;
	}

	public String[] getPackRenewDays() {
		return packRenewDays;
	}

	public void setPackRenewDays(String[] packRenewDays) {
		this.packRenewDays = packRenewDays;
	}

	public String[] getPackRenewTimes() {
		return packRenewTimes;
	}

	public void setPackRenewTimes(String[] packRenewTimes) {
		this.packRenewTimes = packRenewTimes;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public int getBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(int buyStatus) {
		this.buyStatus = buyStatus;
	}
}
