package com.bellatro.client.android.adapterbean.timeline;

/**
 * One timeline row: its headline and which view shows it.
 */
public class TimelineAdapterBean {

    public String mHtmlTextInfo;
    public CharSequence mTextInfo;
    public int mViewType;
    public long mId;
    public long mNewsId;
    public int mOpCode;
    public TimelineProductUpdate releaseProductDynamic;
}
