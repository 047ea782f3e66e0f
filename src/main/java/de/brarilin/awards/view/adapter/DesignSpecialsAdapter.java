package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.model.DesignSpecial;

import java.util.List;

/**
 * Lists design specials by headline and colors red the one most recently passed to
 * setCurrentDesignSpecial, all others dark gray. getView reuses rows through a holder in the view
 * tag. The match is by reference, so only that very object is highlighted, not an equal copy.
 * Setting the current special refreshes the list, so the old and new rows recolor at once.
 */
public class DesignSpecialsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<DesignSpecial> mItemList;
    /**
     * May be null, and then no row is highlighted.
     */
    private DesignSpecial mCurrentCheckedDesignSpecial;


    public void setCurrentDesignSpecial(DesignSpecial aDesignSpecial) {
        mCurrentCheckedDesignSpecial = aDesignSpecial;
        notifyDataSetChanged();
    }

    public DesignSpecialsAdapter(Context aContext, List<DesignSpecial> aItemList)  {
        mInflater = LayoutInflater.from(aContext);
        mItemList = aItemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);

    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (null == convertView) {

            convertView = mInflater.inflate(R.layout.fragment_designspecials_include_menu_item, parent, false);
            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.theDesignSpecialNameTextView);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DesignSpecial item = (DesignSpecial) getItem(position);
        holder.title.setText(item.getHeadeline(parent.getContext()));


        // text color
        if (mCurrentCheckedDesignSpecial != null && mCurrentCheckedDesignSpecial == item) {
            holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_red));
        } else {
            holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_darkgray));
        }

        return convertView;
    }




    //TAG HOLDER
    private class ViewHolder {

        public TextView title;
    }

}
