/*
 * Gson model for products and nearby deals. Only deal_id and url are mapped by explicit keys; the
 * other fields match their JSON names. Price appears three ways: price string, priceCents and
 * priceText.
 */
package com.nordezo.shop.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 商品和附近的团购：字段名同两个来源的 JSON
 */
public class ShopBean {

	@SerializedName("deal_id")
	public String dealId;		//团购id
	@SerializedName("url")
	public String url;			//商品页面
	public String title;
	public String subtitle;
	public String imagePath;	//服务器上的图片路径
	public String imageUrl;		//图片地址
	public String price;
	public long priceCents;		//价格（分）
	public String priceText;	//价格文字
}
