// Replacement of the view-pager extensions' TabsAdapter: gives the tab view of each page.
package com.astuetz.viewpager.extensions;

import android.view.View;

public interface TabsAdapter {

	View getView(int position);

}
