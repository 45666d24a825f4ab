/*
 * Supplies the media tab: a page titled MEDIA whose main view is a MediaHomeView, given this page
 * so it can reach the hosting activity.
 */
package com.ems.autowerks.view.media;

import com.ems.template.stackview.AbsStackView;
import com.ems.template.stackview.PageView;
import com.ems.template.viewpager.activity.BaseViewActivity;

public class MediaParentView extends PageView {

	public MediaParentView(BaseViewActivity activity) {
		super(activity);
	}

	@Override
	public AbsStackView onCreateMainView() {
		return new MediaHomeView(getContext(), this);
	}

	@Override
	public String getTitle() {
		return "MEDIA";
	}

}
