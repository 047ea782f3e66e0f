/*
 * Lists jurors, each row showing the name in upper case and a 400x400 portrait with a spinner that
 * a loading listener hides. The caller's list is held directly, and getJuror and getJurors expose
 * it. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.view.custom.HideSpinnerImageLoaderListener;

import java.util.List;

/**
 * List view adapter for juror view.
 */
public class JurorListViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The caller's list, not a copy, so changes to it show up here once the list view refreshes.
     */
    private List<Juror> mJurors;


    public JurorListViewAdapter(Context c, List<Juror> jurors) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
        mJurors = jurors;
    }

    public Juror getJuror(int position) {
        return mJurors.get(position);
    }

    public List<Juror> getJurors() {
        return mJurors;
    }

    @Override
    public int getCount() {
        return mJurors.size();
    }

    @Override
    public Object getItem(int i) {
        return mJurors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Looks up the three child views once per new row and stores them in the tag for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(de.brarilin.awards.R.layout.fragment_juroroverview_item_juror, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(de.brarilin.awards.R.id.theImage);
            holder.name = (TextView) convertView.findViewById(de.brarilin.awards.R.id.theName);
            holder.spinner = convertView.findViewById(de.brarilin.awards.R.id.theSpinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Juror juror = mJurors.get(position);
        // Shows first name then surname, both upper-cased with the default locale's rules.
        holder.name.setText(juror.getFirstName().toUpperCase() + " " + juror.getName().toUpperCase());
        // The scaling query is written out inline here, unlike the other adapters, which build it
        // with HelperImage.getScalePath.
        String imageUri = juror.getMainImage().getUrl() + "?width=400&height=400&mode=s";
        HelperImage.displayImage(mContext, imageUri, holder.image, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_FAVORITES_PHONE, new HideSpinnerImageLoaderListener(holder.spinner));
        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public TextView name;
        public View spinner;
    }


}
