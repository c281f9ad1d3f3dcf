/*
 * Shows a fixed list of `RoomRankingListFragment` pages. It overrides the paging hooks of
 * `FragmentStatePagerAdapter` with its own bookkeeping. `instantiateItem` adds each page once to a
 * pending transaction and remembers it by position in `cachedFragments`; later calls return the
 * cached page. `finishUpdate` commits and clears that pending transaction. `setPrimaryItem` turns
 * on the menu and user-visible hint only for the current page. Because `destroyItem` is empty,
 * pages are never removed once added.
 */
package com.pelridor.erban.home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelridor.erban.home.fragment.RoomRankingListFragment;
import com.pelridor.erban.libcommon.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    /**
     * The transaction is opened lazily in `instantiateItem` and closed in `finishUpdate`, so all
     * adds from one update pass share it.
     */
    private FragmentTransaction currentTransaction;
    private Fragment currentPrimaryItem;
    private List<RoomRankingListFragment> pages = new ArrayList<>();
    private List<Fragment> cachedFragments = new ArrayList<>();
    /**
     * Indexed by position; an entry, if present, is applied through `setInitialSavedState` before
     * the page is first added.
     */
    private List<Fragment.SavedState> savedStates = new ArrayList<>();

    public TabFragmentStatePagerAdapter(FragmentManager fm, List<RoomRankingListFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        pages.clear();
        if (!ListUtil.isEmpty(fragments)) {
            pages.addAll(fragments);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.currentTransaction != null) {
            // `commitAllowingStateLoss` avoids an exception if the commit comes after the host
            // saved its state. Nulling the field makes the next pass open a fresh transaction.
            this.currentTransaction.commitAllowingStateLoss();
            this.currentTransaction = null;
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment;
        // A cached page is returned without touching any transaction, which prevents adding the
        // same fragment twice.
        if (cachedFragments.size() > position) {
            fragment = cachedFragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // This returns the same instance held in `pages`; no new fragment is created here.
        fragment = getItem(position);
        if (savedStates.size() > position) {
            Fragment.SavedState state = savedStates.get(position);
            if (state != null) {
                fragment.setInitialSavedState(state);
            }
        }

        // Null padding makes `set(position)` valid. For example, with size 0 and position 2, three
        // nulls are added and slot 2 is then replaced.
        while (cachedFragments.size() <= position) {
            cachedFragments.add(null);
        }
        // New pages start hidden; only `setPrimaryItem` makes a page visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        cachedFragments.set(position, (RoomRankingListFragment) fragment);
        currentTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Work is done only when the primary page changes, hiding the previous page before showing
        // the new one.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
