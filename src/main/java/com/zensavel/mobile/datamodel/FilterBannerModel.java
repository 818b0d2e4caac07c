/*
 * Describes one filter banner: display texts, discount values, image and landing URL strings, a
 * list of integer filter flags, and a selection state. Each is exposed through a getter and a
 * setter with no logic. Instances are Serializable, so Java serialization also needs the List
 * object held in filterFlags to be serializable.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.List;

public class FilterBannerModel implements Serializable {
	private String filterType,discount, discountType, subText,headText,bannerFilter, landingUrl,
	bgimage,smallImage,bigImage,image,name;
	/**
	 * Stored and returned by reference, and null until setFilterFlags is called.
	 */
	private List<Integer> filterFlags;
	/**
	 * Starts false for every new banner, and only isSelected and setSelected read or change it. A
	 * serialized copy keeps whatever value it had when it was written.
	 */
	private boolean isSelected = false;
	public String getBannerFilter() {
		return bannerFilter;
	}
	public String getBgimage() {
		return bgimage;
	}
	public String getBigImage() {
		return bigImage;
	}
	public String getDiscount() {
		return discount;
	}
	public String getDiscountType() {
		return discountType;
	}
	public List<Integer> getFilterFlags() {
		return filterFlags;
	}
	public String getFilterType() {
		return filterType;
	}
	public String getHeadText() {
		return headText;
	}
	public String getImage() {
		return image;
	}
	public String getLandingUrl() {
		return landingUrl;
	}
	public String getName() {
		return name;
	}
	public String getSmallImage() {
		return smallImage;
	}
	public String getSubText() {
		return subText;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setBannerFilter(String bannerFilter) {
		this.bannerFilter = bannerFilter;
	}
	public void setBgimage(String bgimage) {
		this.bgimage = bgimage;
	}
	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}
	public void setFilterFlags(List<Integer> filterFlags) {
		this.filterFlags = filterFlags;
	}
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
	public void setHeadText(String headText) {
		this.headText = headText;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}
	public void setSubText(String subText) {
		this.subText = subText;
	}
	
	
	
}
