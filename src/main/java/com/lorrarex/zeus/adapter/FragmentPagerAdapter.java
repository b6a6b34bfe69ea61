/*
 * Feeds a fixed list of Fragments to a ViewPager, keeping pages attached and hiding them rather
 * than removing them. instantiateItem and destroyItem queue show, add and hide steps into one
 * shared FragmentTransaction, which is opened lazily. finishUpdate commits that transaction and
 * runs it at the end of each pager update.
 */
package com.lorrarex.zeus.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentPagerAdapter extends PagerAdapter {

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged treat all pages as changed, so the pager
        // calls destroyItem and instantiateItem again for them.
        return POSITION_NONE;
    }

    private FragmentManager fragmentManager;
    /**
     * Null between updates; instantiateFragment or destroyItem opens it, and finishUpdate commits
     * it and resets it to null.
     */
    private FragmentTransaction currentTransaction = null;
    private List<? extends Fragment> fragments;

    public FragmentPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        // Tags take the form "android:switcher:<containerId>:<position>", e.g. container id 7 at
        // position 2 gives "android:switcher:7:2".
        final String name = makeFragmentTag(container.getId(), position);
        Fragment fragment = fragments.get(position);
        if (this.currentTransaction == null) {
            this.currentTransaction = fragmentManager.beginTransaction();
        }
        // If the manager already holds this exact fragment under the tag, it is shown again;
        // otherwise, including when another fragment holds the tag, it is added to the container
        // under that tag.
        if (fragmentManager.findFragmentByTag(name) != null && fragmentManager.findFragmentByTag(name) == fragment) {
            currentTransaction.show(fragment);
        } else {
            currentTransaction.add(container.getId(), fragment, name);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // The fragment is hidden, not removed, so its view stays alive and instantiateFragment can
        // show it again by tag.
        currentTransaction.hide(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // commitAllowingStateLoss lets the commit go through after the host state is saved;
            // executePendingTransactions applies it at once, so fragment views exist before the
            // pager calls isViewFromObject.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

}
