// Opens support-v4 r7's package-private second page-change slot of ViewPager (the one its own
// title strips use) to SwipeyTabsView, so the tabs follow the pages while the public listener
// stays with the activity.
package android.support.v4.view;

public final class ViewPagerInternals {

	private ViewPagerInternals() {
	}

	public static void setInternalPageChangeListener(ViewPager pager,
			ViewPager.OnPageChangeListener listener) {
		pager.setInternalPageChangeListener(listener);
	}

}
