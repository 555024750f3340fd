package com.norvavel.pkgame.component;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast whose length is given in milliseconds; anything over two seconds shows as a long toast.
 */
public class CustomToast {

	public static void showToast(Context context, String text, int ms) {
		Toast.makeText(context, text, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
