/*
 * Runs on the owner's handler after the type lookup and opens the page matching the callback's
 * typeOf, passing its typeId.
 */
package com.bellatro.client.android.contacts;

class CommentTypeRunnable implements Runnable {

    final CommentTypeCallback callback;

    CommentTypeRunnable(final CommentTypeCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (this.callback.typeOf) {
            case 1:
                // typeOf=1表示会议详情
                this.callback.listener.showMeeting(this.callback.typeId);
                break;
            case 2:
                // typeOf=2表示同事圈详情
                this.callback.listener.showTrendComment(this.callback.typeId);
                break;
            case 3:
                // typeOf=3表示群话题详情
                this.callback.listener.showGroupTopic(this.callback.typeId);
                break;
            case 4:
                // typeOf=4表示同事圈评论详情
                this.callback.listener.showTrendCommentDetail(-1, this.callback.typeId);
                break;
            default:
                // 其他默认不做操作
                break;
        }

        // Reached for every typeOf, including -1 or unknown values, so the loading dialog opened
        // by resolveComment is closed even when no page opens.
        this.callback.listener.owner.dismissLoading();
    }
}
