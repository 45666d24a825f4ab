/*
 * Page titled "CONTACT US" whose main stack view is a ContactHome; onCreateMainView builds it once
 * and returns the same instance on later calls.
 */
package com.ems.autowerks.view.contact;

import com.ems.template.stackview.AbsStackView;
import com.ems.template.stackview.PageView;
import com.ems.template.viewpager.activity.BaseViewActivity;

public class ContactParentView extends PageView {
	private ContactHome contactHome;

	public ContactParentView(BaseViewActivity activity) {
		super(activity);

	}

	@Override
	public AbsStackView onCreateMainView() {
		contactHome = (contactHome != null) ? contactHome :new ContactHome(getContext(),this);
		return contactHome;
	}

	@Override
	public String getTitle() {
		return "CONTACT US";
	}
}
