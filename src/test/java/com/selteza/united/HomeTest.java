/*
 * Robolectric tests of the Home tab's list and of the countdown screen it opens. setUp starts the
 * test server, creates the main screen and keeps the Home list. row builds a fresh row view from
 * that list's adapter, and submit fills the RSVP form in row 5 and taps its button. Requests that
 * reach the server are read back from TestServer.requests as method, path, content type and body.
 */
package com.selteza.united;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private KRMainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        main = Robolectric.setupActivity(KRMainActivity.class);
        // Lets callbacks posted to the main looper run before the fragment's view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list = main.getSupportFragmentManager().findFragmentByTag("Home").getView().findViewById(R.id.list_view);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private void submit(String name, String email) {
        View form = row(5);
        ((EditText) form.findViewById(R.id.name_field)).setText(name);
        ((EditText) form.findViewById(R.id.email_field)).setText(email);
        form.findViewById(R.id.attending_button).performClick();
    }

    /**
     * Returns the first view in the dialog's window whose text matches, or null, so a test can
     * wait for a button before clicking it.
     */
    private static View findText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void listHoldsSixRowsAndTheHeaderShowsThePassedWeddingAndOpensTheCountdown() {
        assertEquals(6, list.getAdapter().getCount());
        View header = row(0);
        // The ceremony time has passed, so the header shows the married label instead of the
        // countdown.
        assertEquals(View.GONE, header.findViewById(R.id.count_down_layout).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.getting_married_label).getVisibility());

        list.performItemClick(header, 0, 0);
        assertEquals(KRCountDownActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        FragmentManager manager = main.getSupportFragmentManager();
        Fragment home = manager.findFragmentByTag("Home");
        // Detaching and attaching the fragment rebuilds its view, and the list must still hold six
        // rows rather than a second set.
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        assertEquals(6, ((ListView) home.getView().findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void calendarButtonsOpenTheCalendarPrefilled() throws Exception {
        // Expected times are parsed in the default time zone and compared as milliseconds with the
        // intent's extras.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        int[] buttons = {R.id.ceremony_button, R.id.reception_button};
        String[][] expected = {{"2018-08-16 09:00", "2018-08-16 15:00", "Adi & Sari Wedding Ceremony"},
                {"2018-09-01 19:00", "2018-09-01 21:00", "Adi & Sari Wedding Reception"}};
        for (int i = 0; i < buttons.length; i++) {
            // Row 2 holds both buttons; each click must send an insert intent for a calendar event
            // with the given begin, end and title.
            row(2).findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSERT, intent.getAction());
            assertEquals(CalendarContract.Events.CONTENT_URI, intent.getData());
            assertEquals(format.parse(expected[i][0]).getTime(), intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
            assertEquals(format.parse(expected[i][1]).getTime(), intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
            assertEquals(expected[i][2], intent.getStringExtra(CalendarContract.Events.TITLE));
        }
    }

    @Test
    public void rsvpRefusesAMissingNameOrEmailAndAMalformedEmail() throws Exception {
        // Each pair breaks one rule (no name, an email of only a space, an email without a dot
        // after the at sign) and is matched to its toast by index.
        String[][] inputs = {{"", "ann@example.com"}, {"Ann", " "}, {"Ann", "ann@example"}};
        String[] toasts = {"Please enter your name", "Please enter your email", "Please enter valid email address"};
        for (int i = 0; i < inputs.length; i++) {
            submit(inputs[i][0], inputs[i][1]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Gives any request thread time to reach the server before checking that none was sent.
        Thread.sleep(200);
        assertTrue(TestServer.requests.isEmpty());
    }

    @Test
    public void goodRsvpIsSentAndTheThankYouButtonClearsTheForm() throws Exception {
        TestServer.bodies.put("/app/attendee", "{\"status\":0}");
        submit("Ann", "ann@example.com");
        // Waits until the thank-you dialog with its OKAY button is up, which follows a status of
        // 0.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog(), "OKAY") != null);
        // The posted body carries the name, the email and a device value of Android.
        assertEquals("POST /app/attendee application/json {\"name\":\"Ann\",\"email\":\"ann@example.com\",\"device\":\"Android\"}",
                TestServer.requests.get(0));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // OKAY must close the dialog and empty both form fields.
        findText(dialog, "OKAY").performClick();
        assertFalse(dialog.isShowing());
        View form = row(5);
        assertEquals("", ((TextView) form.findViewById(R.id.name_field)).getText().toString());
        assertEquals("", ((TextView) form.findViewById(R.id.email_field)).getText().toString());
    }

    @Test
    public void refusedRsvpShowsTheErrorToastUnlessTheScreenHasClosed() throws Exception {
        TestServer.bodies.put("/app/attendee", "{\"status\":1}");
        submit("Ann", "ann@example.com");
        TestServer.await(() -> "Oops, sorry, but we have problem!".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // With replies held back, the second screen closes before its refusal arrives, and no
        // toast may follow.
        TestServer.delay = 500;
        ActivityController<KRMainActivity> controller = Robolectric.buildActivity(KRMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        list = controller.get().getSupportFragmentManager().findFragmentByTag("Home").getView().findViewById(R.id.list_view);
        submit("Ann", "ann@example.com");
        TestServer.closeBeforeTheReply(controller);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void countdownScreenChangesItsPictureToAGalleryPhotoAtAFiveMinuteMark() throws Exception {
        TestServer.bodies.put("/app/gallery.json", "{\"galleries\":[" + GalleryTest.DAY + "]}");
        KRCountDownActivity countdown = Robolectric.setupActivity(KRCountDownActivity.class);
        assertEquals(View.VISIBLE, countdown.findViewById(R.id.getting_married_label).getVisibility());
        // The screen's first request is the gallery list; waiting for it and then idling lets its
        // reply be handled.
        TestServer.await(() -> TestServer.requests.size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither 4 minutes 0 seconds nor 5 minutes 1 second may start a photo download, so the
        // request count stays 1.
        countdown.onValueUpdated(0, 0, 4, 0);
        countdown.onValueUpdated(0, 0, 5, 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TestServer.requests.size());
        // Repeats the 5 minutes 0 seconds mark until one of DAY's photo URLs is fetched.
        TestServer.await(() -> {
            countdown.onValueUpdated(0, 0, 5, 0);
            return TestServer.requests.stream().anyMatch(r -> r.startsWith("GET /a.png") || r.startsWith("GET /b.png"));
        });
    }
}
