/*
 * Builds the line announcing that a member has become an advanced VIP: the level-tinted name, a
 * VIP icon when member is above 0, the company and job, then the upgrade text. No event data is
 * read; the HTML and its Spanned text go to the adapter bean with view type 24 when one is given.
 */
package com.bellatro.client.android.adapterbean.timeline;

import android.content.Context;
import android.text.Html;

import com.bizsocialnet.R;
import com.bellatro.client.android.adapter.AdapterConstants;
import com.bellatro.client.android.service.User;

import org.json.JSONObject;

/**
 * 升级高级会员
 */
public class TimelineVipUpgrade extends TimelineItemBase {

	public TimelineVipUpgrade(TimelineAdapterBean adapterBean, Context context, JSONObject obj, int position) {
		super(context, obj);

		final String chineseNameColor = User.MemberLevel.getNameColor(member, "#FF5000");
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='" + chineseNameColor + "'>" + chineseName + "</font>");

		if(member>0) {
			sb.append(" <img src='ic_list_vip.png' />");
		}

		appendCompanyAndJob(sb, company, job);

		sb.append(" " + context.getString(R.string.text_trend_user_already_advance_vip));
		
		if(adapterBean != null) {
			adapterBean.mHtmlTextInfo = sb.toString();
			adapterBean.mTextInfo = Html.fromHtml(adapterBean.mHtmlTextInfo, AdapterConstants.htmlImageGetter, null);
	
			adapterBean.mViewType = 24;
		}
	}
}
