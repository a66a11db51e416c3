/*
 * Robolectric tests of the More tab, tab index 3 of KRMainActivity, whose list is filled from
 * /app/vendor.json served by TestServer. setUp stores a reply with three contacts, one ceremony
 * vendor, two reception vendors and a suksema object. It then opens the tab, takes list_view from
 * the fragment tagged More and waits for the rows. The tests read rows through the adapter, click
 * rows and buttons, and check started intents through the activity's Robolectric shadow and toasts
 * through ShadowToast. The addresses, phone number, website and map coordinates they expect are
 * not in the reply, so the app supplies them.
 */
package com.selteza.united;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Template for one contact item, where %s becomes the title: String.format(CONTACT, "Mobile")
     * gives an item titled Mobile, with an empty link and an image on the test server's port 8080.
     */
    private static final String CONTACT = "{\"title\":\"%s\",\"subtitle\":\"s\",\"clickable\":true,\"link\":\"\",\"image\":\"http://localhost:8080/i.png\"}";
    /**
     * Same as CONTACT except that clickable is false; used for the ceremony and reception vendors.
     */
    private static final String VENDOR = "{\"title\":\"%s\",\"subtitle\":\"s\",\"clickable\":false,\"link\":\"\",\"image\":\"http://localhost:8080/i.png\"}";
    private KRMainActivity main;
    /**
     * Set in setUp and reassigned by tests that open a second screen, so row and title read the
     * list of the latest screen.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // start empties bodies and requests and resets the delay to 0, so no reply or request from
        // an earlier test carries over.
        TestServer.start();
        TestServer.bodies.put("/app/vendor.json", "{\"contact\":[" + String.format(CONTACT, "Mobile") + ","
                + String.format(CONTACT, "Email") + "," + String.format(CONTACT, "Website") + "],\"ceremony\":["
                + String.format(VENDOR, "Catering") + "],\"reception\":[" + String.format(VENDOR, "Building") + ","
                + String.format(VENDOR, "Hotel") + "],\"suksema\":{\"title\":\"Thanks\",\"subtitle\":\"s\",\"knr\":\"k\"}}");
        main = TestServer.showTab(3);
        list = main.getSupportFragmentManager().findFragmentByTag("More").getView().findViewById(R.id.list_view);
        // Eight rows with the ceremony venue shown: the venue row, the Contact Information header,
        // three contacts, the Ceremony Vendors header, Catering, and one row without title_label.
        // await gives up after 500 polls of 10 ms each.
        TestServer.await(() -> list.getAdapter().getCount() == 8);
    }

    private View row(int position) {
        // Passing null as the convertView leaves the adapter no view to reuse, so each call builds
        // a fresh row and clicks on it reach that row's own listeners.
        return list.getAdapter().getView(position, null, list);
    }

    private String title(int position) {
        TextView label = row(position).findViewById(R.id.title_label);
        // Null marks a row that has no title_label, as the last entry of the titles array expects.
        return label == null ? null : label.getText().toString();
    }

    @Test
    public void listShowsTheVenueContactsAndVendorsAndTheToggleSwitchesVenue() {
        assertEquals("Jl. Raya Besakih, Rendang, Karangasem, Bali", ((TextView) row(0).findViewById(R.id.venue_label)).getText());
        String[] titles = {"Contact Information", "Mobile", "Email", "Website", "Ceremony Vendors", "Catering", null};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], title(i + 1));
        }

        // Switching to reception swaps one ceremony vendor for two reception vendors, so the count
        // goes from 8 to 9, and Hotel lands at position 7.
        row(0).findViewById(R.id.reception_button).performClick();
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("Wisma Kemenpora, Senayan, Jakarta", ((TextView) row(0).findViewById(R.id.venue_label)).getText());
        assertEquals("Reception Vendors", title(5));
        assertEquals("Hotel", title(7));
    }

    @Test
    public void emailAndWebsiteRowsStartTheirIntents() {
        // Position 3 is the Email row; the list's item listener gets 3 as both position and id.
        list.performItemClick(null, 3, 3);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        list.performItemClick(null, 4, 4);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://wedding.example"), browser.getData());
    }

    @Test
    public void mobileAsksForThePermissionThenDialsWhenAllowed() {
        // Position 2 is Mobile. Without CALL_PHONE granted, the click asks for it, which
        // Robolectric records as a started activity with the permission request action.
        list.performItemClick(null, 2, 2);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The test grants the permission and delivers the result itself, using the recorded
        // request code, then expects the call intent that follows.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:+620000000000"), call.getData());

        // With the permission now held, a second tap dials at once, with no new request.
        list.performItemClick(null, 2, 2);
        assertEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void venueTapOpensMapsWhereItResolvesElseShowsAToast() {
        // Nothing in Robolectric's package manager resolves the maps intent yet, so no activity
        // starts and the toast shows instead.
        row(0).findViewById(R.id.venue_layout).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Direction is not available", ShadowToast.getTextOfLatestToast());

        Intent maps = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=-8.373583,115.430257"))
                .setPackage("com.google.android.apps.maps");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.google.android.apps.maps";
        info.activityInfo.name = "Maps";
        // Registering a ResolveInfo for this exact intent makes it resolvable, so the next tap,
        // this time on view_venue_label, starts it; only the data URI is compared.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(maps, info);
        row(0).findViewById(R.id.view_venue_label).performClick();
        assertEquals(maps.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void replyWithoutTheThanksObjectStillListsTheRows() throws Exception {
        String body = TestServer.bodies.get("/app/vendor.json");
        // Cuts the body just before ,"suksema" and closes the object, leaving only the contact,
        // ceremony and reception arrays; the list must still reach 8 rows.
        TestServer.bodies.put("/app/vendor.json", body.substring(0, body.indexOf(",\"suksema\"")) + "}");
        list = TestServer.showTab(3).getSupportFragmentManager().findFragmentByTag("More").getView().findViewById(R.id.list_view);
        TestServer.await(() -> list.getAdapter().getCount() == 8);
        assertNotNull(row(7));
    }

    @Test
    public void failedLoadShowsTheToastUnlessTheScreenHasClosed() throws Exception {
        // With no bodies set, the server answers vendor.json with a 404, which the screen reports
        // with the load toast.
        TestServer.bodies.clear();
        list = TestServer.showTab(3).getSupportFragmentManager().findFragmentByTag("More").getView().findViewById(R.id.list_view);
        TestServer.await(() -> "Oops, there is an issue getting the data..".equals(ShadowToast.getTextOfLatestToast()));

        row(0).findViewById(R.id.reception_button).performClick();
        // With no items loaded, the rows are the venue row, Contact Information and Reception
        // Vendors, so the header sits at position 2, and a row 3 still exists.
        assertEquals("Reception Vendors", title(2));
        assertNotNull(row(3));

        // Clearing the recorded toasts lets the assertion below catch any toast from the closed
        // screen.
        ShadowToast.reset();
        // Opens another screen with a 500 ms reply delay and destroys it before the 404 reply is
        // handled.
        TestServer.closeTabBeforeTheReply(3);
        assertNull(ShadowToast.getLatestToast());
    }
}
