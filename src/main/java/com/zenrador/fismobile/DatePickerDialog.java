/*
 * Shows a date picker in a dialog and keeps the chosen date within optional bounds. The
 * constructor stores copies of the initial date and the bounds with their time of day cleared, and
 * onCreate binds the picker and the OK and cancel buttons. onDateChanged clamps every change and
 * pushes a clamped date back into the picker. The chosen date is read through getSelected, and the
 * picker's year, month and day survive recreation through the instance-state bundle.
 */
package com.zenrador.fismobile;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Calendar;

/**
 * Dialog shows date picker.
 */
public class DatePickerDialog extends AlertDialog implements DatePicker.OnDateChangedListener {
	
	final DatePickerCallback owner;

	private DatePicker picker;
	
	Calendar selected;
	
	private Calendar minDate;
	
	private Calendar maxDate;
	
	/**
	 * Creates dialog.
	 * 
	 * @param ctx Context
	 * @param owner dialog owner
	 * @param cal initial value
	 * @param min minimum value
	 * @param max maximum value
	 */
	public DatePickerDialog(Context ctx, DatePickerCallback owner, Calendar cal, Calendar min, Calendar max) {
		super(ctx, R.style.FIS_Dialog_NoTitle);
		this.owner = owner;
		// The initial date must be non-null because onCreate reads its fields; either bound may be
		// null to leave that side open.
		this.selected = truncateTime(cal);
		this.minDate = truncateTime(min);
		this.maxDate = truncateTime(max);
	}

	/**
	 * Copies the calendar with its time fields cleared.
	 */
	private Calendar truncateTime(Calendar cal) {
		
		Calendar tcal = null;
		if (cal != null) {
			// Cloning leaves the caller's calendar unchanged; null in gives null out.
			tcal = (Calendar) cal.clone();
			tcal.set(Calendar.HOUR_OF_DAY, 0);
			tcal.set(Calendar.MINUTE, 0);
			tcal.set(Calendar.SECOND, 0);
			tcal.set(Calendar.MILLISECOND, 0);
		}
		return tcal;
	}

	/**
	 * Walks the picker's view tree recursively and makes every EditText non-clickable and
	 * non-focusable, so dates cannot be typed in and change only through the picker's own
	 * controls.
	 */
	private void disableEditing(ViewGroup datepicker) {
		
		if (datepicker == null) {
			return;
		}
		
		for (int i = 0; i < datepicker.getChildCount(); i++) {
			View view = datepicker.getChildAt(i);
			if (view instanceof ViewGroup) {
				disableEditing((ViewGroup) view);
			} else if (view != null && view instanceof EditText) {
				view.setLongClickable(false);
				view.setClickable(false);
				view.setFocusable(false);
			}
		}
	}
	
	public Calendar getSelected() {
		return selected;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_picker_dlg);
		picker = (DatePicker) findViewById(R.id.picker);
		findViewById(R.id.btn_cancel).setOnClickListener(new DatePickerCancelListener(this));
		findViewById(R.id.btn_ok).setOnClickListener(new DatePickerOkListener(this));
		disableEditing(picker);
		// With saved state, the picker is initialized later in onRestoreInstanceState from the
		// saved fields.
		if (savedInstanceState == null) {
			picker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DATE), this);
		}
	}

	@Override
	public void
			onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar cal = DateUtils.toCalendar(year, monthOfYear, dayOfMonth);
		boolean changed = false;
		// Example: with minDate at 10 March, picking 5 March sets selected to minDate and re-inits
		// the picker to 10 March. A date inside the bounds is taken as is and the picker is left
		// alone.
		if (minDate != null && minDate.compareTo(cal) > 0) {
			selected = minDate;
			changed = true;
		} else if (maxDate != null && maxDate.compareTo(cal) < 0) {
			selected = maxDate;
			changed = true;
		} else {
			selected = cal;
		}
		if (changed) {
			picker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DATE), this);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// A missing bundle is replaced by an empty one, whose getInt reads return 0.
		if (savedInstanceState == null) {
			savedInstanceState = new Bundle();
		}
		super.onRestoreInstanceState(savedInstanceState);
		int year = savedInstanceState.getInt("year");
		int month = savedInstanceState.getInt("month");
		int day = savedInstanceState.getInt("day");
		picker.init(year, month, day, this);
		// The restored date is not clamped to the bounds here.
		selected = DateUtils.toCalendar(year, month, day);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle savedInstanceState = super.onSaveInstanceState();
		savedInstanceState.putInt("year", picker.getYear());
		savedInstanceState.putInt("month", picker.getMonth());
		savedInstanceState.putInt("day", picker.getDayOfMonth());
		return savedInstanceState;
	}

}
