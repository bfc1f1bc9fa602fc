/*
 * Focus listener that swaps a view's background between the hover and normal edit-text drawables,
 * so the focused field stands out and reverts when focus leaves.
 */
package privaza.android.wall;

import android.view.View;

class FocusBackgroundListener implements View.OnFocusChangeListener {

    final LetsTalkActivity activity;

    FocusBackgroundListener(LetsTalkActivity activity){
        this.activity = activity;

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            v.setBackgroundResource(Drawables.edittext_back_hover);
        } else {
            v.setBackgroundResource(Drawables.edittext_back);
        }
    }
}
