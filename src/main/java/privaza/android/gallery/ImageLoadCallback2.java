package privaza.android.gallery;

import android.view.View;
import android.widget.ProgressBar;

import com.d.b.m;

class ImageLoadCallback2 implements m {

    final ImageGridAdapter owner;
    final ProgressBar progressBar;

    ImageLoadCallback2(ImageGridAdapter owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public void a() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b() {

    }
}
