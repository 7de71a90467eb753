/*
 * Reads a link entry's tag, description, href, avatar, name and type from the top level of the
 * JSON object. The adapter bean gets only the name in orange, with view type 26.
 */
package com.bellatro.client.android.adapterbean.timeline;

import android.content.Context;
import android.text.Html;

import com.bellatro.android.util.JSONUtils;
import com.bellatro.client.android.adapter.AdapterConstants;

import org.json.JSONObject;

public class TimelineLinkItem extends TimelineItemBase {

	public String tag;
	public String desc;
	public String href;
	public String avatar;
	public String name;
	
	public int linkType;

	public TimelineLinkItem(TimelineAdapterBean adapterBean, Context context, JSONObject obj, int position) {
		super(context, obj);
		tag = JSONUtils.getString(obj, "tag", "");
		desc = JSONUtils.getString(obj, "desc", "").trim();
		href = JSONUtils.getString(obj, "href", "");
		// Unlike the other strings, avatar stays null when the key is absent, and only desc is
		// trimmed.
		avatar = JSONUtils.getString(obj, "avatar", null);
		name = JSONUtils.getString(obj, "name", "");
		linkType = JSONUtils.getInt(obj, "type", -1);
		
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#FF5000'>" + name + "</font>");
		
		if(adapterBean != null) {
			adapterBean.mHtmlTextInfo = String.valueOf(sb);
			adapterBean.mTextInfo = Html.fromHtml(adapterBean.mHtmlTextInfo, AdapterConstants.htmlImageGetter, null);
	
			adapterBean.mViewType = 26;
		}
	}
}
