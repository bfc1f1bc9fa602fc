/*
 * Shares a post as plain text through the system chooser. The text has the post's name and
 * message, then the global share header and body, each on its own line.
 */
package privaza.android.wall.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.wall.model.WallQuestion;

class ShareClickListener implements View.OnClickListener {
    final WallAdapter adapter;
    final WallQuestion wallQuestion;

    ShareClickListener(WallAdapter adapter, WallQuestion wallQuestion) {
        this.adapter = adapter;
        this.wallQuestion = wallQuestion;
    }

    @Override
    public void onClick(View view) {

        String share_message = "Name: "
                + wallQuestion.getName() + "/5\n"
                + "Message: " + wallQuestion.getMessage() + "\n"
                + AppGlobals.settings.getShareHeader() + "\n" + "\n"
                + AppGlobals.settings.getShareBody();
        // The footer is added after a blank line only when it is set. An empty or null footer
        // leaves the message ending with the body.
        if (!TextUtils.isEmpty(AppGlobals.settings.getShareFooter())) {

            share_message += "\n\n" + AppGlobals.settings.getShareFooter();
        }
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_message);
        adapter.context.startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }
}
