/*
 * Models a product-update entry and builds its timeline line in two ways. The constructor parses a
 * timeline JSON object whose first event holds the product, and sets view type 10. The static
 * create method instead takes a bare product object with a nested productOwnerInfo, fills the
 * inherited base fields by hand from a UserAdapterBean, links the item to the adapter bean through
 * releaseProductDynamic and sets view type 35. Both paths build the same text: an optional
 * birthday icon, the level-tinted name, an optional VIP icon, the company and job, the update text
 * and the orange product name. Both also reformat numeric prices and fall back from the urls list
 * to a single cover image.
 */
package com.bellatro.client.android.adapterbean.timeline;

import android.content.Context;
import android.text.Html;

import com.bizsocialnet.R;
import com.bellatro.android.util.JSONUtils;
import com.bellatro.android.util.NumberUtils;
import com.bellatro.android.util.StringUtils;
import com.bellatro.client.android.adapter.AdapterConstants;
import com.bellatro.client.android.adapterbean.ProductAdapterBean;
import com.bellatro.client.android.adapterbean.UserAdapterBean;
import com.bellatro.client.android.service.User;
import com.bellatro.client.android.util.DateUtilsHelper;
import com.bellatro.client.android.util.TextUtilsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品更新动态对象
 */
public class TimelineProductUpdate extends TimelineItemBase {

	/**
	 * 产品id
	 */
	public int eventId;
	public String personCode;
	
	public String price;
	public String salesArea;
	public String productArea;
	/**
	 * 起订量
	 */
	public String supportMin;
	/**
	 * 起订量单位
	 */
	public String supportUnit;
	
	/**
	 * 图片地址
	 */
	public String imageUrl;
	/**
	 * 多个图片地址
	 */
	public final List<String> urls = new ArrayList<String>();
	public String productName;

	/**
	 * Leaves every field at its default. create relies on this and then assigns the base fields
	 * one by one, since the parsing constructor is not run.
	 */
	public TimelineProductUpdate() {

	}

	public TimelineProductUpdate(TimelineAdapterBean adapterBean, Context context, JSONObject obj, int position) {
		super(context, obj);
		final String chineseNameColor = User.MemberLevel.getNameColor(member, "#FF5000");
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='" + chineseNameColor + "'>" + chineseName + "</font>");

		if(member>0) {
			sb.append(" <img src='ic_list_vip.png' />");
		}
		
		appendCompanyAndJob(sb, company, job);

		sb.append(" " + context.getString(R.string.text_trend_update_a_product));
		
		// The icon is inserted at index 0 after the rest is built, so it comes before the coloured
		// name.
		if(birthday) {
			sb.insert(0, "<img src='ic_birthday.png' />");
		}
		
		JSONArray eventArray = JSONUtils.getJSONArray(obj, "events", JSONUtils.EMPTY_JSONARRAY);
		if(JSONUtils.isNotEmpty(eventArray)) {
			JSONObject productObj = eventArray.optJSONObject(0);

			eventId = JSONUtils.getInt(productObj, "id", 0);
			
			// 沟通码
			String personCodeStr = JSONUtils.getString(obj, "personIUCode", "").trim();
			if (StringUtils.isNotEmpty(personCodeStr)) {
				personCode = personCodeStr;
			}
			
			String productCoverUrl = JSONUtils.getString(productObj, "url", "").trim();
			price = JSONUtils.getString(productObj, "price", "");

			salesArea = JSONUtils.getString(productObj, "salesArea", "").trim();
			productArea = JSONUtils.getString(productObj, "productArea", "").trim();
			supportMin = JSONUtils.getString(productObj, "supportMin", "");
			supportUnit = JSONUtils.getString(productObj, "supportUnit", "");

			// Reformatted only when numeric. Other text, such as a negotiable-price note, stays as given.
			if(StringUtils.isNotEmpty(price)) {
				try {
					price = NumberUtils.toThousandSymbolString(Double.parseDouble(price));
				} catch (NumberFormatException e) {
				}
			}
			
			JSONArray urlArray = JSONUtils.getJSONArray(productObj, "urls", JSONUtils.EMPTY_JSONARRAY);
			for (int i = 0; i < urlArray.length(); i++) {
				urls.add(urlArray.optString(i));
			}
			
			if (urls.isEmpty() && StringUtils.isNotEmpty(productCoverUrl)) {
				urls.add(productCoverUrl);
			}

			// imageUrl prefers the cover url and otherwise takes the first non-empty list entry.
			// It is then rewritten to the middle.jpg variant by replacing everything from the last
			// dot: p/abc.jpg becomes p/abcmiddle.jpg. A url already ending in middle.jpg, or one
			// with no dot, is kept as it is.
			imageUrl = productCoverUrl;
			if (StringUtils.isEmpty(imageUrl) && !urls.isEmpty()) {
				String url = urls.get(0);
				if (StringUtils.isNotEmpty(url)) {
					imageUrl = url;
				}
			}
			if(StringUtils.isNotEmpty(imageUrl) && !imageUrl.endsWith("middle.jpg")) {
				int index = imageUrl.lastIndexOf(".");
				if (index != -1) {
					imageUrl = imageUrl.substring(0, index) + "middle.jpg";
				}
			}

			productName = JSONUtils.getString(productObj, "name", "").trim();
			
			productName = TextUtilsHelper.filterDisplayText(productName);
			
			sb.append("<font color='#FF5000'>" + productName + "</font>");
		}
		
		if(adapterBean != null) {
			adapterBean.mHtmlTextInfo = sb.toString();
			adapterBean.mTextInfo = Html.fromHtml(adapterBean.mHtmlTextInfo, AdapterConstants.htmlImageGetter, null);
	
			adapterBean.mViewType = 10;
		}
	}
	
