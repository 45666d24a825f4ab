/*
 * Base activity for a swipeable set of PageView pages with a tab strip, an action bar container,
 * an ad view and a broadcast receiver for the action given by getGCMConfig(). Subclasses register
 * pages in onRegisterPages, which onCreate calls after creating the list and before building the
 * ViewPager, so the pager and tab adapters see every page. Page selection and back presses go to
 * the current PageView, and menu events go to the abstract action-bar hooks.
 */
package com.ems.template.viewpager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.astuetz.viewpager.extensions.SwipeyTabsView;
import com.astuetz.viewpager.extensions.TabsAdapter;
import com.ems.template.R;
import com.ems.template.configuration.application.GcmConfiguration;
import com.ems.template.gcm.OnMessageReceiver;
import com.ems.template.stackview.PageView;
import com.ems.template.stackview.TabAdapter;
import com.ems.template.stackview.ViewPagerAdapter;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewActivity extends SherlockMapActivity implements
ViewPager.OnPageChangeListener, OnMessageReceiver.OnReceivedGcmMessageListener {

	List<PageView> pages;

	private LinearLayout actionBarView;

	private boolean isShowAdMob;

	private AdView adView;

	private ViewPager viewPager;
	/**
	 * Registered in onResume and unregistered in onPause, so it only listens while the activity is
	 * in the foreground.
	 */
	OnMessageReceiver gcmReceiver = new OnMessageReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);

		// Must exist before onRegisterPages runs, because its registerPage calls add to this list.
		pages = new ArrayList<PageView>();
		onRegisterPages();
		viewPager = onInitViewPager();
		// setActionBar and setupAdMob depend on these lookups, so call them only after onCreate.
		actionBarView = (LinearLayout) findViewById(R.id.linearlayout_actionbar);
		setAdView((AdView) findViewById(R.id.adview));
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public List<PageView> getPages() {
		return pages;
	}

	protected void setActionBar(View v) {
		actionBarView.removeAllViews();
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		actionBarView.addView(v, p);
	}

	public abstract GcmConfiguration getGCMConfig();

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		// With no configuration the filter has no actions, so the receiver is registered but
		// matches no broadcast.
		if(getGCMConfig() != null) {
			String action = getGCMConfig().getAction();
			filter.addAction(action);
		}
		registerReceiver(gcmReceiver, filter);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(gcmReceiver);
	}


	public abstract void setupActionBar(Menu menu);

	public abstract void setupActionBarItemSelected(MenuItem menuItem);



	protected abstract TabsAdapter getTabAdapter();

	public abstract boolean showHideActionBar();

	/**
	 * Register the pages in this method
	 */
	protected abstract void onRegisterPages();

	/**
	 * Wires the pager to a ViewPagerAdapter over pages and to this activity's page listener, then
	 * attaches the tab strip. When getTabAdapter returns null, a TabAdapter with the
	 * view_tab_pager layout is used. This method reads pages, so it must run after
	 * onRegisterPages.
	 */
	public ViewPager onInitViewPager() {

		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

		// Instantiate a ViewPagerAdapter for the ViewPager.
		viewPager.setAdapter(new ViewPagerAdapter(this, pages));
		// Listen for page status change event
		viewPager.setOnPageChangeListener(this);

		// Set the title tab adapter for ViewPager control Navigation Tabs
		SwipeyTabsView tabs = (SwipeyTabsView) findViewById(R.id.swipeytabs_title);
		TabsAdapter adapter = getTabAdapter();
		if(adapter == null) {
			adapter = new TabAdapter(this, getPages(), R.layout.view_tab_pager);
		}
		tabs.setAdapter(adapter);
		tabs.setViewPager(viewPager);

		return viewPager;
	}

	public void registerPage(PageView pageView) {
		pages.add(pageView);
	}

	/**
	 * Go home.
	 * @return Returns true if the event was handled or false otherwise.
	 */
	public boolean onGoHome() {
		boolean result = false;

		// Only moves when not already on the first page, and the true flag animates the scroll.
		if (viewPager.getCurrentItem() > 0) {
			viewPager.setCurrentItem(0, true);
			result = true;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// The current page gets back first. If the page does not consume it, any page but the
		// first returns to page 0, and only the first page falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// intercept back events
			int position = viewPager.getCurrentItem();
			PageView pageView = pages.get(position);
			boolean handled = pageView.onKeyDown(keyCode, event);

			if (!handled && viewPager.getCurrentItem() > 0) {
				onGoHome();
			} else if (!handled) {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The position indexes the same list the adapters use.
		pages.get(position).onPageSelected();
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setupActionBar(menu);
		// The subclass's answer decides whether the menu is displayed.
		return showHideActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		setupActionBarItemSelected(item);
		// Every item counts as handled, whatever setupActionBarItemSelected did with it.
		return true;
	}

	public void setShowAdMob(boolean isShowAdMob) {
		this.isShowAdMob = isShowAdMob;
	}

	protected void setupAdMob() {
		// Call this after setShowAdMob. The flag is read only here, so a later change has no
		// effect until this runs again.
		if(!isShowAdMob) {
			getAdView().setVisibility(View.GONE);
		}else {
			getAdView().setVisibility(View.VISIBLE);
		}
	}

	public AdView getAdView() {
		return adView;
	}

	public void setAdView(AdView adView) {
		this.adView = adView;
	}

}
