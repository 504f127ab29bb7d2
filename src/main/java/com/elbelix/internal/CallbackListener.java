/*
 * Declares the two single-method callbacks that receive a finished login result or a top-up
 * outcome.
 */
package com.elbelix.internal;

import com.elbelix.model.LoginInfo;

public class CallbackListener {
   public interface LoginCallback {
       void onComplete(LoginInfo info);
   }

   public interface TopupCallback {
       void onComplete(Boolean param);
   }
}
