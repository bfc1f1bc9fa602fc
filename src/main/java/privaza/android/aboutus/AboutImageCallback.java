/*
 * Picasso callback for the about image that hides the fragment's progress bar once loading
 * succeeds; a failed load leaves it showing.
 */
package privaza.android.aboutus;

import android.view.View;

import com.squareup.picasso.Callback;

class AboutImageCallback implements Callback {
	final AboutUsFragment owner;
	 AboutImageCallback(AboutUsFragment owner){
		 this.owner = owner;
	}

		@Override
		public void onSuccess() {
			owner.progressBar.setVisibility(View.GONE);
		}
		@Override
		public void onError() {
		}

	}
