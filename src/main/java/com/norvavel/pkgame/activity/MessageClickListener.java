/*
 * Title-bar message button: starts MessageActivity, forwarding the activity's isHasMsg value
 * unchanged and setting "from" to c36.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.view.View;

class MessageClickListener implements View.OnClickListener {

    final FriendInfoActivity activity;

    MessageClickListener(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(activity, MessageActivity.class);
        it.putExtra("isHasMsg", activity.isHasMsg);
        it.putExtra("from", "c36");
        activity.startActivity(it);
    }

}
