/*
 * Serves three tabs for one child and passes each fragment the ids it needs from the constructor's
 * arguments. The SparseArray keeps the fragment for each position, so getFragment can reach the
 * live instance. instantiateItem overwrites those entries with the fragments the FragmentManager
 * actually attaches.
 */
package com.dallanex.android.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dallanex.android.fragments.FichaFragment;
import com.dallanex.android.fragments.InformeFragment;
import com.dallanex.android.fragments.TutoreFragment;

/**
 * Pager with three fixed tabs whose fragments are built once in the constructor and then reused,
 * or replaced by those that the FragmentManager restores.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Keys 0 to 2 hold the tab fragments; getFragment and getItem return null for any other key.
     */
    SparseArray<Fragment> registeredFragments;
    private FragmentManager mFragmentManager;
    private String mIdPadre;
    private String mIdHijo;
    private String mCarpeta;
    private String mIdCentro;
    private String mDate;

    private int mCurrentIndex;

    public TabsPagerAdapter(FragmentManager fragmentManager, String idPadre, String idHijo, String carpeta, String idCentro, String date) {
        super(fragmentManager);
        this.mFragmentManager = fragmentManager;
        this.mIdPadre = idPadre;
        this.mIdHijo = idHijo;
        this.mCarpeta = carpeta;
        this.mIdCentro = idCentro;
        this.mDate = date;

        initializeFragments();
    }

    /**
     * Position order fixes tab order: 0 is FichaFragment with the date and centro id, 1 is
     * TutoreFragment with the centro id, and 2 is InformeFragment with the carpeta. getCount must
     * stay in step with these three entries.
     */
    private void initializeFragments() {

        registeredFragments = new SparseArray<>();

        FichaFragment fichaFragment = FichaFragment.newInstance(mIdPadre, mIdHijo, mIdCentro, mDate);
        registeredFragments.put(0, fichaFragment);

        TutoreFragment tutoreFragment = TutoreFragment.newInstance(mIdPadre, mIdHijo, mIdCentro);
        registeredFragments.put(1, tutoreFragment);

        InformeFragment informeFragment = InformeFragment.newInstance(mIdPadre, mIdHijo, mCarpeta);
        registeredFragments.put(2, informeFragment);

    }

    /**
     * FragmentPagerAdapter calls this only when it finds no fragment already in the
     * FragmentManager for the position. That is when the prebuilt instance gets handed out.
     */
    @Override
    public Fragment getItem(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After the activity is recreated the FragmentManager gives back the fragment it restored,
        // which replaces the prebuilt one.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    public Fragment getFragment(int index) {
        return registeredFragments.get(index);
    }

    /**
     * mCurrentIndex is only stored and returned; the adapter itself never reads it.
     */
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int i) {
        mCurrentIndex = i;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged and
     * instantiate it again. That path goes back through instantiateItem and refreshes the
     * SparseArray.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
