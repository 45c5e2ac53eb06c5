/*
 * Pages through a list of fragments and supports replacing the whole list. setFragments removes
 * the old fragments from the fragment manager and runs that removal at once before swapping in the
 * new list. Because getItemPosition returns POSITION_NONE, the pager drops and recreates every
 * page on notifyDataSetChanged.
 */
package cn.melsaza.guttv.edu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import cn.melsaza.guttv.edu.entity.MyVipData;

import java.util.List;

public class MemberCentreCardAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private List<Fragment> fragment;
    private List<MyVipData.VipRecordListData> mNavList;
    private String serviceTime;

    public MemberCentreCardAdapter(FragmentManager fm, List<Fragment> fragment,String serviceTime) {
        super(fm);
        this.fm = fm;
        this.fragment = fragment;
        this.serviceTime = serviceTime;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.get(position);
    }

    @Override
    public int getCount() {
        return null != fragment ? fragment.size() : 0;
    }
    public void setFragments(List<Fragment> fragments,String serviceTime) {
        if (this.fragment != null) {
            // Removing the old fragments stops the manager from reattaching them when pages are
            // requested again. executePendingTransactions makes the removal finish before
            // notifyDataSetChanged runs.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragment) {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.serviceTime = serviceTime;
        this.fragment = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
