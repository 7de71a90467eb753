package com.bellatro.client.android.adapterbean;

/**
 * A list row that carries a comment notification.
 */
public class CPSAdapterBean {

    public CommentAdapterBean mCommentAdapterBean;
}
