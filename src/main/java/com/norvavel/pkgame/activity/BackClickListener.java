/*
 * Title-bar back button: returns result code 20 carrying isChangeGz, the same result onKeyDown
 * sends for the hardware back key, then closes the activity.
 */
package com.norvavel.pkgame.activity;

import android.content.Intent;
import android.view.View;

class BackClickListener implements View.OnClickListener {

    final FriendInfoActivity activity;

    BackClickListener(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.putExtra("isChangeGz", activity.isChangeGz);
        activity.setResult(20, it);

        activity.finish();
    }

}
