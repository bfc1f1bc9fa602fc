/*
 * Hosts filter tabs by tying a ViewPager backed by FilterPagerAdapter to a FilterSlidingTabLayout.
 * The cancel and apply buttons get listeners that each hold this activity. Tab titles are loaded
 * from the filter_tab_items string array.
 */
package ecommerce_77.android.app.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.Button;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.view.FilterSlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class FilterActivity extends BaseActivity
{
	ArrayList<String> tabTitles = null;

	private FilterPagerAdapter pagerAdapter;

	private ViewPager viewPager;

	private FilterSlidingTabLayout tabLayout;

	Button cancelButton = null, applyButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		initUI();
	}

	private void initUI()
	{
		// Filled before the adapter is created with this activity, so the titles already exist
		// when the adapter is built.
		tabTitles = new ArrayList<String>();
		tabTitles.addAll(Arrays.asList(getResources().getStringArray(
				R.array.filter_tab_items)));
		viewPager = (ViewPager) findViewById(R.id.filter_pager);
		pagerAdapter = new FilterPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout = (FilterSlidingTabLayout) findViewById(R.id.filter_sliding_tabs);
		// Called after setAdapter, so the pager already has its adapter when the tab layout
		// receives it.
		tabLayout.setViewPager(viewPager);
		cancelButton = (Button) findViewById(R.id.btn_filter_cancel);
		applyButton = (Button) findViewById(R.id.btn_filter_apply);
		cancelButton.setOnClickListener(new FilterFinishListener(this));
		applyButton.setOnClickListener(new FilterDismissListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
