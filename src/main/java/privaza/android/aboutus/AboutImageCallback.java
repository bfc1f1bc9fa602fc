package privaza.android.aboutus;

import android.view.View;

import com.d.b.m;

class AboutImageCallback implements m {
	final AboutUsFragment owner;
	 AboutImageCallback(AboutUsFragment owner){
		 this.owner = owner;
	}

		@Override
		public void a() {
			owner.progressBar.setVisibility(View.GONE);
		}
		@Override
		public void b() {
		}

	}
