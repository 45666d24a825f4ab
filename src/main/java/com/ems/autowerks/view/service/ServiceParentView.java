/*
 * Supplies the services tab: a page titled SERVICES whose main view is a ServiceHomeView, given
 * this page so it can reach the hosting activity.
 */
package com.ems.autowerks.view.service;

import com.ems.template.stackview.AbsStackView;
import com.ems.template.stackview.PageView;
import com.ems.template.viewpager.activity.BaseViewActivity;

public class ServiceParentView extends PageView {

	public ServiceParentView(BaseViewActivity activity) {
		super(activity);
	}

	@Override
	public AbsStackView onCreateMainView() {
		return new ServiceHomeView(getContext(), this);
	}

	@Override
	public String getTitle() {
		return "SERVICES";
	}

}
