package com.norvavel.pkgame.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.norvavel.pkgame.pay.utlis.Md5Hasher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TextUtil {

	/**
	 * The key a course download carries: the md5 (hex) of the text.
	 */
	public static String getSecureKey(String text) {
		return new Md5Hasher(text).toMd5Hex();
	}

	/**
	 * A challenge's end, from its remaintime "yyyy-MM-dd HH:mm": "最晚 今日10:30结束" (or 明日),
	 * the clock in red. Text in another form is shown as it is.
	 */
	public static CharSequence getEndTime(String remainTime) {
		if (remainTime == null) {
			return "";
		}
		Calendar end = Calendar.getInstance();
		try {
			end.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(remainTime));
		} catch (ParseException e) {
			return remainTime;
		}
		Calendar today = Calendar.getInstance();
		String day = today.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR) ? "今日" : "明日";
		String clock = new SimpleDateFormat("HH:mm").format(end.getTime());
		SpannableStringBuilder builder = new SpannableStringBuilder("最晚 " + day + clock + "结束");
		builder.setSpan(new ForegroundColorSpan(Color.RED), 5, 5 + clock.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
