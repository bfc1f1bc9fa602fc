/*
 * Long-click handler that returns true, consuming the event so the WebView shows no default
 * long-press behaviour.
 */
package privaza.android.aboutus;

import android.view.View;

class AboutUsLongClickListener implements View.OnLongClickListener {
	 final AboutUsFragment owner;
	  
	 AboutUsLongClickListener(AboutUsFragment owner){
		 this.owner = owner;
	 }
		@Override
		public boolean onLongClick(View v) {
			return true;
		}

	}
