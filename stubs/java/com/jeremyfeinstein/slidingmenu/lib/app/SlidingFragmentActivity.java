// Stand-in for the SlidingMenu library's activity base: an ActionBarSherlock fragment activity
// whose menu view (setBehindContentView) lies in the window over the content, so findViewById
// finds its views too.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu mSlidingMenu;

	/** Call after setContentView: the menu is added on top of the content. */
	public void setBehindContentView(int layoutResID) {
		final SlidingMenu menu = getSlidingMenu();
		menu.setBehindContent(getLayoutInflater().inflate(layoutResID, menu, false));
		if (menu.getParent() == null) {
			addContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
		}
		return mSlidingMenu;
	}
}