	/**
	 * 创建更新产品动态对象
	 */
	public static final TimelineProductUpdate create(TimelineAdapterBean adapterBean, Context context, JSONObject obj) {
		// adapterBean is dereferenced without a null check, so unlike the constructors this path
		// requires a bean.
		TimelineProductUpdate timelineProductUpdate = new TimelineProductUpdate();
		
		// Owner details come from productOwnerInfo, with an empty object as the default. The
		// product fields are read from obj itself rather than from an events array.
		JSONObject userObj = JSONUtils.getJSONObject(obj, "productOwnerInfo", JSONUtils.EMPTY_JSONOBJECT);
		ProductAdapterBean productAdapterBean = new ProductAdapterBean(context, obj);
		final UserAdapterBean userAdapterBean = new UserAdapterBean(context, userObj, false);

		adapterBean.mId = -1;
		adapterBean.mNewsId = -1;
		adapterBean.mOpCode = -99;
		
		// The bean keeps a reference to the item being filled, so every later assignment to it is
		// visible through releaseProductDynamic.
		adapterBean.releaseProductDynamic = timelineProductUpdate;
		timelineProductUpdate.type = 0;
		timelineProductUpdate.count = 0;
		timelineProductUpdate.state = 0;
		// The entry is stamped with the current time, and dateText is formatted from that same
		// value.
		timelineProductUpdate.time = System.currentTimeMillis();
		timelineProductUpdate.uid = userAdapterBean.mUid;
		timelineProductUpdate.chineseName = userAdapterBean.mChineseName;
		timelineProductUpdate.vAuth = userAdapterBean.mVAuth;
		timelineProductUpdate.member = userAdapterBean.mMember;
		
		
		timelineProductUpdate.company = userAdapterBean.mCompany;
		timelineProductUpdate.job = userAdapterBean.mJob;
		timelineProductUpdate.id = -1;
		timelineProductUpdate.dateText = DateUtilsHelper.formatTime(timelineProductUpdate.time);
		
		timelineProductUpdate.chineseName = TextUtilsHelper.filterDisplayText(timelineProductUpdate.chineseName);
		
		timelineProductUpdate.birthMonth = userAdapterBean.mBirthMonth;
		timelineProductUpdate.birthDay = userAdapterBean.mBirthDay;
		// An explicit isBirthDay flag in the owner info wins; otherwise the flag is computed from
		// the birth month and day just copied.
		timelineProductUpdate.birthday = JSONUtils.getBoolean(userObj, "isBirthDay", DateUtilsHelper.isBirthday(
				timelineProductUpdate.birthMonth, timelineProductUpdate.birthDay));
		final String chineseNameColor = User.MemberLevel.getNameColor(timelineProductUpdate.member, "#FF5000");
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='" + chineseNameColor + "'>" + timelineProductUpdate.chineseName + "</font>");

		if(timelineProductUpdate.member>0) {
			sb.append(" <img src='ic_list_vip.png' />");
		}
		
		appendCompanyAndJob(sb, timelineProductUpdate.company, timelineProductUpdate.job);
		
		sb.append(" " + context.getString(R.string.text_trend_update_a_product));
		
		if(timelineProductUpdate.birthday) {
			sb.insert(0, "<img src='ic_birthday.png' />");
		}
		
		if(productAdapterBean != null) {
			
			timelineProductUpdate.eventId = productAdapterBean.mId;
			
			// 沟通码
			String personCodeStr = userAdapterBean.mPersonIUCode;
			if (StringUtils.isNotEmpty(personCodeStr)) {
				timelineProductUpdate.personCode = personCodeStr;
			}
			
			// The cover url falls back to the pic key, which the constructor does not read.
			String productCoverUrl = JSONUtils.getString(obj, "url", "").trim();
			if(StringUtils.isEmpty(productCoverUrl)) {
				productCoverUrl = JSONUtils.getString(obj, "pic", "").trim();
			}
			
			// Here price, supportMin and supportUnit are trimmed as well. The constructor trims
			// only the two areas and the name.
			timelineProductUpdate.price = JSONUtils.getString(obj, "price", "").trim();
			timelineProductUpdate.salesArea = JSONUtils.getString(obj, "salesArea", "").trim();
			timelineProductUpdate.productArea = JSONUtils.getString(obj, "productArea", "").trim();
			timelineProductUpdate.supportMin = JSONUtils.getString(obj, "supportMin", "").trim();
			timelineProductUpdate.supportUnit = JSONUtils.getString(obj, "supportUnit", "").trim();

			if(StringUtils.isNotEmpty(timelineProductUpdate.price)) {
				// Same rule as the constructor: a non-numeric price stays as given.
				try {
					timelineProductUpdate.price = NumberUtils.toThousandSymbolString(Double.parseDouble(timelineProductUpdate.price));
				} catch (NumberFormatException e) {
				}
			}
			
			JSONArray productImageUrlArray = JSONUtils.getJSONArray(obj, "urls", JSONUtils.EMPTY_JSONARRAY);
			for (int i = 0; i < productImageUrlArray.length(); i++) {
				timelineProductUpdate.urls.add(productImageUrlArray.optString(i));
			}
			
			if (timelineProductUpdate.urls.isEmpty() && StringUtils.isNotEmpty(productCoverUrl)) {
				timelineProductUpdate.urls.add(productCoverUrl);
			}
			
			timelineProductUpdate.productName = JSONUtils.getString(obj, "name", "").trim();
			timelineProductUpdate.productName = TextUtilsHelper.filterDisplayText(timelineProductUpdate.productName);
			
			sb.append("<font color='#FF5000'>" + timelineProductUpdate.productName + "</font>");
		}
		
		// Unlike the constructors, create always writes the bean. The returned item is the same
		// object the bean already references.
		adapterBean.mHtmlTextInfo = sb.toString();
		adapterBean.mTextInfo = Html.fromHtml(adapterBean.mHtmlTextInfo, AdapterConstants.htmlImageGetter, null);

		adapterBean.mViewType = 35;
		
		return timelineProductUpdate;
	}
}
