/*
 * Handles a tap on one option value in the variant chooser. It clears this option and every later
 * one, stores the tapped value, then redraws.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;

class VariantOptionClickListener implements View.OnClickListener
{
    final int position;
    final VariantsChooserDialog owner;


    VariantOptionClickListener(VariantsChooserDialog _owner, int pos)
    {
        owner = _owner;
        position = pos;
    }

    public void onClick(View v)
    {
        owner.optionsContainer.removeAllViews();
        // Later options can depend on earlier ones when choices are filtered, so their old values
        // are cleared. For example, tapping option 0 on [Red, L] gives [tapped, ""].
        for(int i = position; i < owner.selectedValues.length; i++)
        {
            owner.selectedValues[i] = "";
        }
        // mark the tapped value as selected and rebuild the options
        owner.selectedValues[position] = (String) v.getTag();
        owner.rebuildOptions();
    }

}
