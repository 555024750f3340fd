package com.norvavel.pkgame.component;

/**
 * The title bar's two buttons. The screens inflate the bar from their layouts, so only the
 * callbacks are kept here.
 */
public class TitleView {

	public interface OnButtonClick {
		void onLeftButton();

		void onRightButton();
	}
}
