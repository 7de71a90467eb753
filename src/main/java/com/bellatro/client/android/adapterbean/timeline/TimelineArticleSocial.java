/*
 * Builds the timeline line for a member who liked an article or shared it to another service. The
 * line is the member's name tinted by membership level, a VIP icon when member is above 0, and the
 * company and job block, followed by a sentence chosen from the first event's socialType. The HTML
 * and its Spanned form, whose img tags go through AdapterConstants.htmlImageGetter, are written
 * into the adapter bean with view type 11 when a bean is given.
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
 * 分享/点赞文章对象
 */
public class TimelineArticleSocial extends TimelineItemBase {

	public int newsId;
	public int industryId;
	public String articleName;
	public int socialType;
	
	public TimelineArticleSocial(TimelineAdapterBean adapterBean, Context context, JSONObject obj, int position) {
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

			articleName = JSONUtils.getString(eventObj, "articleName", "").trim();
			
			industryId = JSONUtils.getInt(eventObj, "industryId", -1);
			newsId = JSONUtils.getInt(eventObj, "newsId", -1);
			
			// A missing socialType reads as 0, so the event is shown as a like. Codes 1 to 4 pass
			// the orange article title into a format string resource, while 0 appends the like
			// text and then the title. Any other code adds no sentence, so the line ends with the
			// name block and a trailing space.
			socialType = JSONUtils.getInt(eventObj, "socialType", 0);
			switch (socialType) {
			case 1:
				// 分享到新浪微薄
				sb.append(context.getString(R.string.text_trend_share_a_article_to_sina_weibo, "<font color='#FF5000'>"
						+ articleName + "</font>"));
				break;
			case 2:
				// 分享到微信
				sb.append(context.getString(R.string.text_trend_share_a_article_to_weixin, "<font color='#FF5000'>"
						+ articleName + "</font>"));

				break;
			case 3:
				// 分享到领英
				sb.append(context.getString(R.string.text_trend_share_a_article_to_linkedin, "<font color='#FF5000'>"
						+ articleName + "</font>"));
				break;
			case 4:
				// 分享到QQ
				sb.append(context.getString(R.string.text_trend_share_a_article_to_qq, "<font color='#FF5000'>"
						+ articleName + "</font>"));
				break;

			case 0:
				// 点赞
				sb.append(context.getString(R.string.text_trend_like_a_article)).append(
						"<font color='#FF5000'>" + articleName + "</font>");
				break;
			default:
				break;
			}
		}
		
		if(adapterBean != null) {
			adapterBean.mHtmlTextInfo = sb.toString();
			adapterBean.mTextInfo = Html.fromHtml(adapterBean.mHtmlTextInfo, AdapterConstants.htmlImageGetter, null);
	
			adapterBean.mViewType = 11;
		}
	}
}
