/*
 * Closes the variant chooser without adding anything and clears the fragment's pending add
 * position.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;

class VariantsCancelClickListener implements View.OnClickListener
{
    final VariantsChooserDialog dialog;
    VariantsCancelClickListener(VariantsChooserDialog _dialog)
    {
        dialog = _dialog;
    }

    public void onClick(View v)
    {

        // The pending position is set to -1 before cancel, so nothing treats the aborted add as
        // still waiting.
        dialog.fragment.pendingAddPosition = -1;
        dialog.cancel();
    }
}
