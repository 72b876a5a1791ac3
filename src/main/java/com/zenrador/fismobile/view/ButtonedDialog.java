/*
 * Shows a modal message dialog with an optional header, image and message text, an OK button and
 * an optional cancel button. Callers set it up through the chained setters and then call show().
 * onCreate reads the stored fields once, when the content is first built, so settings changed
 * after the first show do not reach the views. Each button click dismisses the dialog before it
 * runs the caller's Callback. Dismissal recycles any bitmap handed in, so the dialog takes
 * ownership of it.
 */
package com.zenrador.fismobile.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrador.util.Callback;
import com.tasc_wealthcare.fismobile.R;

public class ButtonedDialog extends Dialog implements DialogInterface.OnDismissListener {
   private View.OnClickListener cancelListener;
   private View.OnClickListener okListener;
   private String title;
   private String cancelText;
   private String okText;
   private CharSequence message;
   private ImageView imageView;
   private Bitmap bitmap;

   public ButtonedDialog(Context context) {
      super(context, R.style.FIS_Dialog_NoTitle);
   }
   
   /**
    * Null or empty text is ignored, and any message set earlier is kept. setSpannedMessage below
    * has no such check and can clear the message.
    */
   public ButtonedDialog setMessage(CharSequence message) {
      if (!TextUtils.isEmpty(message)) {
         this.message = message;
      }
      return this;
   }
   
   public void setSpannedMessage(Spanned message) {
      this.message = message;
   }
   
   public ButtonedDialog setHeader(String title) {
      this.title = title;
      return this;
   }
   
   private ButtonedDialog setOkListener(View.OnClickListener listener) {
      this.okListener = listener;
      return this;
   }
   
   /**
    * OK closes the dialog, then runs the callback.
    */
   public ButtonedDialog setOkCallback(final Callback callback) {
      // A null callback leaves okListener untouched, so show() later installs the plain dismiss
      // listener.
      if (callback != null) {
         setOkListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
               dismiss();
               callback.onDone();
            }
         });
      }
      return this;
   }
   
   public void setCancelListener(View.OnClickListener listener) {
      this.cancelListener = listener;
   }
   
   public void setCancelCallback(final Callback callback) {
      if (callback != null) {
         setCancelListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
               dismiss();
               callback.onDone();
            }
         });
      }
   }
   
   /**
    * The cancel button appears only when a listener exists, so text given with a null callback is
    * stored but never shown.
    */
   public ButtonedDialog setCancelButton(String text, Callback callback) {
      setCancelCallback(callback);
      cancelText = text;
      return this;
   }
   
   public ButtonedDialog setOkButton(String text, Callback callback) {
      okText = text;
      setOkCallback(callback);
      return this;
   }
   
   public ButtonedDialog setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
      return this;
   }
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buttoned_dialog_layout);

		// The dialog listens to its own dismissal so it can recycle the bitmap; a dismiss listener
		// a caller set before the first show is replaced here.
		setOnDismissListener(this);
		// A null header hides the whole header wrapper rather than showing an empty line.
		if (title == null) {
			findViewById(R.id.header_wrapper).setVisibility(View.GONE);
		} else {
			TextView headerTxt = (TextView) findViewById(R.id.header);
			headerTxt.setText(title);
		}

		imageView = (ImageView) findViewById(R.id.image);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
		}

		TextView messageView = (TextView) findViewById(R.id.message);
		messageView.setText(message);

		Button okBtn = (Button) findViewById(R.id.ok);
		// okListener is never null here, because show() fills in a default before super.show()
		// runs onCreate.
		okBtn.setOnClickListener(okListener);
		if (okText != null) {
			okBtn.setText(okText);
		}

		if (cancelListener != null) {
			Button cancelBtn = (Button) findViewById(R.id.cancel);
			cancelBtn.setVisibility(View.VISIBLE);
			cancelBtn.setOnClickListener(cancelListener);
			if (cancelText != null) {
				cancelBtn.setText(cancelText);
			}
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		// Ties dismissal on an outside touch to the same flag, so a non-cancelable dialog ignores
		// both the back key and taps outside.
		setCanceledOnTouchOutside(flag);
	}
   
   @Override
   public void show() {
      // This must run before super.show(), which triggers onCreate on the first show; without it
      // the OK button would have no click listener.
      if (okListener == null) {
         okListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
               dismiss();
            }
         };
      }
      super.show();
   }
   
   /**
    * Looks views up in the dialog content, so it works only after show() has built the layout.
    */
   public void centerContent() {
      LinearLayout header = (LinearLayout)findViewById(R.id.header_wrapper);
      header.setGravity(Gravity.CENTER_HORIZONTAL);
      LinearLayout content = (LinearLayout)findViewById(R.id.content_layout);
      content.setGravity(Gravity.CENTER_HORIZONTAL);
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      if(bitmap != null) {
         bitmap.recycle();
      }
   }
}
