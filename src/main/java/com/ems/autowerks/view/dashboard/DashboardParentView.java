/*
 * Page for the dashboard tab: supplies a DashboardView, with this page as its parent, as the
 * page's main stack view and "DASHBOARD" as its title.
 */
package com.ems.autowerks.view.dashboard;

import com.ems.template.stackview.AbsStackView;
import com.ems.template.stackview.PageView;
import com.ems.template.viewpager.activity.BaseViewActivity;

public class DashboardParentView extends PageView {

	public DashboardParentView(BaseViewActivity activity) {
		super(activity);
	}


	@Override
	public AbsStackView onCreateMainView() {
		return new DashboardView(getContext(), this);
	}
	
	@Override
	public String getTitle() {
		return "DASHBOARD";
	}

}
