/*
 * Opens SettingsActivity when the settings row of the button-mode account section is tapped. The
 * intent uses the application context and is started through the owning fragment.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.activities.SettingsActivity;

class OpenSettingsListener implements View.OnClickListener {
    final ProfilePageFragment owner;

    OpenSettingsListener(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext().getApplicationContext(), SettingsActivity.class);
        owner.startActivity(intent);
    }
}
