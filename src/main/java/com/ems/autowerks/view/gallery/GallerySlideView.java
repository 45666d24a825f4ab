/*
 * Full-screen dialog that pages through Gallery items with a ViewPager and shows a "position of
 * total" counter; initData must run before show, and the close button dismisses the dialog.
 */
package com.ems.autowerks.view.gallery;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ems.autowerks.R;
import com.ems.autowerks.adapter.GallerySlideAdapter;
import com.ems.autowerks.model.Gallery;

import java.util.List;

public class GallerySlideView extends Dialog implements ViewPager.OnPageChangeListener{

	private Context context;
	private ViewPager viewPager;
	private ImageView btnClose;
	private GallerySlideAdapter adapter;
	private TextView textViewCount;
	private List<Gallery> list;

	public GallerySlideView(Context context) {
		super(context, R.style.FullHeightDialog);
		this.context = context;
		setContentView(R.layout.gallery_slide_view);
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		btnClose = (ImageView) findViewById(R.id.btnClose);
		textViewCount = (TextView) findViewById(R.id.viewpager_text_count);
		viewPager.setOnPageChangeListener(this);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * Builds the adapter on the first call and afterwards swaps in the new list, so one dialog can
	 * be reopened with new data.
	 */
	public void initData(List<Gallery> list, int selectedItem) {
		this.list = list;
		if(adapter == null){
			adapter = new GallerySlideAdapter(context, list);
			viewPager.setAdapter(adapter);
		} else {
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
		// A negative selectedItem falls back to 0, so the pager opens on the first page.
		if(selectedItem < 0 || selectedItem > list.size()){
			selectedItem = 0;
		}
		viewPager.setCurrentItem(selectedItem, false);
		// The counter is 1-based: with 5 items, selectedItem 2 shows "3 of 5".
		textViewCount.setText(String.format("%d of %d", selectedItem + 1, list.size()));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Reads the list saved by initData, so the total stays in step with the adapter's
		// contents.
		textViewCount.setText(String.format("%d of %d", position + 1, list.size()));
	}
	
}
