/*
 * Handles the chooser's add button. findMatchingGroupIndex decides the path: -1 builds an Order
 * and sends an add request through the fragment behind a progress dialog, and any other index
 * shows a "please select" toast naming that option. Exceptions are reported rather than thrown.
 */
package ecommerce_77.android.app.cart2;

import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;

import privaza.android.baselib.model.Option;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.tasks.ErrorReporter;

class VariantsAddClickListener implements View.OnClickListener
{
    final VariantsChooserDialog dialog;
    VariantsAddClickListener(VariantsChooserDialog _dialog)
    {
        dialog = _dialog;
    }

    public void onClick(View v)
    {

        try
        {
            // check if a variant is selected

            int pos = dialog.findMatchingGroupIndex();
            // A result of -1 covers a full match and also disabled matching. In both cases the add
            // relies on currentVariant having been set by the last rebuild.
            if(pos == -1)
            {
                if(dialog.currentVariant == null)
                {
                    // Without a resolved variant, nothing is sent and the dialog stays open.
                    dialog.fragment.showToast(dialog.fragment.getString(R.string.please_select)+"Product");
                    return;
                }
                // The order is filled from the dialog's product, its quantity, the freshly matched
                // selectedGroupIndex and the current variant's label, which becomes the note.
                Order cartItem = new Order();
                cartItem.setProduct(dialog.product);
                cartItem.setStatus(dialog.quantity);
                cartItem.setQuantity(dialog.selectedGroupIndex);
                cartItem.setNote(dialog.currentVariant.getLabel());
                dialog.fragment.progressDialog.setTitle(dialog.fragment.getResources().getString(R.string.adding_to_cart));
                dialog.fragment.progressDialog.setMessage(dialog.fragment.getResources().getString(R.string.please_wait_msg));
                dialog.fragment.progressDialog.show();
                Bundle request = new Bundle();
                request.putString("TAG", dialog.fragment.getString(R.string.add));
                request.putSerializable(dialog.fragment.getString(R.string.cart_item), cartItem);
                // The request goes out through the fragment's sendRequest with code 9. The dialog
                // is cancelled at once, while the progress dialog stays up.
                dialog.fragment.sendRequest(9, request);
                dialog.cancel();
            }
            else
            {
                // use the position to find the correct option from options.
                String optionName = "Product";
                // An index outside the option list falls back to the word "Product" in the toast.
                if(dialog.productVariants.size() > pos)
                {
                    Option option = dialog.productVariants.get(pos);
                    optionName = option.getLabel();
                }
                dialog.fragment.showToast(dialog.fragment.getString(R.string.please_select)+optionName );
                dialog.fragment.progressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            // Errors are reported with the dialog context's class name.
            new ErrorReporter(dialog.fragment.getActivity(), e, dialog.fragment.getResources().getString(R.string.app_id),
                    dialog.fragment.getResources().getString(R.string.api_key), dialog.getContext().getClass().getSimpleName()).execute();
        }


    }
}
