/*
 * Drives the app's content features through Robolectric. Each test loads a configuration with
 * Device.activate, may sign a user in, opens the tab menu, taps tabs, menu items and form rows,
 * and then checks the toasts, the dialogs and the items the server side recorded. The private
 * helpers find a tab's page, wait for a message dialog, type into form rows and rebind list rows.
 * The two nested content providers serve a picked photo, either with a file path column or as a
 * stream only. Their shared static path must be set before a provider is registered, because every
 * query and openFile reads it.
 */
package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BiFunction;

import ecommerce_77.android.app.adapters.FeaturePagerAdapter;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.booking.ReservationHistoryActivity;
import privaza.android.login.Login1Activity;
import privaza.android.resources.ImageViewerActivity;
import privaza.android.review.AskNowActivity;
import privaza.android.testimonail.SingleUpdateActivity;
import privaza.android.testimonail.model.Testimonial;
import privaza.android.wall.LetsTalkActivity;
import privaza.android.wall.WallAskNowActivity;
import privaza.android.wall.adapter.WallAdapter;
import privaza.android.wall.model.WallQuestion;

/** Jobs 40-44 and 46: the content features reviews, testimonials, wall and chat, forms, location. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobs2Test {

    /**
     * JUnit calls this before each test method. Every Device call in the tests comes after
     * Device.start, and tearDown's Device.stop follows each test.
     */
    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    /**
     * Runs after each test, passed or failed, so the Device.stop call is paired with the
     * Device.start in setUp.
     */
    @After
    public void tearDown() {
        Device.stop();
    }

    /** Job 40: the reviews list; a review with rating, text and photo (none without a rating) comes back on top of it. */
    @Test
    public void job40ReviewsListAndWriteWithPhoto() throws Exception {
        // The reviews list is looked up on the home activity itself, without a tab tap, so the
        // review feature must be the page shown first under this configuration.
        Device.activate("content2-posts.json");
        Device.contentLogin("asha@example.com");
        // Kept as a controller, not as the bare activity, so the test can pause and resume it
        // later and see the list reload.
        ActivityController<MainMenuTypeThree> home = home();
        ListView list = (ListView) home.get().findViewById(R.id.review_1_listview);
        // waitUntil polls the condition under the given label. The configuration seeds two
        // reviews, so two laid-out rows mean the list has loaded.
        Device.waitUntil("the reviews", () -> list.getChildCount() == 2);
        assertEquals("Great fit, will buy again", text(list.getChildAt(0), R.id.review_1_list_item_UpdateMessage_TextView));

        shadowOf(home.get()).clickMenuItem(R.id.write_review);
        AskNowActivity write = Device.launch(AskNowActivity.class, shadowOf(home.get()).getNextStartedActivity());
        ((EditText) write.findViewById(R.id.ask_now_editText)).setText("Lovely new shirts");
        write.findViewById(R.id.ask_now_submit_button).performClick();
        // A review with text but no rating is refused before any upload. The toast text, including
        // its double space, must match exactly.
        assertEquals("Error: Please Give Rating  before submit.", ShadowToast.getTextOfLatestToast());

        ((RatingBar) write.findViewById(R.id.feedback_list_item_ratingBar)).setRating(4);
        // The photo is a real temporary file because Gallery's query hands its path to the app,
        // which then reads it.
        File photo = File.createTempFile("photo", ".png");
        // The content only has to look like an image file. Its first bytes are 0x89 and the
        // letters PNG, as a PNG header begins, followed by a few arbitrary bytes.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Set before the provider is registered, because Gallery.query returns this static path on
        // every call.
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Grants storage reading before the photo option is tapped, so the gallery pick can go
        // ahead without a permission prompt.
        shadowOf(Device.app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        write.findViewById(R.id.ask_now_take_img_layout).performClick();
        // The latest dialog is the photo source chooser opened by the tap above. Its gallery
        // option starts an activity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.browse_btnPost_gallery_RelativeLayout).performClick();
        // The test plays the part of the gallery. It takes the pick intent, then answers RESULT_OK
        // with an image URI under the media authority. The app resolves that URI through Gallery's
        // _data column to the temporary file.
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        write.findViewById(R.id.ask_now_submit_button).performClick();
        // alert waits until a non-progress AlertDialog is showing. This dialog appears only after
        // the upload has finished.
        AlertDialog thanks = alert("the thank-you dialog");
        assertEquals("Thank you for your review.", shadowOf(thanks).getMessage().toString());
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that finishing the activity, triggered by the dialog button,
        // has taken effect before isFinishing is checked.
        Device.idle();
        assertTrue(write.isFinishing());

        // Index 2 is the third review: the two seeded reviews stay at 0 and 1, and the new one is
        // appended after them.
        JSONObject stored = Device.server.content.items("reviews").getJSONObject(2);
        // The RatingBar's float 4 is sent as its string form "4.0".
        assertEquals("4.0", stored.getString("rating"));
        assertEquals("Lovely new shirts", stored.getString("message"));
        assertEquals("1", stored.getString("location_id"));
        // Pausing and resuming makes the home activity fetch the reviews again, and the new review
        // must then come first in the list.
        home.pause().resume();
        Device.waitUntil("the new review on top", () -> list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.review_1_list_item_UpdateMessage_TextView).equals("Lovely new shirts"));
        View top = list.getChildAt(0);
        // Tapping the uploaded picture on the top row starts the image viewer. Its first imageUrls
        // entry must equal the URL the server stored for the upload.
        top.findViewById(R.id.review_1_list_item_uploaded_ImageView).performClick();
        Intent viewer = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(stored.getJSONArray("images").getJSONObject(0).getString("url"), viewer.getStringArrayListExtra("imageUrls").get(0));
    }

    /** Job 41: the testimonials list; an empty one is refused, a written one is stored and listed, one the server refuses keeps its text; one opened by its trigger_id. */
    @Test
    public void job41TestimonialsListSubmitAndSingle() throws Exception {
        Device.activate("content2-posts.json");
        Device.contentLogin("asha@example.com");
        MainMenuTypeThree home = Device.openHome();
        // Tab 1 holds the testimonials. The list carries the form as header or footer views, which
        // is why rows() unwraps the adapter before counting.
        ListView list = (ListView) tab(home, 1).findViewById(R.id.recent_testimonial_listview);
        Device.waitUntil("the testimonials", () -> list.getAdapter() != null && rows(list).getCount() == 2);
        // The menu item reveals the form inside the list, so later lookups of the submit button go
        // through list.findViewById.
        EditText message = testimonialForm(home, list);
        // Two spaces count as no text: the check trims, so this is refused like an empty field.
        message.setText("  ");
        list.findViewById(R.id.testimonail_submit_button).performClick();
        assertEquals("Error: Please enter some text!!", ShadowToast.getTextOfLatestToast());

        message.setText("Quick alterations too");
        list.findViewById(R.id.testimonail_submit_button).performClick();
        assertEquals("Thank you for your testimonial.", shadowOf(alert("the thank-you dialog")).getMessage().toString());
        JSONObject stored = Device.server.content.items("testimonials").getJSONObject(2);
        assertEquals("Quick alterations too", stored.getString("message"));
        assertEquals("1", stored.getString("location_id"));
        // The count goes from the two seeded testimonials to three. The new one is item 0, so the
        // list is reloaded newest first.
        Device.waitUntil("the new testimonial listed", () -> rows(list).getCount() == 3);
        assertEquals("Quick alterations too", ((Testimonial) rows(list).getItem(0)).getMessage());
        // The thank-you dialog is dismissed first, so the next alert call waits for a new dialog
        // rather than returning this one.
        alert("the thank-you dialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        message.setText("Quick fixes as well");
        // Replacing the first user's stored access_token means the token the app sends no longer
        // matches. The test expects the server to refuse, with the login message.
        Device.server.content.items("users").getJSONObject(0).put("access_token", "signed-in-elsewhere");
        list.findViewById(R.id.testimonail_submit_button).performClick();
        assertEquals("Please login to continue", shadowOf(alert("the refusal")).getMessage().toString());
        // After the refusal, the typed text stays in the field instead of being cleared as after a
        // success.
        assertEquals("kept for another try", "Quick fixes as well", message.getText().toString());

        // Opens feature 1 of the configuration with trigger_id "1". The container activity then
        // starts SingleUpdateActivity for that one testimonial, which the test launches from the
        // recorded intent.
        Activity opened = trigger(1, "1");
        SingleUpdateActivity single = Device.launch(SingleUpdateActivity.class, shadowOf(opened).getNextStartedActivity());
        ListView one = (ListView) single.findViewById(R.id.recent_testimonial_listview);
        Device.waitUntil("the testimonial", () -> one.getChildCount() > 0);
        assertEquals("Best shirts in town", text(one.getChildAt(0), R.id.testimonial_text_listview_item));
    }

    /** A testimonial for a feature that names no store is stored without a location. */
    @Test
    public void testimonialWithoutLocationsIsStored() throws Exception {
        // content.json is a different configuration, whose testimonials feature sits on tab 4 and
        // names no store.
        Device.activate("content.json");
        Device.contentLogin("asha@example.com");
        MainMenuTypeThree home = Device.openHome();
        ListView list = (ListView) tab(home, 4).findViewById(R.id.recent_testimonial_listview);
        // Only waits for an adapter: no row count is assumed for this configuration.
        Device.waitUntil("the testimonials", () -> list.getAdapter() != null);
        testimonialForm(home, list).setText("Quick alterations too");
        list.findViewById(R.id.testimonail_submit_button).performClick();
        assertEquals("Thank you for your testimonial.", shadowOf(alert("the thank-you dialog")).getMessage().toString());
        JSONArray stored = Device.server.content.items("testimonials");
        // optString gives "" both when location_id is absent and when it is empty, so either way
        // of storing no location passes.
        assertEquals("", stored.getJSONObject(stored.length() - 1).optString("location_id"));
    }

    /** A row reused for a post without a picture shows the default avatar, not the picture of the post it showed before. */
    @Test
    public void reusedRowsShowTheirOwnAvatar() throws Exception {
        Device.activate("content2-posts.json");
        MainMenuTypeThree home = Device.openHome();
        // No login is needed to list the reviews, testimonials or public questions.
        ListView reviews = (ListView) tab(home, 0).findViewById(R.id.review_1_listview);
        Device.waitUntil("the reviews", () -> reviews.getChildCount() == 2);
        // Passing the previous row back into getView makes the adapter reuse it, as ListView
        // recycling would. The expected 48 is the default avatar's width.
        assertEquals(48, avatarAfterReuse((position, row) -> rows(reviews).getView(position, row, reviews),
                R.id.review_1_list_item_client_details_name_TextView, R.id.review_1_list_item_client_details_ImageView));
        ListView testimonials = (ListView) tab(home, 1).findViewById(R.id.recent_testimonial_listview);
        Device.waitUntil("the testimonials", () -> testimonials.getAdapter() != null && rows(testimonials).getCount() == 2);
        assertEquals(48, avatarAfterReuse((position, row) -> rows(testimonials).getView(position, row, testimonials),
                R.id.testimonial_name_listview_item, R.id.testimonial_img_listview_item));
        RecyclerView wall = (RecyclerView) tab(home, 2).findViewById(R.id.wall_1_listview);
        // The public wall holds three seeded questions, and its adapter count is checked before
        // rows are bound by hand.
        Device.waitUntil("the public questions", () -> wall.getAdapter() != null && wall.getAdapter().getItemCount() == 3);
        WallAdapter questions = (WallAdapter) wall.getAdapter();
        // One holder is created for the first item's view type and then bound to both positions,
        // so the same item view is reused for two posts.
        RecyclerView.ViewHolder holder = questions.createViewHolder(wall, questions.getItemViewType(0));
        assertEquals(48, avatarAfterReuse((position, row) -> {
            questions.bindViewHolder(holder, position);
            return holder.itemView;
        }, R.id.wall_1_list_item_client_details_name_TextView, R.id.wall_1_list_item_client_details_img_Imageview));
    }

    /**
     * Job 42: the public wall lists questions and takes a new one (not an empty one); the private wall lists
     * the user's own, whose conversation shows, sends, polls the store's replies, and marks a message the server
     * refused with Retry; a question opened by its trigger_id opens its conversation.
     */
    @Test
    public void job42WallAskAndPrivateChat() throws Exception {
        Device.activate("content2-posts.json");
        Device.contentLogin("asha@example.com");
        MainMenuTypeThree home = Device.openHome();
        RecyclerView wall = (RecyclerView) tab(home, 2).findViewById(R.id.wall_1_listview);
        // Besides the adapter count of three, it waits for at least two laid-out children, because
        // the first two are read next.
        Device.waitUntil("the public questions", () -> wall.getAdapter() != null && wall.getAdapter().getItemCount() == 3 && wall.getChildCount() > 1);
        assertEquals("Can I return a gift?", text(wall.getChildAt(0), R.id.wall_1_list_item_UpdateMessage_TextView));
        assertEquals("Do you deliver on weekends?", text(wall.getChildAt(1), R.id.wall_1_list_item_UpdateMessage_TextView));

        // The write_wall menu item starts the ask screen, which the test then launches from the
        // recorded intent.
        shadowOf(home).clickMenuItem(R.id.write_wall);
        WallAskNowActivity ask = Device.launch(WallAskNowActivity.class, shadowOf(home).getNextStartedActivity());
        // Submitting with no text gives the toast, and no question is posted.
        ask.findViewById(R.id.wall_ask_now_submit_button).performClick();
        assertEquals("Error: Please write something!!!", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.ui_midText)).setText("Is parking free?");
        ask.findViewById(R.id.wall_ask_now_submit_button).performClick();
        AlertDialog posted = alert("the posted dialog");
        assertEquals("Your question has been posted.", shadowOf(posted).getMessage().toString());
        posted.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(ask.isFinishing());
        // Index 3 is the fourth question, after the three seeded ones. The public wall sends
        // private as "0", with the store id "2" taken from the configuration.
        JSONObject asked = Device.server.content.items("questions").getJSONObject(3);
        assertEquals("Is parking free?", asked.getString("message"));
        assertEquals("0", asked.getString("private"));
        assertEquals("2", asked.getString("location_id"));

        // Tab 3 is the private wall. It shows only the signed-in user's two questions, in the same
        // RecyclerView layout.
        RecyclerView mine = (RecyclerView) tab(home, 3).findViewById(R.id.wall_1_listview);
        Device.waitUntil("the private questions", () -> mine.getAdapter() != null && mine.getChildCount() == 2);
        assertEquals("Where is my order 1001?", text(mine.getChildAt(0), R.id.wall_1_list_item_UpdateMessage_TextView));
        // The let's-talk area of the first private question starts the conversation screen for it.
        mine.getChildAt(0).findViewById(R.id.wall_1_list_item_buttons_lets_talk_RelativeLayout).performClick();
        LetsTalkActivity talk = Device.launch(LetsTalkActivity.class, shadowOf(home).getNextStartedActivity());
        LinearLayout chat = (LinearLayout) talk.findViewById(R.id.linearLayoutForAddingChat);
        // The conversation starts with its two stored messages, one row each in the LinearLayout.
        Device.waitUntil("the conversation", () -> chat.getChildCount() == 2);
        assertEquals("Me", text(chat.getChildAt(0), R.id.tvlets_talkRowMe_name));
        assertEquals("It ships tomorrow", text(chat.getChildAt(1), R.id.tvlets_talkRowMe));

        ((EditText) talk.findViewById(R.id.etSendComment_lets_talk)).setText("Thanks!");
        talk.findViewById(R.id.btnSend_lets_talk).performClick();
        // Reads the store directly: the seeded two plus the one just sent make three
        // conversations.
        Device.waitUntil("the message sent", () -> Device.server.content.store.optJSONArray("conversations").length() == 3);
        assertEquals("Thanks!", Device.server.content.items("conversations").getJSONObject(2).getString("message"));
        // Appends a reply to the server's conversations as if the store had answered. Nothing in
        // the test pushes it to the app, so only the screen's own polling can bring it in.
        Device.server.content.items("conversations").put(new JSONObject().put("conversation_id", "4").put("question_id", "1")
                .put("message", "You are welcome").put("status", "1").put("added_date", "1714737600").put("app_id", "77"));
        // Four rows: the two seeded messages, the sent "Thanks!" and the polled reply.
        Device.waitUntil("the store's reply, polled", () -> chat.getChildCount() == 4);
        assertEquals("You are welcome", text(chat.getChildAt(3), R.id.tvlets_talkRowMe));

        // Same token swap as for testimonials: the next send is refused, and the row added for it
        // (index 4) shows the failed marker.
        Device.server.content.items("users").getJSONObject(0).put("access_token", "signed-in-elsewhere");
        ((EditText) talk.findViewById(R.id.etSendComment_lets_talk)).setText("Hello?");
        talk.findViewById(R.id.btnSend_lets_talk).performClick();
        AlertDialog retry = alert("the retry dialog");
        assertTrue(chat.getChildAt(4).findViewById(R.id.tvlets_talkRowMe_message_failed).isShown());
        // After the retry dialog's positive button, the failed message is back in the input field
        // for another send.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals("Hello?", ((EditText) talk.findViewById(R.id.etSendComment_lets_talk)).getText().toString());

        // Feature 2 with trigger_id "3". Unlike the testimonial case, the conversation starts
        // asynchronously, so the test peeks until an intent is recorded and then takes it.
        Activity opened = trigger(2, "3");
        Device.waitUntil("the question's conversation opened", () -> shadowOf(opened).peekNextStartedActivity() != null);
        Intent question = shadowOf(opened).getNextStartedActivity();
        assertEquals(LetsTalkActivity.class.getName(), question.getComponent().getClassName());
        // The question reaches the conversation screen as a Serializable WallQuestion under
        // "wallmodel".
        assertEquals("Can I return a gift?", ((WallQuestion) question.getSerializableExtra("wallmodel")).getMessage());
    }

    /** A photo picked from an app that names no file (no _data column in its answer) is posted, with a question as with a review. */
    @Test
    public void photoFromAnAppWithoutFilePathsIsPosted() throws Exception {
        Device.activate("content2-posts.json");
        Device.contentLogin("asha@example.com");
        // The temporary file is left empty, because Photos.openFile only opens it for reading.
        // Only the count of attached images is checked.
        Photos.path = File.createTempFile("photo", ".png").getPath();
        Robolectric.setupContentProvider(Photos.class, "photos");
        Intent picked = new Intent().setData(Uri.parse("content://photos/7"));
        MainMenuTypeThree home = Device.openHome();
        tab(home, 2);
        shadowOf(home).clickMenuItem(R.id.write_wall);
        WallAskNowActivity ask = Device.launch(WallAskNowActivity.class, shadowOf(home).getNextStartedActivity());
        // Calls onActivityResult directly with request code 1, skipping the picker dialog that the
        // review test goes through.
        ask.onActivityResult(1, Activity.RESULT_OK, picked);
        ((EditText) ask.findViewById(R.id.ui_midText)).setText("Is this in stock?");
        ask.findViewById(R.id.wall_ask_now_submit_button).performClick();
        assertEquals("Your question has been posted.", shadowOf(alert("the posted dialog")).getMessage().toString());
        // The question appended after the three seeded ones carries exactly one image, read
        // through the stream.
        assertEquals(1, Device.server.content.items("questions").getJSONObject(3).getJSONArray("images").length());

        // Switches back to the reviews tab before using its write_review menu item.
        tab(home, 0);
        shadowOf(home).clickMenuItem(R.id.write_review);
        AskNowActivity write = Device.launch(AskNowActivity.class, shadowOf(home).getNextStartedActivity());
        write.onActivityResult(1, Activity.RESULT_OK, picked);
        ((RatingBar) write.findViewById(R.id.feedback_list_item_ratingBar)).setRating(5);
        write.findViewById(R.id.ask_now_submit_button).performClick();
        assertEquals("Thank you for your review.", shadowOf(alert("the thank-you dialog")).getMessage().toString());
        // The new review, index 2 after the two seeded ones, also has one image from the
        // stream-only provider.
        assertEquals(1, Device.server.content.items("reviews").getJSONObject(2).getJSONArray("images").length());
    }

    /**
     * Job 43: an enquiry needs no login (but its required fields); a reservation asks for one first, then
     * takes a date and a time from pickers, a store (whose number it offers to call), and is listed.
     */
    @Test
    public void job43ReservationAndEnquiryForms() throws Exception {
        // No login here: the enquiry must go through without one, and the reservation must ask for
        // one.
        Device.activate("content2-forms.json");
        MainMenuTypeThree home = Device.openHome();
        // Tab 1 is the enquiry form. Its rows are name, email and message, with the submit button
        // at row 3.
        ViewGroup enquiry = (ViewGroup) tab(home, 1).findViewById(R.id.reservation_1_LinearLayout);
        type(enquiry, 0, "Meera");
        type(enquiry, 1, "meera@example.com");
        enquiry.getChildAt(3).findViewById(R.id.ui_button).performClick();
        // Name and email alone are refused because the message row is mandatory.
        assertEquals("Error: Please Enter All Mandatory Information", ShadowToast.getTextOfLatestToast());
        type(enquiry, 2, "Do you host parties?");
        enquiry.getChildAt(3).findViewById(R.id.ui_button).performClick();
        alert("the enquiry received").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Index 1 follows the one seeded booking. Without a session, user_id is sent as an empty
        // string.
        JSONObject asked = Device.server.content.items("bookings").getJSONObject(1);
        assertEquals("112", asked.getString("app_feature_id"));
        assertEquals("", asked.getString("user_id"));
        // data_json keeps the rows' order, so index 2 holds the message row's answer.
        assertEquals("Do you host parties?", asked.getJSONArray("data_json").getJSONObject(2).getString("value"));

        // Tab 0 is the reservation form. Its submit button is at row 6.
        View page = tab(home, 0);
        ViewGroup form = (ViewGroup) page.findViewById(R.id.reservation_1_LinearLayout);
        form.getChildAt(6).findViewById(R.id.ui_button).performClick();
        // The reservation's button starts Login1Activity for a result before checking any field.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Login1Activity.class.getName(), login.getComponent().getClassName());
        Device.contentLogin("asha@example.com");
        // The test signs in, then answers the login with RESULT_OK and error "0". The form then
        // runs its field checks, and the empty fields give the toast.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("error", "0"));
        assertEquals("Error: Please Enter All Mandatory Information", ShadowToast.getTextOfLatestToast());

        // Rows: 0 name, 1 phone, 3 the date and time pickers, 4 guests, 5 the store spinner, 6
        // submit. Row 2, the email, is left empty here.
        type(form, 0, "Asha Rao");
        type(form, 1, "9876543210");
        pickDateAndTime(form.getChildAt(3));
        assertEquals("2026-12-24", text(form.getChildAt(3), R.id.ui_datepicker_btn));
        // The time picker's 19:30 is shown in the 12-hour form "07:30 PM".
        assertEquals("07:30 PM", text(form.getChildAt(3), R.id.ui_timepicker_btn));
        type(form, 4, "4");
        ((Spinner) form.getChildAt(5).findViewById(R.id.ui_spinner)).setSelection(1);
        Device.idle();
        ViewGroup contacts = (ViewGroup) page.findViewById(R.id.reservation_contactnumber_LinearLayout);
        assertEquals("02087654321", text(contacts.getChildAt(0), R.id.txtReservClientContactNumber));
        // The call permission is granted before the number is tapped, so the confirmation leads
        // straight to ACTION_CALL.
        shadowOf(Device.app()).grantPermissions("android.permission.CALL_PHONE");
        contacts.getChildAt(0).performClick();
        alert("the call question").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed URI is the shown number with the tel: scheme.
        assertEquals("tel:02087654321", call.getDataString());
        form.getChildAt(6).findViewById(R.id.ui_button).performClick();
        alert("the reservation received").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        // Index 2 follows the seeded booking and the enquiry. It is now sent with user id "1" and
        // store id "2".
        JSONObject booked = Device.server.content.items("bookings").getJSONObject(2);
        assertEquals("1", booked.getString("user_id"));
        assertEquals("2", booked.getString("location_id"));
        JSONArray answers = booked.getJSONArray("data_json");
        assertEquals("2026-12-24", answers.getJSONObject(3).getString("value"));
        assertEquals("07:30 PM", answers.getJSONObject(4).getString("value"));
        // Index 6 of data_json holds the chosen store's name, not its id.
        assertEquals("Harbour Mall", answers.getJSONObject(6).getString("value"));
        // After sending, the date button shows its "Date" label again, so the form was reset.
        assertEquals("Date", text(form.getChildAt(3), R.id.ui_datepicker_btn));


        shadowOf(home).clickMenuItem(R.id.mnu_reservation_history);
        ReservationHistoryActivity history = Device.launch(ReservationHistoryActivity.class, shadowOf(home).getNextStartedActivity());
        ListView bookings = (ListView) history.findViewById(R.id.single_update_listview);
        // The history holds the seeded booking and the new one.
        Device.waitUntil("the bookings", () -> bookings.getAdapter() != null && bookings.getAdapter().getCount() == 2);
        // Position 0 is the new booking: it is listed first, and its fifth row shows the time
        // answer.
        assertEquals("07:30 PM", text(((ViewGroup) bookings.getAdapter().getView(0, null, bookings)).getChildAt(4), R.id.key_value_value_textView));
        ViewGroup seeded = (ViewGroup) bookings.getAdapter().getView(1, null, bookings);
        // The last two rows of a booking give its status and how long ago it was made. For the
        // seeded booking, this is measured in years.
        assertEquals("Confirmed", text(seeded.getChildAt(seeded.getChildCount() - 2), R.id.key_value_value_textView));
        assertTrue(text(seeded.getChildAt(seeded.getChildCount() - 1), R.id.key_value_value_textView).endsWith("Years Ago"));
    }

    /** Job 44: the feedback form, pre-filled with the user's name and email, needs its rating; once sent it shows empty again. */
    @Test
    public void job44FeedbackForm() throws Exception {
        Device.activate("content2-forms.json");
        Device.contentLogin("asha@example.com");
        MainMenuTypeThree home = Device.openHome();
        // Tab 2 is the feedback form. The signed-in user's name and email are pre-filled in rows 0
        // and 1.
        ViewGroup form = (ViewGroup) tab(home, 2).findViewById(R.id.feedback_1_LinearLayout);
        assertEquals("Asha Rao", text(form.getChildAt(0), R.id.ui_editText));
        assertEquals("asha@example.com", text(form.getChildAt(1), R.id.ui_editText));
        // Submitting with only the pre-filled rows is refused, because the rating at row 3 is
        // mandatory.
        form.getChildAt(6).findViewById(R.id.ui_button).performClick();
        assertEquals("Error: Please Enter All Mandatory Information", ShadowToast.getTextOfLatestToast());

        ((RatingBar) form.getChildAt(3).findViewById(R.id.feedback_list_item_ratingBar)).setRating(4);
        type(form, 4, "Quick and friendly");
        ((Spinner) form.getChildAt(5).findViewById(R.id.ui_spinner)).setSelection(1);
        Device.idle();
        form.getChildAt(6).findViewById(R.id.ui_button).performClick();
        AlertDialog thanks = alert("the thank-you dialog");
        assertEquals("Thank you for your feedback.", shadowOf(thanks).getMessage().toString());
        // Index 0: no feedback is seeded, so this is the first item stored.
        JSONObject sent = Device.server.content.items("feedback").getJSONObject(0);
        assertEquals("109", sent.getString("app_feature_id"));
        assertEquals("2", sent.getString("location_id"));
        JSONArray answers = sent.getJSONArray("data_json");
        // data_json indexes 3, 4 and 5 hold the rating as "4.0", the text and the chosen store's
        // name.
        assertEquals("4.0", answers.getJSONObject(3).getString("value"));
        assertEquals("Quick and friendly", answers.getJSONObject(4).getString("value"));
        assertEquals("Harbour Mall", answers.getJSONObject(5).getString("value"));

        // Only dismissing the thank-you dialog resets the form: the text row empties and the
        // rating returns to 0.
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals("", text(form.getChildAt(4), R.id.ui_midText));
        assertEquals(0f, ((RatingBar) form.getChildAt(3).findViewById(R.id.feedback_list_item_ratingBar)).getRating(), 0f);
    }

    /** Job 46: the location page lists the stores with their addresses; a store opens on the map, its arrow gives directions. */
    @Test
    public void job46LocationPageWithDirections() throws Exception {
        Device.activate("content2-posts.json");
        MainMenuTypeThree home = Device.openHome();
        // Tab 4's whole page is the RecyclerView of stores, so the page itself is cast.
        RecyclerView stores = (RecyclerView) tab(home, 4);
        Device.waitUntil("the stores", () -> stores.getChildCount() == 2);
        assertEquals("Harbour Mall", text(stores.getChildAt(1), R.id.google_map_name_textView));
        // The address parts are joined by a comma, a space and a line break.
        assertEquals("12 Main Street, \nPune, MH, \nIndia", text(stores.getChildAt(0), R.id.google_map_address_textView));

        // The second store's arrow starts a maps intent for driving directions to its coordinates.
        stores.getChildAt(1).findViewById(R.id.google_map_direction_imageView).performClick();
        assertEquals("http://maps.google.com/maps?daddr=18.94,72.83&directionsmode=driving", shadowOf(home).getNextStartedActivity().getDataString());
        // The tap is also recorded on the server, which the test sees as a "clicks" key appearing
        // in the store.
        Device.waitUntil("the direction tap logged", () -> Device.server.content.store.has("clicks"));
        // Tapping the first store's row opens a geo: URI whose point and query are both its
        // coordinates.
        stores.getChildAt(0).findViewById(R.id.google_map_item_relativeLayout).performClick();
        assertEquals("geo:18.52,73.85?q=18.52,73.85", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** The reservation form's checks: a phone number of 10 to 13 digits, an email's form, the guests between min and max. */
    @Test
    public void reservationFormChecksPhoneEmailAndGuests() throws Exception {
        Device.activate("content2-forms.json");
        Device.contentLogin("asha@example.com");
        ViewGroup form = (ViewGroup) tab(Device.openHome(), 0).findViewById(R.id.reservation_1_LinearLayout);
        pickDateAndTime(form.getChildAt(3));
        // "987654321" has nine digits, one below the lower bound, so the phone check refuses it
        // first.
        type(form, 1, "987654321");
        type(form, 4, "4");
        View submit = form.getChildAt(6).findViewById(R.id.ui_button);
        submit.performClick();
        assertEquals("Error: Please enter valid phone number.", ShadowToast.getTextOfLatestToast());
        // "+919876543210" has twelve digits after the plus sign, within 10 to 13, so the email
        // check comes next and "asha@" fails it.
        type(form, 1, "+919876543210");
        type(form, 2, "asha@");
        submit.performClick();
        assertEquals("Error: Please enter valid Email-Id.", ShadowToast.getTextOfLatestToast());
        // An empty email passes: the form checks the email's format only when one is given.
        type(form, 2, "");
        type(form, 4, "11");
        submit.performClick();
        // 11 exceeds the maximum of 10, so the guests check refuses it.
        assertEquals("Error: Please enter Guests  between 1 and 10", ShadowToast.getTextOfLatestToast());
        // Still only the seeded booking: none of the refused submissions reached the server.
        assertEquals(1, Device.server.content.items("bookings").length());
        // 10 is accepted, so the upper bound is inclusive.
        type(form, 4, "10");
        submit.performClick();
        alert("the reservation received");
        // The phone is stored as typed, plus sign included.
        assertEquals("+919876543210", Device.server.content.items("bookings").getJSONObject(1).getJSONArray("data_json").getJSONObject(1).getString("value"));
    }

    /** The feedback form's checks: a required email in its form, an optional phone number only when given. */
    @Test
    public void feedbackFormChecksEmailAndPhone() throws Exception {
        Device.activate("content2-forms.json");
        // No login, so the name and email rows start empty and are typed in.
        ViewGroup form = (ViewGroup) tab(Device.openHome(), 2).findViewById(R.id.feedback_1_LinearLayout);
        type(form, 0, "Meera");
        // Without an "@", the address fails the required email's format check.
        type(form, 1, "meera.example.com");
        ((RatingBar) form.getChildAt(3).findViewById(R.id.feedback_list_item_ratingBar)).setRating(5);
        View submit = form.getChildAt(6).findViewById(R.id.ui_button);
        submit.performClick();
        assertEquals("Error: Please enter valid Email-Id.", ShadowToast.getTextOfLatestToast());
        type(form, 1, "meera@example.com");
        // A phone number, when given, must consist of digits. "98765-phone" fails that check.
        type(form, 2, "98765-phone");
        submit.performClick();
        assertEquals("Error: Please enter valid phone number.", ShadowToast.getTextOfLatestToast());
        // Both refusals happened before sending: no feedback was stored.
        assertEquals(0, Device.server.content.items("feedback").length());
    }

    /** Without a content session, writing a review and the private wall open the login; once logged in, the private wall loads. */
    @Test
    public void withoutASessionReviewAndPrivateWallAskForTheLogin() throws Exception {
        Device.activate("content2-posts.json");
        MainMenuTypeThree home = Device.openHome();
        // Without a session, the review screen still opens. The login is asked for only when
        // submitting.
        shadowOf(home).clickMenuItem(R.id.write_review);
        AskNowActivity write = Device.launch(AskNowActivity.class, shadowOf(home).getNextStartedActivity());
        ((RatingBar) write.findViewById(R.id.feedback_list_item_ratingBar)).setRating(3);
        // With a rating set and no session, submitting starts Login1Activity for a result from the
        // review screen.
        write.findViewById(R.id.ask_now_submit_button).performClick();
        assertEquals(Login1Activity.class.getName(), shadowOf(write).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Simply showing the private wall tab starts the login for a result, this time from the
        // home activity.
        RecyclerView mine = (RecyclerView) tab(home, 3).findViewById(R.id.wall_1_listview);
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Login1Activity.class.getName(), login.getComponent().getClassName());
        Device.contentLogin("asha@example.com");
        // The test signs in, then answers the login with RESULT_OK and error "0". The private wall
        // then loads the user's two questions.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("error", "0"));
        Device.waitUntil("the private questions", () -> mine.getChildCount() == 2);
        // The two seeded reviews remain the only ones, so the review attempted without a session
        // was never sent.
        assertEquals(2, Device.server.content.items("reviews").length());
    }

    /** The tab menu as Device.openHome starts it, kept as a controller so that a test can leave and come back. */
    private static ActivityController<MainMenuTypeThree> home() {
        // The home activity receives the start feature's JSON as its feature_json extra.
        Intent intent = new Intent(Device.app(), MainMenuTypeThree.class);
        intent.putExtra("feature_json", PlobalFunctions.getInstance(Device.app()).getFeatureJson(AppGlobals.settings.getStartFeature()));
        // Device.controller returns the controller, so the caller can drive the activity's
        // lifecycle itself.
        return Device.controller(MainMenuTypeThree.class, intent);
    }

    /** Opens a feature of content2-posts.json at a trigger (its item's id), as a notification's tap does. */
    private static Activity trigger(int feature, String id) throws Exception {
        // Reads the raw configuration and takes entry number feature of app.features_json.
        JSONObject json = new JSONObject(Device.config("content2-posts.json")).getJSONObject("app").getJSONArray("features_json").getJSONObject(feature);
        // JSONObject.put returns the same object, so trigger_id is added in place. The whole
        // feature is passed as a string under feature_details.
        return Device.launch(MainMenuContainerActivity.class, new Intent().putExtra("feature_details", json.put("trigger_id", id).toString()));
    }

    /** Taps the tab at that position, as a user switches features, and gives the page it shows. */
    private static View tab(MainMenuTypeThree home, int position) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(position).performClick();
        // Idles so the tab click's page change and the fragment's creation complete before the
        // cached fragment is read.
        Device.idle();
        // Returns the page view of the fragment the pager adapter cached for that position.
        return ((FeaturePagerAdapter) ((ViewPager) home.findViewById(R.id.mainViewpager)).getAdapter()).getCachedFragment(position).getView();
    }

    /**
     * Shows Asha's post (the one with a picture) in a row until its picture is in, then Ravi's (none) in the same row:
     * the width of the avatar that the row shows then. The default avatar is 48 px wide, the stand-in's pictures 1 px.
     */
    private static int avatarAfterReuse(BiFunction<Integer, View, View> bind, int nameId, int avatarId) {
        // Position 0 with a null row makes the adapter create the row that every later bind
        // reuses.
        View row = bind.apply(0, null);
        // Finds which of the two positions holds the post with a picture, by the poster's name.
        // For example, if row 0 shows another name, pictured is 1.
        int pictured = text(row, nameId).equals("Asha Rao") ? 0 : 1;
        // Binds the pictured post into the same row. The avatar view is found once and reused,
        // since the row is the same.
        ImageView avatar = (ImageView) bind.apply(pictured, row).findViewById(avatarId);
        // Steps the main looper 50 ms at a time until the avatar is no longer 48 px wide, the
        // default avatar's width, meaning the picture has arrived.
        Device.waitUntil("the picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return avatar.getDrawable().getIntrinsicWidth() != 48;
        });
        // 1 - pictured is the other position, so with pictured 1, position 0 is bound next.
        bind.apply(1 - pictured, row);
        // Waits 500 ms, so any late picture load for the earlier post would land before the width
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return avatar.getDrawable().getIntrinsicWidth();
    }

    /** Sets a reservation's date and time with their pickers: 24 December 2026, 19:30. */
    private static void pickDateAndTime(View pickers) {
        // The date button opens an AlertDialog holding a DatePicker.
        pickers.findViewById(R.id.ui_datepicker_btn).performClick();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.ui_datePicker)).updateDate(2026, 11, 24);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pickers.findViewById(R.id.ui_timepicker_btn).performClick();
        // The time button opens a TimePickerDialog, which is now the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(19, 30);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the buttons' texts are updated before the caller reads them.
        Device.idle();
    }

    /** Types into the text field of a form's row. */
    private static void type(ViewGroup form, int row, String text) {
        // A row holds either a single-line ui_editText or a ui_midText field. The other id is
        // tried when the first is absent.
        View field = form.getChildAt(row).findViewById(R.id.ui_editText);
        ((EditText) (field != null ? field : form.getChildAt(row).findViewById(R.id.ui_midText))).setText(text);
    }

    /** Waits for the app's next message dialog (not the progress dialog shown while a task runs). */
    private static AlertDialog alert(String what) {
        // ProgressDialog is itself an AlertDialog, so it is excluded explicitly. isShowing keeps
        // an already dismissed dialog from being returned.
        Device.waitUntil(what, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the testimonial form from the menu and gives its text field the focus. */
    private static EditText testimonialForm(MainMenuTypeThree home, ListView list) {
        // The write_testimonial menu item shows the form inside the testimonials list.
        shadowOf(home).clickMenuItem(R.id.mnu_write_testimonial);
        Device.idle();
        EditText message = (EditText) list.findViewById(R.id.testimonial_text_edittext);
        message.requestFocus();
        // Focus is set on the shadow activity as well, so getCurrentFocus returns the field, as
        // after a real tap.
        shadowOf(home).setCurrentFocus(message);
        return message;
    }

    /** A list's own rows, without the header and footer views a ListView adds. */
    private static ListAdapter rows(ListView list) {
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter.
        // Unwrapping keeps counts and positions to the items alone.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Reads the text of the TextView with that id inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** An app that shares a picked photo as a stream only: its answer names the photo but has no file path. */
    public static class Photos extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The answer has only a _display_name column and no _data, so an app reading the path
            // gets none.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"photo.png"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the shared path read-only. This stream is the only way the app can get the
            // photo's bytes.
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** The phone's media store as the gallery pick reads it: each image's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so a test can set it before Robolectric creates the provider. Photos reads the
         * same field.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded successfully.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are all ignored. The single _data row holds whatever
            // path is at the time of the query.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: inserting returns no URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Always reports zero rows deleted.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Always reports zero rows updated.
            return 0;
        }
    }
}
