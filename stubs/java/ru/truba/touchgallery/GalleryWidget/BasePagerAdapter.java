// Stand-in for TouchGallery's pager adapter base: one page per image URL; subclasses make and
// remove the page views.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter {

	protected final Context mContext;
	protected final List<String> mResources;

	public BasePagerAdapter(Context context, List<String> resources) {
		mContext = context;
		mResources = resources;
	}

	@Override
	public int getCount() {
		return mResources == null ? 0 : mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
