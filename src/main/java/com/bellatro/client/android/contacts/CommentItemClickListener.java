/*
 * Opens the detail page behind a tapped comment notification. An item may be a CommentAdapterBean
 * or a CPSAdapterBean wrapping one. The comment's typeOf picks the page. For typeOf 0,
 * resolveComment asks the server, and CommentTypeCallback and CommentTypeRunnable later call back
 * into the show methods here. Every page opens through the owner's openPage.
 */
package com.bellatro.client.android.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bizsocialnet.GroupTopicDetailAndCommentListActivity;
import com.bizsocialnet.MeetingProfileActivity;
import com.bizsocialnet.R;
import com.bizsocialnet.TrendCommentDetailActivity;
import com.bellatro.client.android.adapterbean.CPSAdapterBean;
import com.bellatro.client.android.adapterbean.CommentAdapterBean;
import com.bellatro.client.android.analytics.AnalyticsHelper;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final ProfileEditActivity owner;

    CommentItemClickListener(final ProfileEditActivity owner) {
        super();
        this.owner = owner;
    }

    /**
     * 显示会议详情
     */
    void showMeeting(int meetingId) {
        // Reached only through the server lookup, because onItemClick has no case for typeOf 1.
        Intent intent = new Intent(this.owner.getActivity(), MeetingProfileActivity.class);
        intent.putExtra("extra_meetingId", meetingId);
        intent.putExtra("extra_isQuickOpenComments", true);
        this.owner.openPage(intent);
    }

    /**
     * Both callers pass -1 as the id and the comment's typeId as the uid extra, together with the
     * SDR-comments flag.
     */
    void showTrendCommentDetail(int did, long uid) {
        Intent intent = new Intent(this.owner.getActivity(), TrendCommentDetailActivity.class);
        intent.putExtra("extra_Id", did);
        intent.putExtra("extra_UID", uid);
        intent.putExtra("extra_isSDRComments", true);
        this.owner.openPage(intent);
    }

    /**
     * 查询评论所属类型后打开对应详情
     */
    void resolveComment(CommentAdapterBean comment) {
        // CommentTypeRunnable closes the loading dialog started here once the server answers with
        // the type; the long typeId is narrowed to int for the request.
        this.owner.showLoading(R.string.text_loading);
        this.owner.getService().loadCommentType((int) comment.typeId, new CommentTypeCallback(this));
    }

    /**
     * 显示群话题
     */
    void showGroupTopic(int typeId) {
        Intent intentGroupTopicDetailActivity = new Intent(this.owner.getActivity(), GroupTopicDetailAndCommentListActivity.class);
        intentGroupTopicDetailActivity.putExtra("extra_groupTopicId", typeId);
        intentGroupTopicDetailActivity.putExtra("extra_activity_name", false);
        this.owner.openPage(intentGroupTopicDetailActivity);
    }

    /**
     * 显示同事圈
     */
    void showTrendComment(int typeId) {
        Intent intent = new Intent(this.owner.getActivity(), TrendCommentDetailActivity.class);
        intent.putExtra("extra_Id", typeId);
        this.owner.openPage(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item or one of another type leaves comment null, so the tap does nothing and logs
        // no event.
        Object selectedItem = parent.getItemAtPosition(position);

        CommentAdapterBean comment = null;
        if (selectedItem instanceof CommentAdapterBean) {
            comment = (CommentAdapterBean) selectedItem;
        } else if (selectedItem instanceof CPSAdapterBean) {
            comment = ((CPSAdapterBean) selectedItem).mCommentAdapterBean;
        }

        if (comment != null) {
            AnalyticsHelper.trackEvent(this.owner.getActivity(), "HP_CommentNotification_CommentDetail_v1635", "首页_评论通知_查看评论的详情");
            // typeOf 1 and any unlisted value are ignored here; e.g. typeOf 4 with typeId 77 opens
            // the trend comment detail with id -1 and uid 77.
            switch (comment.typeOf) {
                case 0:
                    resolveComment(comment);
                    break;
                case 2:
                    showTrendComment((int) comment.typeId);
                    break;
                case 3:
                    showGroupTopic((int) comment.typeId);
                    break;
                case 4:
                    showTrendCommentDetail(-1, comment.typeId);
                    break;
                default:
                    break;
            }
        }
    }
}
