/*
 * Supplies the filter screen's tabs as four fixed fragment types chosen by position, creating a
 * new instance on each getItem call. The page count and titles come from the activity's tabTitles
 * list.
 */
package ecommerce_77.android.app.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ecommerce_77.android.app.cart2.ColorFilterFragment;
import ecommerce_77.android.app.cart2.FilterFragment;
import ecommerce_77.android.app.cart2.FilterTabFourFragment;
import ecommerce_77.android.app.cart2.FilterTabThreeFragment;

public class FilterPagerAdapter extends FragmentPagerAdapter {

	final FilterActivity activity;

	public FilterPagerAdapter(FilterActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Only positions 0 to 3 map to a fragment; any other position returns null, so tabTitles
		// is expected to hold at most four entries in this order.
		switch (position) {
		case 0:
			return new FilterFragment();
		case 1:
			return new ColorFilterFragment();
		case 2:
			return new FilterTabThreeFragment();
		case 3:
			return new FilterTabFourFragment();
		}

		return null;
	}

	@Override
	public int getCount() {
		return this.activity.tabTitles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.activity.tabTitles.get(position);
	}

}
