/*
 * Shows a list of receipts as tappable icons captioned with their upload date, wrapped into rows
 * that fit the view's width, with an optional add-photo button after the last receipt. Any change
 * to the receipts, to whether an add listener is set, or to the width goes through
 * scheduleRebuild, which posts at most one RebuildRunnable until rebuild runs and clears
 * layoutPending. rebuild throws away every child view and recreates a header, a container of rows
 * under a shadow, and on phones a bottom shadow. With no receipt and no add listener, the header
 * and a parent with id receiptsLayout are hidden.
 */
package com.zenrador.fismobile.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrador.data.Receipt;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.DateUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultiLineReceiptsView extends LinearLayout {

	/**
	 * Owned by this view: setReceipts copies the elements in, so later changes to the caller's
	 * collection are not seen.
	 */
	private List<Receipt> receipts = new ArrayList<Receipt>();

	ReceiptClickListener receiptClickListener = null;

	ReceiptAddListener receiptAddListener = null;

	/**
	 * True from the moment a rebuild is posted until rebuild starts, so several changes in one
	 * frame cause a single rebuild.
	 */
	private boolean layoutPending = false;

	private boolean useCaption = true;
	
	public MultiLineReceiptsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public MultiLineReceiptsView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void clearReceipts() {
		receipts.clear();
		scheduleRebuild();
	}

	public void addReceipt(Receipt r) {
		receipts.add(r);
		scheduleRebuild();
	}

	/**
	 * Drops listeners and receipts without posting a rebuild, so the built views stay until the
	 * next change. Clearing layoutPending lets that change post a fresh rebuild.
	 */
	public void reset() {
		receiptClickListener = null;
		receiptAddListener = null;
		receipts.clear();
		layoutPending = false;
	}

	public int getReceiptCount() {
		return receipts.size();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Row wrapping depends only on width, so a height change alone keeps the current rows.
		if (w != oldw) {
			scheduleRebuild();
		}
	}

	private void scheduleRebuild() {
		if (layoutPending == false) {
			post(new RebuildRunnable(this));
			layoutPending = true;
		}
	}

	public void setReceiptAddListener(ReceiptAddListener listener) {
		// rebuild only when the listener switches between set and unset
		boolean changed = receiptAddListener != null;
		changed ^= listener == null? false: true;
		// The add-button slot exists only while a listener is set, which is why only that switch
		// needs new views.
		receiptAddListener = listener;
		if (changed) {
			scheduleRebuild();
		}
	}

	public void setReceiptClickListener(ReceiptClickListener clickListener) {
		this.receiptClickListener = clickListener;
	}

	public void setReceipts(Collection<Receipt> newReceipts) {
		receipts.clear();
		receipts.addAll(newReceipts);
		scheduleRebuild();
	}

	/**
	 * Takes effect at the next rebuild; this setter does not schedule one.
	 */
	public void setUseCaption(boolean useCaption) {
		this.useCaption = useCaption;
	}

	@Override
	public void setVisibility(int visibility) {
		// Visibility is mirrored onto a receiptsLayout parent, so hiding this view also hides the
		// section around it.
		super.setVisibility(visibility);
		ViewParent parent = getParent();
		if (parent != null && parent instanceof ViewGroup && ((ViewGroup) parent).getId() == R.id.receiptsLayout) {
			((ViewGroup) parent).setVisibility(visibility);
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private LinearLayout createRowLayout(Context context) {
		LinearLayout rowLayout = new LinearLayout(context);
		LayoutParams rowLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowLayoutParams.setMargins(15, getResources().getDimensionPixelSize(R.dimen.mrv_padding_vertical), 15, getResources().getDimensionPixelSize(R.dimen.mrv_padding_vertical));
		rowLayout.setLayoutParams(rowLayoutParams);
		int gravity = Gravity.LEFT;
		int apiVersion = Build.VERSION.SDK_INT;
		// Gravity.START only exists from API 14, so older devices fall back to LEFT.
		if (apiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			gravity = Gravity.START;
		rowLayout.setGravity(gravity);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		return rowLayout;
	}

	final void rebuild() {
		// Clearing the flag first lets a change made during or after this pass schedule another
		// rebuild.
		layoutPending = false;
		// Rows cannot be sized without a width; onSizeChanged schedules again once a non-zero
		// width arrives.
		if (getWidth() == 0) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(getContext());

		removeAllViews();

		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(0, 0, 0, 10);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.shadow_h));
		View shadow = inflater.inflate(R.layout.drawer_shadow_horizontal_layout, null);
		container.addView(shadow, lp);
		
		if (FisApplication.isPhone()) {
			container.setBackgroundResource(R.drawable.gradient_listview);
		}
		
		addView(inflater.inflate(R.layout.receipts_header, null));

		
		LinearLayout rowLayout = createRowLayout(getContext());

		// Rows may fill the width less 20 pixels; e.g. a 480-pixel view wraps once the icon widths
		// sum to 460.
		int availWidth = getWidth() - 20;
		int receiptSize = 0;

		if (receipts != null) {
			receiptSize = receipts.size();
		}
		boolean hasContent = false;
		if (receiptAddListener == null && receiptSize == 0) {
			findViewById(R.id.receipts_header).setVisibility(GONE);
			ViewParent vp = getParent();
			if (vp != null && vp instanceof ViewGroup && ((ViewGroup) vp).getId() == R.id.receiptsLayout) {
				((ViewGroup) vp).setVisibility(GONE);
			}
		} else {
			hasContent = true;
		}
		
		
		// The add button takes one extra slot at index receiptSize, only when a listener is set;
		// e.g. 3 receipts plus a listener give slots 0 to 3, slot 3 being the button.
		int size = receiptSize;
		if (receiptAddListener != null) {
			size++;
		}
		
		int itemsInRow = 0;
		int used = 0;
		int firstWrapIndex = -1;
		for (int i = 0; i < size; i++, itemsInRow++) {
			LinearLayout cell = new LinearLayout(getContext());
			cell.setOrientation(LinearLayout.HORIZONTAL);
			cell.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			cell.setVerticalGravity(Gravity.BOTTOM);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));

			View v;

			if (i == receiptSize) {
				v = inflater.inflate(R.layout.add_photo_button_layout, null);
				if (receiptAddListener == null) {
					View addButtonLayout = v.findViewById(R.id.add_photo_button);
					addButtonLayout.setVisibility(View.GONE);
				} else {
					View addButtonLayout = v.findViewById(R.id.add_photo_button);
					addButtonLayout.setOnClickListener(new AddPhotoClickListener(this));
				}
			} else {
				v = inflater.inflate(R.layout.receipt_icon, null);
				final Receipt r = receipts.get(i);
				String txt = null;
				if (useCaption) {
					txt = DateUtils.formatDate(r.getUploadDate());
				}
				((TextView) v).setText(txt);
				v.setOnClickListener(new ReceiptItemClickListener(this, r, i));
			}

			if (i == receiptSize) {
				if (receiptAddListener != null) {
					findViewById(R.id.receipts_header).setVisibility(VISIBLE);
					v.setVisibility(VISIBLE);
				} else {
					if (receipts != null && receipts.size() > 0) {
						findViewById(R.id.receipts_header).setVisibility(VISIBLE);
					}
					v.setVisibility(GONE);
				}
			}

			// measure(0, 0) asks for the natural size with no constraint, so the icon's width can
			// be summed before it is placed.
			v.measure(0, 0);
			cell.addView(v, new LayoutParams(v.getMeasuredWidth(),
					LayoutParams.WRAP_CONTENT));

			cell.measure(0, 0);
			used = v.getMeasuredWidth() + used;
			// A cell joins the row while the running width stays under availWidth and the row
			// holds fewer cells than the first row did. Example: if cells 0 to 2 fit and cell 3
			// overflows, firstWrapIndex becomes 3; the loop header then bumps the reset itemsInRow
			// to 1, so each later row wraps on reaching three cells even when more would fit.
			if (used < availWidth && firstWrapIndex != itemsInRow) {
				rowLayout.addView(cell);
			} else {
				// start a new row
				firstWrapIndex =  firstWrapIndex == -1 ? i : firstWrapIndex;
				// The finished row goes into the container and the overflowing cell starts a new
				// row whose running width is just that cell's.
				container.addView(rowLayout);
				rowLayout = createRowLayout(getContext());
				rowLayout.addView(cell, new LayoutParams(cell.getMeasuredWidth(), cell.getMeasuredHeight()));
				itemsInRow = 0;
				used = cell.getMeasuredWidth();
			}
		}

		container.addView(rowLayout);
		
		FrameLayout frameLayout = new FrameLayout(getContext());
		frameLayout.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(frameLayout, frameParams);
		if (hasContent) {
			if (FisApplication.isPhone()) {
				View bottomShadow = inflater.inflate(R.layout.drawer_shadow_horizontal_layout, null);
				ViewGroup.LayoutParams bottomShadowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dimenToPixels(getContext(), R.dimen.shadow_height));
				addView(bottomShadow, bottomShadowParams);
			}
		}
		// The last row is empty only when there were no slots at all, so the view hides itself,
		// and through setVisibility its receiptsLayout parent, when there is nothing to show.
		if (rowLayout.getChildCount() == 0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
		
		requestLayout();
		invalidate();
	}

	/**
	 * Position indexes the current list; one outside it throws IndexOutOfBoundsException.
	 */
	public Receipt getReceipt(int position) {
		return receipts.get(position);
	}
}
