/*
 * Stacks a hidden header above a list or grid made by the subclass and turns a downward drag at
 * the top of that view into a refresh request. onInterceptTouchEvent and onTouchEvent share
 * initialY, tracking and dragging. pull and release then move the state through reset, pull,
 * release and refreshing, and setState redraws the header. The owner must call onRefreshComplete
 * after each refresh, since no new pull starts while refreshing.
 */
package com.ems.template.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * An adapter view below a header; pulling the adapter view down from its top past
 * PULL_THRESHOLD_DP and releasing it asks the listener to refresh.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_THRESHOLD_DP = 60;

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private T adapterView;
	private LinearLayout headerLayout;
	private TextView headerText;
	private TextView lastUpdatedText;

	private OnRefreshListener onRefreshListener;
	private boolean showLastUpdatedText;
	private Date lastUpdated;

	private int state = STATE_RESET;
	private int touchSlop;
	/**
	 * Pull distance in pixels past which letting go refreshes; 60 dp at density 2 gives 120 px.
	 */
	private int threshold;
	private float initialY;
	/**
	 * tracking means the gesture began with the view at its top and no refresh running; dragging
	 * means the gesture has since moved down past the touch slop.
	 */
	private boolean tracking;
	private boolean dragging;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (PULL_THRESHOLD_DP * density);

		// This value stays as the header's bottom padding, and setState adds the pull offset only
		// to the top.
		int padding = (int) (10 * density);
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.setGravity(Gravity.CENTER);
		headerLayout.setPadding(padding, padding, padding, padding);
		headerText = new TextView(context);
		headerText.setTypeface(Typeface.DEFAULT_BOLD);
		headerText.setGravity(Gravity.CENTER);
		headerLayout.addView(headerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lastUpdatedText = new TextView(context);
		lastUpdatedText.setGravity(Gravity.CENTER);
		lastUpdatedText.setVisibility(View.GONE);
		headerLayout.addView(lastUpdatedText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		headerLayout.setVisibility(View.GONE);
		addView(headerLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		adapterView = createAdapterView(context, attrs);
		adapterView.setId(android.R.id.list);
		addView(adapterView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Creates the adapter view; the attributes of the layout element are handed to it.
	 */
	protected abstract T createAdapterView(Context context, AttributeSet attrs);

	/**
	 * True when the adapter view shows its first item at its top, so a pull down may start.
	 */
	private boolean isReadyForPull() {
		T view = getAdapterView();
		View first = view.getChildAt(0);
		// An empty adapter view counts as ready. Otherwise the first item must be shown with its
		// top not above the top padding, so a view scrolled by even part of a row starts no pull.
		return first == null || (view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getPaddingTop());
	}

	public T getAdapterView() {
		return adapterView;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setShowLastUpdatedText(boolean showLastUpdatedText) {
		this.showLastUpdatedText = showLastUpdatedText;
		updateLastUpdatedText();
	}

	/**
	 * Hides the refreshing header; the refresh time becomes the last updated time.
	 */
	public void onRefreshComplete() {
		lastUpdated = new Date();
		updateLastUpdatedText();
		setState(STATE_RESET, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTracking(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragging(event);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			dragging = false;
			break;
		}
		// Once dragging starts, the rest of the gesture is taken from the child and goes to
		// onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTracking(event);
			// A down event that reaches this layout claims the gesture only when a pull could
			// start.
			return tracking;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// Each move uses the distance from the first touch, so the header follows the
				// finger and shrinks again when it moves back up.
				pull(event.getY() - initialY);
			} else {
				startDragging(event);
			}
			return tracking;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Whether the gesture was a drag is saved before the flags are cleared, since the
			// return value reports it.
			boolean handled = dragging;
			if (dragging) {
				release();
			}
			tracking = false;
			dragging = false;
			return handled;
		}
		return false;
	}

	private void startTracking(MotionEvent event) {
		initialY = event.getY();
		dragging = false;
		// While refreshing, tracking stays false, so a second refresh cannot begin before
		// onRefreshComplete.
		tracking = state != STATE_REFRESHING && isReadyForPull();
	}

	private void startDragging(MotionEvent event) {
		float distance = event.getY() - initialY;
		// isReadyForPull is asked again because the view may have scrolled since the down event.
		if (tracking && distance > touchSlop && isReadyForPull()) {
			dragging = true;
			pull(distance);
		}
	}

	private void pull(float distance) {
		// The header grows by half the distance. Example at density 2: 150 px gives
		// release-to-refresh with offset 75, 80 px gives pull-to-refresh with offset 40, and an
		// upward move gives offset 0.
		if (distance >= threshold) {
			setState(STATE_RELEASE_TO_REFRESH, (int) (distance / 2));
		} else {
			setState(STATE_PULL_TO_REFRESH, (int) Math.max(0, distance / 2));
		}
	}

	private void release() {
		// Letting go short of the threshold hides the header. Past it, the header stays in the
		// refreshing state until onRefreshComplete, even with no listener set.
		if (state == STATE_RELEASE_TO_REFRESH) {
			setState(STATE_REFRESHING, 0);
			if (onRefreshListener != null) {
				onRefreshListener.onRefresh();
			}
		} else {
			setState(STATE_RESET, 0);
		}
	}

	private void setState(int state, int pullOffset) {
		this.state = state;
		switch (state) {
		case STATE_PULL_TO_REFRESH:
			headerText.setText("Pull to refresh");
			break;
		case STATE_RELEASE_TO_REFRESH:
			headerText.setText("Release to refresh");
			break;
		case STATE_REFRESHING:
			headerText.setText("Refreshing...");
			break;
		}
		// The bottom padding never changes, so it serves as the base, and the top becomes base
		// plus offset, for example 20 + 75 = 95 px.
		int padding = headerLayout.getPaddingBottom();
		headerLayout.setPadding(headerLayout.getPaddingLeft(), padding + pullOffset,
				headerLayout.getPaddingRight(), padding);
		headerLayout.setVisibility(state == STATE_RESET ? View.GONE : View.VISIBLE);
	}

	private void updateLastUpdatedText() {
		// Nothing shows before the first onRefreshComplete, since lastUpdated is null until then.
		if (showLastUpdatedText && lastUpdated != null) {
			lastUpdatedText.setText("Last updated: "
					+ DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(lastUpdated));
			lastUpdatedText.setVisibility(View.VISIBLE);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

}
