/*
 * Builds views shared by the sign-in screens: the new-user layout with a device-specific register
 * note, and a long toast pinned to the top of the screen that shows HTML-styled text.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrador.fismobile.FisApplication;
import com.tasc_wealthcare.fismobile.R;

public class ViewHelper {
	
   /**
    * Inflates the new user layout and fills its register note container.
    */
   public static ViewGroup createRegisterNoteView(LayoutInflater inflater) {
      ViewGroup newUserLayout = (ViewGroup) inflater.inflate(LayoutResolver.getNewUserLayout(), null);
      assert(newUserLayout != null);
      ViewGroup container = (ViewGroup) newUserLayout.findViewById(R.id.register_note_container);
      
      if(FisApplication.isPhone()) {
         // Passing the container as the root attaches the note inside it, so only newUserLayout
         // needs to be returned.
         inflater.inflate(R.layout.signin_register_note_phone, container);
      }
      else {
         inflater.inflate(R.layout.signin_register_note_tablet, container);
      }
  
      return newUserLayout;
   }

	public static Toast makeToast(LayoutInflater inflater, Context context, int textId) {
		return makeToast(inflater, context, context.getString(textId));
	}
	
	/**
	 * The text is parsed with Html.fromHtml, so markup in it is rendered, and literal angle
	 * brackets or ampersands must be escaped. The toast is only built here; the caller must call
	 * show().
	 */
	public static Toast makeToast(LayoutInflater inflater, Context context, String text) {
		Toast toast = new Toast(context);
		// FILL_HORIZONTAL stretches the toast across the full screen width at the top edge.
		toast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		View layout = inflater.inflate(R.layout.toast_content, null);
		assert(layout != null);
		TextView textView = (TextView) layout.findViewById(R.id.toast_message);
		assert(textView != null);
		textView.setText(Html.fromHtml(text));
		toast.setView(layout);
		return toast;
	}
}
