/*
 * Page that hosts the booking form. onCreateMainView builds a single BookingView on its first call
 * and returns that same instance afterwards. The page title is the fixed text BOOKING.
 */
package com.ems.autowerks.view.booking;

import com.ems.template.stackview.AbsStackView;
import com.ems.template.stackview.PageView;
import com.ems.template.viewpager.activity.BaseViewActivity;

public class BookingParent extends PageView {

	private BookingView bookingView;

	public BookingParent(BaseViewActivity actvity) {
		super(actvity);
	}

	@Override
	public AbsStackView onCreateMainView() {
		if (bookingView == null) {
			bookingView = new BookingView(getContext(), this);
		}
		return bookingView;
	}

	@Override
	public String getTitle() {
		return "BOOKING";
	}

}
