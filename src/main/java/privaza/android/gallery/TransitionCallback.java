/*
 * Listens to the full-screen viewer's shared element enter transition and calls showImages when it
 * ends. It removes itself on end or cancel, so it acts at most once per transition; the other
 * callbacks only log.
 */
package privaza.android.gallery;

import android.annotation.SuppressLint;
import android.transition.Transition;
import android.util.Log;

class TransitionCallback implements Transition.TransitionListener { 
      final FullImagesShowActivity activity;

      TransitionCallback(FullImagesShowActivity activity) {
	this.activity = activity;
      }

    @SuppressLint("NewApi") 
      @Override
      public void onTransitionEnd(Transition arg0) {
	  // showImages sets a new adapter and moves the pager back to the tapped position.
	  activity.showImages();
	 Log.i("", "transition End");
	 arg0.removeListener(this);
      }
  
      @Override
      public void onTransitionStart(Transition arg0) {
	Log.i("", "transition start");
      }
      
      @Override
      public void onTransitionCancel(Transition arg0) {
	Log.i("", "transition Cancel");
	arg0.removeListener(this);
	
      }
      
      @Override
      public void onTransitionPause(Transition arg0) {
	Log.i("", "transition Pause");
      }
      
      @Override
      public void onTransitionResume(Transition arg0) {
	Log.i("", "transition Resume");
      }
  
  }
