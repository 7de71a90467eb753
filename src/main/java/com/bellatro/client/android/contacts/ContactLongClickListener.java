/*
 * Offers deletion of a contact on long press. The pressed row is either a Cursor parsed by
 * ContactCursorAdapter or a UserAdapterBean, and it is stored in selectedUser. A dialog lists
 * Delete and Cancel, and DeleteConfirmListener calls back into deleteUser, which sends the request
 * with a DeleteContactCallback.
 */
package com.bellatro.client.android.contacts;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.bizsocialnet.R;
import com.bellatro.client.android.adapter.ContactCursorAdapter;
import com.bellatro.client.android.adapterbean.UserAdapterBean;

class ContactLongClickListener implements AdapterView.OnItemLongClickListener {

    final ProfileEditActivity owner;

    /**
     * Overwritten on every long press and null when the item is neither type; deleteUser relies on
     * it being set.
     */
    UserAdapterBean selectedUser;

    ContactLongClickListener(final ProfileEditActivity owner) {
        super();
        this.owner = owner;
        this.selectedUser = null;
    }

    void deleteUser() {
        this.owner.showLoading(R.string.text_deleting);
        this.owner.getService().deleteFriend(this.selectedUser.mUid, this.selectedUser.mServerId, new DeleteContactCallback(this));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Cursor) {
            this.selectedUser = ContactCursorAdapter.parseUser((Cursor) item);
        } else if (item instanceof UserAdapterBean) {
            this.selectedUser = (UserAdapterBean) item;
        } else {
            this.selectedUser = null;
        }

        boolean handled = false;

        if (this.selectedUser != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity());
            builder.setTitle(this.selectedUser.mUserName);
            // Delete must stay at index 0, since DeleteConfirmListener treats which == 0 as
            // delete.
            builder.setItems(new String[] {
                    owner.activity.getString(R.string.text_delete), owner.activity.getString(R.string.text_cancel)
            }, new DeleteConfirmListener(this));
            builder.show();
            handled = true;
        }

        // True consumes the long press, and it is returned only when a dialog was shown.
        return handled;
    }
}
