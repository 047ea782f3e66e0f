/*
 * Builds fragment pages for browsing jurors: an optional leading group-image page when the award
 * has one, then one details page per juror in list order. getItem creates a new fragment for each
 * Item. destroyItem lets the base class handle the page and then also removes the fragment in a
 * separate transaction. After recycle drops the item list, the adapter is no longer usable.
 */
package de.brarilin.awards.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.view.fragments.BaseFragment;
import de.brarilin.awards.view.fragments.JurorDetailsFragment;
import de.brarilin.awards.view.fragments.JurorGroupImageFragment;

import java.util.ArrayList;
import java.util.List;

public class JurorPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * One Item per page, in page order.
     */
    private List<Item> mItemList = new ArrayList<Item>();

    public JurorPagerAdapter(FragmentManager fm, List<Juror> jurorList) {
        this(fm, jurorList, null);
    }

    public JurorPagerAdapter(FragmentManager fm, List<Juror> jurorList, Award award) {
        super(fm);

        // The group-image page comes first and shifts every juror index up by one. Example: an
        // award with a group image and 3 jurors gives 4 pages, with the first juror at position 1.
        if (award != null && award.hasJurorGroupImage()) {
            mItemList.add(new Item(award));
        }

        for (Juror juror : jurorList) {
            mItemList.add(new Item(juror));
        }
    }

    /**
     * After this call, getCount and getItem must not be called, because the list is gone.
     */
    public void recycle() {
        mItemList = null;
    }

    @Override
    public Fragment getItem(int position) {
        Item item = mItemList.get(position);

        BaseFragment fragment;

        // Juror is checked first. Each Item constructor sets only one field, so the exception
        // branch is reached only when the value passed in was null.
        if (item.isJuror()) {
            fragment = JurorDetailsFragment.newInstance(item.getJuror());
        } else if (item.isAward()) {
            fragment = JurorGroupImageFragment.newInstance(item.getAward());
        } else {
            throw new RuntimeException("Unknown item config (no award, no juror)");
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        if (position <= getCount()) {
            // Removes the fragment through its own manager in a new transaction, after the base
            // class has handled the page.
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
        }
    }

    /**
     * Holds either an award or a juror, and the other field stays null.
     */
    class Item {

        private Award award;
        private Juror juror;

        public Item(Award award) {
            this.award = award;
        }

        public Item(Juror juror) {
            this.juror = juror;
        }

        public Award getAward() {
            return award;
        }

        public Juror getJuror() {
            return juror;
        }

        public boolean isAward() {
            return award != null;
        }

        public boolean isJuror() {
            return juror != null;
        }
    }
}
