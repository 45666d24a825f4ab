/*
 * Supplies the offers tab: a page titled OFFERS whose main view is an OfferHomeView, given this
 * page so it can reach the hosting activity.
 */
package com.ems.autowerks.view.offer;

import com.ems.template.stackview.AbsStackView;
import com.ems.template.stackview.PageView;
import com.ems.template.viewpager.activity.BaseViewActivity;

public class OfferParentView extends PageView {

	public OfferParentView(BaseViewActivity activity) {
		super(activity);
	}

	@Override
	public AbsStackView onCreateMainView() {
		return new OfferHomeView(getContext(), this);
	}

	@Override
	public String getTitle() {
		return "OFFERS";
	}

}
