/*
 * Builds a popup menu of action items anchored to a view, with an arrow pointing at that view. The
 * constructor inflates a horizontal or vertical root through initLayout. Each addItem call then
 * inflates one row into the tracks container, puts a separator between horizontal rows, and gives
 * each row a click listener that carries its item index and action id. showAt measures the filled
 * layout and places the popup above or below the anchor, on whichever side has more room,
 * shrinking the scroller when the content is too tall. It then sets the arrow and the animation
 * and shows the window. reposition re-shows the popup without telling the dismiss listener.
 */
package com.zenrador.fismobile.view.tooltip;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

public class ActionPopupWindow extends BasePopup implements
		PopupWindow.OnDismissListener {
	private ImageView		arrowUp;
	private ImageView		arrowDown;
	private LayoutInflater	inflater;
	private ViewGroup		tracks;
	private ScrollView		scroller;
	private TooltipRelativeLayout	rootLayout;
	/**
	 * Holds the added items in the same order as their rows, so a row's index from addItem is also
	 * its position here for getItem.
	 */
	private List<ActionItem>	items			= new ArrayList<ActionItem>();
	private DismissListener		dismissListener;
	SelectionListener					selectionListener;
	/**
	 * Next child slot in tracks; it counts separators as well as rows, so it runs ahead of
	 * itemCount in horizontal mode.
	 */
	private int					viewIndex;

	private int					orientation;

	private int					animationMode;

	/**
	 * Number of items added so far; its value before each addItem becomes that row's index.
	 */
	private int					itemCount;

	/**
	 * When true, onDismiss skips the dismiss listener; reposition sets it and showAt clears it.
	 */
	boolean						ignoreDismiss;

	public ActionPopupWindow(Context context, int orientation) {
		super(context);

		this.orientation = orientation;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 0 selects the horizontal layout, anything else the vertical one
		if (this.orientation == 0)
			initLayout(R.layout.popup_horizontal);
		else
			initLayout(R.layout.popup_vertical);
		// 5 picks the animation from the arrow position
		animationMode = 5;
		itemCount = 0;
	}

	/**
	 * Shows the arrow named by which and makes the other one INVISIBLE, so it still keeps its
	 * space. The arrow's left margin centres it on requestedX: an arrow 20 px wide at requestedX
	 * 100 gets margin 90.
	 */
	private void positionArrow(int which, int requestedX) {
		View arrow = which == R.id.arrow_up ? arrowUp : arrowDown;
		View otherArrow = which == R.id.arrow_up ? arrowDown : arrowUp;

		final int arrowWidth = arrow.getMeasuredWidth();

		arrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow
				.getLayoutParams();
		assert param != null;
		param.leftMargin = requestedX - arrowWidth / 2;
		otherArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * arrowPos is requestedX minus half the arrow width. animationMode is only ever set to 5, in
	 * the constructor, so the other cases run only if that assignment changes. A value with no
	 * case leaves the window's current style. onTop chooses the PopUp style over the PopDown one.
	 */
	private void applyAnimation(int displayWidth, int requestedX, boolean onTop) {
		int arrowPos = requestedX - arrowUp.getMeasuredWidth() / 2;

		switch (animationMode) {
			case 5:
				// Mode 5 splits the display width into quarters. With width 800, an arrowPos up to
				// 200 uses the left style, 201 to 599 the centre style, and 600 or more the right
				// style.
				if (arrowPos <= displayWidth / 4) {
					window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
							: R.style.Animations_PopDownMenu_Left);
				} else if (arrowPos > displayWidth / 4
						&& arrowPos < displayWidth / 4 * 3) {
					window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
							: R.style.Animations_PopDownMenu_Center);
				} else {
					window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
							: R.style.Animations_PopDownMenu_Right);
				}

				break;
			case 4:
				window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect
						: R.style.Animations_PopDownMenu_Reflect);
				break;

			case 2:
				window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right);
				break;

			case 1:
				window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left);
				break;

			case 3:
				window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center);
				break;
		}
	}

	/**
	 * pos follows insertion order; a position outside the list throws IndexOutOfBoundsException
	 * from List.get.
	 */
	public ActionItem getItem(int pos) {
		return items.get(pos);
	}

	public void showAt(View anchor, boolean canAnimate) {
		prepareView();
		// Cleared on every show, so a later dismiss that reposition did not start reaches the
		// listener again.
		ignoreDismiss = false;
		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		// Screen coordinates of the anchor; every placement below is worked out from this
		// rectangle and the display size.
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());
		final Display defaultDisplay = windowManager.getDefaultDisplay();
		int rootWidth;
		int rootHeight;
		// Display.getSize needs API 13; older devices use the deprecated getWidth and getHeight
		// instead.
		if (Build.VERSION.SDK_INT >= 13) {
			Point size = new Point();
			defaultDisplay.getSize(size);
			rootWidth = size.x;
			rootHeight = size.y;
		} else {
			rootWidth = windowManager.getDefaultDisplay().getWidth();
			rootHeight = windowManager.getDefaultDisplay().getHeight();
		}
		// The smaller screen dimension is passed as the first size limit, with 240 used instead
		// when it is 30 or less.
		int arrowSize = Math.min(rootWidth, rootHeight);
		arrowSize = arrowSize <= 30 ? 240 : arrowSize;
		rootLayout.setSizeLimits(arrowSize, 30);

		rootLayout.measure(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		int rootHeightValue = rootLayout.getMeasuredHeight();
		int rootWidthValue = rootLayout.getMeasuredWidth();

		int x;
		int requestedX;
		// If the popup would run past the right screen edge, its right edge is lined up with the
		// anchor's right edge and x is clamped at 0. Example: screen 720, anchor left 600 and
		// width 100, popup 300 gives x = 600 - 200 = 400 and requestedX = 650 - 400 = 250.
		if (anchorRect.left + rootWidthValue > rootWidth) {
			x = anchorRect.left - (rootWidthValue - anchor.getWidth());
			if (x < 0)
				x = 0;
			requestedX = anchorRect.centerX() - x;
		} else {
			// A popup narrower than the anchor is centred on it; otherwise it starts at the
			// anchor's left edge. requestedX is the anchor's centre relative to the popup, which
			// is where the arrow goes.
			if (anchor.getWidth() > rootWidthValue) {
				x = anchorRect.centerX() - (rootWidthValue / 2);
			} else {
				x = anchorRect.left;
			}

			requestedX = anchorRect.centerX() - x;

		}

		int y;
		int topHeight = anchorRect.top;
		int bottomHeight = rootHeight - anchorRect.bottom;
		// The popup opens on the side with more room. Above the anchor, content taller than the
		// space pins the popup at y 15 and limits the scroller to that space minus the anchor
		// height. Below the anchor, the scroller is capped at the space that is left.
		boolean onTop = topHeight > bottomHeight;
		if (onTop) {
			if (rootHeightValue > topHeight) {
				y = 15;
				ViewGroup.LayoutParams params = scroller.getLayoutParams();
				assert params != null;
				params.height = topHeight - anchor.getHeight();
			} else {
				y = anchorRect.top - rootHeightValue;
			}
		} else {
			y = anchorRect.bottom;
			if (rootHeightValue > bottomHeight) {
				ViewGroup.LayoutParams params = scroller.getLayoutParams();
				assert params != null;
				params.height = bottomHeight;
			}
		}
		// Keeps the arrow at least 30 px inside the popup by shifting the popup 30 px the other
		// way. Example: requestedX 10 moves x left by 30 and the arrow to 40.
		if (requestedX + 30 > rootLayout.getMeasuredWidth()) {
			x += 30;
			requestedX -= 30;
		} else if (requestedX - 30 < 0) {
			x -= 30;
			requestedX += 30;

		}
		// A popup above the anchor uses the down arrow so that it points at the anchor, and the
		// reverse for a popup below.
		positionArrow(onTop ? R.id.arrow_down : R.id.arrow_up, requestedX);

		if (canAnimate) {
			// The anchor's centre in screen coordinates is passed here, not the popup-relative
			// requestedX, because the quarter split is measured against the display width.
			applyAnimation(rootWidth,
					anchorRect.centerX(), onTop);
		} else {
			// For PopupWindow, 0 shows the popup without animation.
			window.setAnimationStyle(0);
		}

		rootLayout.invalidate();
		// With NO_GRAVITY, x and y are offsets from the top-left of the screen.
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	public void addItem(ActionItem item) {
		items.add(item);
		String title = item.getTitle();
		final Drawable icon = item.getIcon();
		View container;
		if (orientation == 0)
			container = inflater.inflate(R.layout.action_item_horizontal, null);
		else
			container = inflater.inflate(R.layout.action_item_vertical, null);
		assert container != null;
		final ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		final TextView text = (TextView) container.findViewById(R.id.tv_title);
		// A missing icon or title hides its view, so a row can show only text or only an icon.
		if (icon != null)
			img.setImageDrawable(icon);
		else
			img.setVisibility(View.GONE);

		if (title != null)
			text.setText(title);
		else
			text.setVisibility(View.GONE);
		// Copied before itemCount is incremented, so the first item gets index 0.
		final int index = itemCount;
		final int actionId = item.getActionId();
		container.setOnClickListener(new ItemClickListener(this,index, actionId));
		container.setFocusable(true);
		container.setClickable(true);
		// Horizontal mode puts a separator before every item except the first. For the third item
		// the children are item, separator, item, so the separator goes in at slot 3 and the row
		// at slot 4.
		if (orientation == 0 && itemCount != 0) {
			final View separator = inflater.inflate(R.layout.horiz_separator, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			assert separator != null;
			separator.setLayoutParams(params);
			separator.setPadding(5, 0, 5, 0);
			tracks.addView(separator, viewIndex);
			viewIndex++;
		}
		tracks.addView(container, viewIndex);
		itemCount++;
		viewIndex++;
	}

	/**
	 * Looks up the tracks container, both arrows and the scroller in the inflated root, then hands
	 * the root to the window as its content. addItem and showAt use these references, so this must
	 * run first, which the constructor does.
	 */
	public void initLayout(int layoutResId) {
		rootLayout = (TooltipRelativeLayout) inflater.inflate(layoutResId, null);
		assert rootLayout != null;
		tracks = (ViewGroup) rootLayout.findViewById(R.id.tracks);
		arrowDown = (ImageView) rootLayout.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) rootLayout.findViewById(R.id.arrow_up);

		scroller = (ScrollView) rootLayout.findViewById(R.id.scroller);

		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(rootLayout);
	}

	/**
	 * Does nothing unless the popup is showing. ignoreDismiss is set before dismiss so the
	 * listener does not see a close that is only part of a re-show, and showAt then clears it. The
	 * popup comes back without animation.
	 */
	public void reposition(View anchor) {
		if (window != null && window.isShowing()) {
			ignoreDismiss = true;
			dismiss();
			showAt(anchor, false);
		}
	}

	public void show(View anchor) {
		showAt(anchor, true);
	}

	@Override
	public void onDismiss() {
		if (!ignoreDismiss && dismissListener != null)
			dismissListener.onDismiss();
	}

}
