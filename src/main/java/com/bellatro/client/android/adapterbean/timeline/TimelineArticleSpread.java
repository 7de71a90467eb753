/*
 * Builds the timeline line for a member who spread an article: the level-tinted name, an optional
 * VIP icon and the company and job block, then the spread text and the article title in orange.
 * Article fields come from the first entry of the first event's spreadContent array when that
 * entry is present and non-empty; otherwise they come straight from the event object, with 0 and
 * "" as defaults. The HTML and its Spanned form go into the adapter bean with view type 33 when a
 * bean is given.
 */
package com.bellatro.client.android.adapterbean.timeline;

import android.content.Context;
import android.text.Html;

import com.bizsocialnet.R;
import com.bellatro.android.util.JSONUtils;
import com.bellatro.client.android.adapter.AdapterConstants;
import com.bellatro.client.android.service.User;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章信息对象
 */
public class TimelineArticleSpread extends TimelineItemBase {

	public int newsId;
	public int industryId;
	public int siteId;
	public int plateId;

	public String siteName;
	public String articleName;
	public String articleDigest;
	
	public TimelineArticleSpread(TimelineAdapterBean adapterBean, Context context, JSONObject obj, int position) {
		super(context, obj);

		final String chineseNameColor = User.MemberLevel.getNameColor(member, "#FF5000");
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='" + chineseNameColor + "'>" + chineseName + "</font>");

		if(member>0) {
			sb.append(" <img src='ic_list_vip.png' />");
		}

		appendCompanyAndJob(sb, company, job);

		sb.append(" ");
			
		JSONArray eventArray = JSONUtils.getJSONArray(obj, "events", JSONUtils.EMPTY_JSONARRAY);
		if(JSONUtils.isNotEmpty(eventArray)) {
			JSONObject eventObj = eventArray.optJSONObject(0);

			// The null default lets a missing spreadContent fall through to the else branch below,
			// which reads the same seven keys from the event itself.
			JSONArray spreadContent = JSONUtils.getJSONArray(eventObj, "spreadContent", null);
			JSONObject articleInfoObj = null;
			if(JSONUtils.isNotEmpty(spreadContent)) {
				articleInfoObj = spreadContent.optJSONObject(0);
			}

			if(JSONUtils.isNotEmpty(articleInfoObj)) {
				newsId = JSONUtils.getInt(articleInfoObj, "newsId", 0);
				industryId = JSONUtils.getInt(articleInfoObj, "industryId", 0);
				siteId = JSONUtils.getInt(articleInfoObj, "siteId", 0);
				plateId = JSONUtils.getInt(articleInfoObj, "plateId", 0);
				
				siteName = JSONUtils.getString(articleInfoObj, "siteName", "").trim();
				articleName = JSONUtils.getString(articleInfoObj, "articleName", "").trim();
				articleDigest = JSONUtils.getString(articleInfoObj, "articleDigest", "").trim();
			} else {
				newsId = JSONUtils.getInt(eventObj, "newsId", 0);
				industryId = JSONUtils.getInt(eventObj, "industryId", 0);
				siteId = JSONUtils.getInt(eventObj, "siteId", 0);
				plateId = JSONUtils.getInt(eventObj, "plateId", 0);
				
				siteName = JSONUtils.getString(eventObj, "siteName", "").trim();
				articleName = JSONUtils.getString(eventObj, "articleName", "").trim();
				articleDigest = JSONUtils.getString(eventObj, "articleDigest", "").trim();
			}
			
			// This is appended for every non-empty events array, so an absent title still yields
			// the spread text followed by an empty font tag.
			sb.append(context.getString(R.string.text_trend_spread_a_article)).append(
					"<font color='#FF5000'>" + articleName + "</font>");
		}
		
		if(adapterBean != null) {
			adapterBean.mHtmlTextInfo = sb.toString();
			adapterBean.mTextInfo = Html.fromHtml(adapterBean.mHtmlTextInfo, AdapterConstants.htmlImageGetter, null);
		
			adapterBean.mViewType = 33;		
		}
	}
}
