/*
 * Feeds a ViewPager from two parallel lists. The page count comes from fragments, and titles
 * supplies the tab label at the same index, so titles needs at least as many entries as fragments.
 */
package cn.cyletra.card.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 选项卡 ViewPager 适配器：第 i 页显示 fragments[i]，标题为 titles[i]
 */
public class CategoryViewPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public CategoryViewPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when the FragmentManager does not already hold
        // a fragment for that position, so this list entry is what the page gets on its first
        // creation.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
