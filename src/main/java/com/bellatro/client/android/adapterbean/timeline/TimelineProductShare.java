/*
 * Parses an entry in which the member shares another user's product. The top level supplies state,
 * city, communication code and item id; everything else comes from the first event, which
 * describes both the product and its owner. Two texts result: the adapter bean's line naming the
 * sharer with the share text, and infoText, which joins the owner's name, company and job with the
 * product tip text and the orange product name. When events is empty neither text is built and the
 * adapter bean is left untouched.
 */
package com.bellatro.client.android.adapterbean.timeline;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.bizsocialnet.R;
import com.bellatro.android.util.JSONUtils;
import com.bellatro.android.util.StringUtils;
import com.bellatro.client.android.adapter.AdapterConstants;
import com.bellatro.client.android.service.User;
import com.bellatro.client.android.util.TextUtilsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享产品对象
 */
public class TimelineProductShare extends TimelineItemBase {

	public int itemState;
	public String city;

	public String personCode;
	/**
	 * 推荐产品对象的itemId
	 */
	public int itemId;
	/**
	 * 推荐产品的产品id
	 */
	public int productId;
	/**
	 * 产品价格
	 */
	public String price;
	
	public String supportMin;
	public String supportUnit;
	
	/**
	 * 产品图片地址
	 */
	public final ArrayList<String> imageUrls = new ArrayList<String>();
	public String productName;

	public int ownerVAuth;
	/**
	 * puid starts at -1 and pname, ownerCompany and ownerJob start at "". These initial values
	 * also serve as the JSON defaults below, so a missing key keeps them.
	 */
	public long puid = -1;
	public String pname = "";
	public String avatar;
	public String ownerCompany = "";
	public String ownerJob = "";

	public Spanned infoText;
	public String remarkText = "";
	public String remarkSubText = "";

	public int spreadType;
	
	/**
	 * 多个产品图片地址
	 */
	public final List<String> productUrls = new ArrayList<String>();

	public TimelineProductShare(TimelineAdapterBean adapterBean, Context context, JSONObject obj, int position) {
		super(context, obj);

		itemState = JSONUtils.getInt(obj, "state", -1);
		city = JSONUtils.getString(obj, "city", "").trim();

		// 沟通码
		// Set even when empty, so personCode is "" rather than null when the code is absent.
		personCode = JSONUtils.getString(obj, "personIUCode", "").trim();

		itemId = JSONUtils.getInt(obj, "id", -1);

		JSONArray eventArray = JSONUtils.getJSONArray(obj, "events", JSONUtils.EMPTY_JSONARRAY);
		if(JSONUtils.isNotEmpty(eventArray)) {
			JSONObject productObj = eventArray.optJSONObject(0);
	
			spreadType = JSONUtils.getInt(productObj, "spreadType", -1);
			puid = JSONUtils.getLong(productObj, "puid", puid);
			// The event's avatar wins; pavatar is read only when avatar is missing or blank after
			// trimming.
			avatar = JSONUtils.getString(productObj, "avatar", "").trim();
			if (StringUtils.isEmpty(avatar)) {
				avatar = JSONUtils.getString(productObj, "pavatar", "").trim();
			}
			pname = JSONUtils.getString(productObj, "pname", pname).trim();
			ownerCompany = JSONUtils.getString(productObj, "company", ownerCompany).trim();
			ownerJob = JSONUtils.getString(productObj, "job", ownerJob).trim();
	
			final String chineseNameColor = User.MemberLevel.getNameColor(member, "#FF5000");
			StringBuilder sb = new StringBuilder();
			sb.append("<font color='" + chineseNameColor + "'>" + chineseName + "</font>");
	
			if(member>0) {
				sb.append(" <img src='ic_list_vip.png' />");
			}
			
			appendCompanyAndJob(sb, company, job);
	
			// The share text is appended straight after the company and job, with no product name
			// in this line; the product appears only in infoText.
			sb.append(" " + context.getString(R.string.text_share_it));
	
			StringBuilder ownerInfo = new StringBuilder();
			ownerInfo.append(pname);
			appendCompanyAndJob(ownerInfo, ownerCompany, ownerJob);
	
			ownerVAuth = JSONUtils.getInt(productObj, "vAuth", 0);
	
			productId = JSONUtils.getInt(productObj, "id", 0);
			String productCoverUrl = JSONUtils.getString(productObj, "url", "").trim();
			price = JSONUtils.getString(productObj, "price", "");
			
			supportMin = JSONUtils.getString(productObj, "supportMin", "");
			supportUnit = JSONUtils.getString(productObj, "supportUnit", "");
			
			JSONArray urlArray = JSONUtils.getJSONArray(productObj, "urls", JSONUtils.EMPTY_JSONARRAY);
			for (int i = 0; i < urlArray.length(); i++) {
				productUrls.add(urlArray.optString(i));
			}
			
			// The cover url is added only as a fallback when the urls array gave nothing. For
			// example, urls [] and url "a.jpg" give productUrls [a.jpg].
			if (productUrls.isEmpty() && StringUtils.isNotEmpty(productCoverUrl)) {
				productUrls.add(productCoverUrl);
			}
	
			productName = JSONUtils.getString(productObj, "name", "").trim();
			
			productName = TextUtilsHelper.filterDisplayText(productName);
	
			String desc = new StringBuilder(ownerInfo).append(context.getString(R.string.text_product_tis)).append(
					" <font color='#FF5000'>" + productName + "</font>").toString();	
			// This uses the plain Html.fromHtml overload, so no image getter is involved for this
			// text.
			infoText = Html.fromHtml(desc);
						
			if(adapterBean != null) {
				adapterBean.mHtmlTextInfo = sb.toString();
				adapterBean.mTextInfo = Html.fromHtml(adapterBean.mHtmlTextInfo, AdapterConstants.htmlImageGetter, null);
		
				adapterBean.mViewType = 32;
			}
		}
	}
}
