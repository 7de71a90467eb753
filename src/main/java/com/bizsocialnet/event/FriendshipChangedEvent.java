package com.bizsocialnet.event;

/**
 * Posted on the event bus when a person was added to or deleted from the account's contacts.
 */
public class FriendshipChangedEvent {

    public final long uid;
    public final int industry;
    public final boolean deleted;

    public FriendshipChangedEvent(long uid, int industry, boolean deleted) {
        this.uid = uid;
        this.industry = industry;
        this.deleted = deleted;
    }
}
