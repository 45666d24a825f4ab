/*
 * Page for the gallery tab: supplies a GalleryHomeView, with this page as its parent, as the
 * page's main stack view and "GALLERY" as its title.
 */
package com.ems.autowerks.view.gallery;

import com.ems.template.stackview.AbsStackView;
import com.ems.template.stackview.PageView;
import com.ems.template.viewpager.activity.BaseViewActivity;

public class GalleryParentView extends PageView{

	public GalleryParentView(BaseViewActivity activity) {
		super(activity);
	}

	@Override
	public AbsStackView onCreateMainView() {
		return new GalleryHomeView(getContext(), this);
	}
	
	@Override
	public String getTitle() {
		return "GALLERY";
	}

}
