/*
 * Feeds a list-style view a fixed run of identical image cells, inflating each cell once and
 * keeping its ImageView in a holder stored as the view's tag.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import de.brarilin.awards.R;

public class RandomEntryScrollViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	class ViewHolder {
		public ImageView image;
	}

	public RandomEntryScrollViewAdapter(Context context) {
		mContext = context;
        mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is constant and not backed by any data, so positions run from 0 to 99.
		return 100;
	}

	@Override
	public Object getItem(int position) {
		// Each position returns the same drawable resource id, boxed as an Integer.
		return R.drawable.dummy_image_car_quad;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Null means there is no cell to recycle; otherwise the holder saved on first inflation is
		// read back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_home_item_randomentry, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.theImageView);
			convertView.setTag(holder);
	    } else {
	    	holder = (ViewHolder) convertView.getTag();
	    }
		
		// every cell shows the same placeholder image
        holder.image.setImageResource(R.drawable.dummy_image_car_quad);
		
	    return convertView;
	}
}
