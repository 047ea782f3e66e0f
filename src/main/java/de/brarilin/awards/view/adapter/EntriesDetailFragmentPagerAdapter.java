/*
 * Pages through entries, making an EntryDetailFragment for each one and keeping a map from
 * position to live fragment. addEntries replaces the whole list and refreshes the pager. getItem
 * records each new fragment, and destroyItem removes it from the map and from its fragment
 * manager. So getFragment returns null for pages not yet created or already destroyed.
 */
package de.brarilin.awards.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import de.brarilin.awards.model.Entry;
import de.brarilin.awards.view.fragments.EntryDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntriesDetailFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds only fragments between getItem and destroyItem for their position.
     */
    private HashMap<Integer, EntryDetailFragment> mFragmentReferences = new HashMap<>();
    private List<Entry> mEntries = new ArrayList<Entry>();


    public EntriesDetailFragmentPagerAdapter(FragmentManager aFragmentManager) {
        super(aFragmentManager);
    }




    public void addEntries(List<Entry> aEntries) {
        // Replaces the list rather than appending to it.
        mEntries = aEntries;
        notifyDataSetChanged();
    }


    public EntryDetailFragment getFragment(int aPosition) {
        return mFragmentReferences.get(aPosition);
    }

    public Entry getEntry(int aPosition) {
        return mEntries.get(aPosition);
    }

    @Override
    public Fragment getItem(int position) {

        final EntryDetailFragment entryDetailFragment = EntryDetailFragment.newInstance(mEntries.get(position));

        // Overwrites any earlier fragment stored for this position.
        mFragmentReferences.put(position, entryDetailFragment);

        return entryDetailFragment;
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }


    @Override
    public void destroyItem (ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);

        // Drops the map entry so getFragment no longer returns a destroyed page.
        mFragmentReferences.remove(Integer.valueOf(position));

        if (position <= getCount())
        {
            // Besides the superclass teardown, removes the fragment itself through its own
            // fragment manager.
            FragmentManager manager = ((Fragment)object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment)object);
            trans.commit();
        }
    }


}
