/*
 * Picks layout resources and frame ids depending on whether the app runs on a phone or a tablet,
 * so callers can ask for a layout without checking the device themselves. Phones use one frame,
 * frame_left, for every pane. Tablets add a right frame and use tablet variants of the sign-in,
 * new-user and register base layouts.
 */
package com.zenrador.fismobile.view;

import com.zenrador.fismobile.FisApplication;
import com.tasc_wealthcare.fismobile.R;

public class LayoutResolver {
   public static int getActivityLayout() {
      if(FisApplication.isPhone()) {
         return R.layout.activity_phone_layout;         
      }
      else {
         return R.layout.activity_tablet_layout;
      }
   }
   
   /**
    * Returns the phone layout on every device, tablets included.
    */
   public static int getPhoneActivityLayout() {
      return R.layout.activity_phone_layout;
   }
   
   public static int getRegisterBaseLayout() {
      if(FisApplication.isPhone()) {
         return R.layout.activity_phone_layout;         
      }
      else {
         return R.layout.register_base_tablet_layout;
      }
   }
   
   /**
    * Registration and the profile are single-pane: the register base, in its primary frame.
    */
   public static int getRegisterLayout() {
      return getRegisterBaseLayout();
   }

   public static int getRegisterContainerId() {
      return getPrimaryFrameId();
   }

   public static int getProfileLayout() {
      return getRegisterBaseLayout();
   }

   public static int getProfileContainerId() {
      return getPrimaryFrameId();
   }

   /**
    * On a phone, content meant for the right pane goes into the same left frame.
    */
   public static int getRightFrameId() {
      if(FisApplication.isPhone()) {
         return getLeftFrameId();
      }
      else {
         return R.id.frame_right;
      }
   }
   
   public static int getLeftFrameId() {
      return R.id.frame_left;
   }
   
   /**
    * The primary frame is always the left one, on phones and tablets alike.
    */
   public static int getPrimaryFrameId() {
      return getLeftFrameId();
   }
   
   public static int getCommonLayout() {
      if(FisApplication.isPhone()) {
         return R.layout.secure_logon_common;
      }
      else {
         return R.layout.signin_common_tablet;
      }
   }

   public static int getSigninKeyLayout() {
      if (FisApplication.isPhone()) {
         return R.layout.signin_key;
      }

      return R.layout.signin_key_tablet;
   }

   public static int getSigninQuestionLayout() {
      if (FisApplication.isPhone()) {
         return R.layout.signin_question;
      }
      
      return R.layout.signin_question_tablet;
   }
   
   public static int getNewUserLayout() {
      if (FisApplication.isPhone()) {
         return R.layout.signin_new_user;
      }
      
      return R.layout.signin_new_user_tablet;
   }
}
