/*
 * Robolectric tests of the gallery flow. They check that the gallery tab lists what the test
 * server returns, that load and parse failures show a toast, that the gallery screen shows a grid
 * or an empty message, and that the viewer opens on the tapped photo. DAY and EMPTY are gallery
 * JSON texts that galleryIntent turns into the RKGalleryItem extra the screens read.
 */
package com.selteza.united;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.gson.Gson;
import com.selteza.united.model.RKGalleryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Two photos and a photo count of 2; EMPTY has no photos and no preview image.
     */
    static final String DAY = "{\"title\":\"Day\",\"description\":\"Vows\",\"previewImage\":\"http://localhost:8080/p.png\","
            + "\"numPhoto\":2,\"photos\":[{\"url\":\"http://localhost:8080/a.png\"},{\"url\":\"http://localhost:8080/b.png\"}]}";
    static final String EMPTY = "{\"title\":\"Empty\",\"description\":\"None\",\"numPhoto\":0,\"photos\":[]}";

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Skips the network: Gson builds the gallery from JSON and it is put into the intent under the
     * key the screens read.
     */
    private static Intent galleryIntent(Class<?> activity, String json) {
        return new Intent(RuntimeEnvironment.getApplication(), activity)
                .putExtra("extra_gallery_item", new Gson().fromJson(json, RKGalleryItem.class));
    }

    @Test
    public void tabListsTheGalleriesAndATapOpensOne() throws Exception {
        TestServer.start();
        TestServer.bodies.put("/app/gallery.json", "{\"galleries\":[" + DAY + "," + EMPTY + "]}");
        KRMainActivity main = TestServer.showTab(2);
        ListView list = main.getSupportFragmentManager().findFragmentByTag("Gallery").getView().findViewById(R.id.list_view);
        // Two galleries give a count of 3, so one row sits ahead of them and the first gallery is
        // at position 1.
        TestServer.await(() -> list.getAdapter().getCount() == 3);

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Day", text(row, R.id.title_label));
        assertEquals("Vows", text(row, R.id.description_label));
        assertEquals("2 Photos", text(row, R.id.num_photo_label));
        assertEquals("0 Photos", text(list.getAdapter().getView(2, null, list), R.id.num_photo_label));

        // Clicking position 1 must start the gallery screen with that row's gallery as its extra.
        list.performItemClick(row, 1, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(KRGalleryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Day", ((RKGalleryItem) started.getParcelableExtra("extra_gallery_item")).getTitle());
    }

    @Test
    public void failedLoadShowsTheToastUnlessTheScreenHasClosed() throws Exception {
        TestServer.start();
        TestServer.showTab(2);
        // No body is set for the gallery path here, so the load is expected to end in the failure
        // toast.
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Oops, there is an issue getting the data..", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A second load whose screen closes before the reply arrives must not show a toast.
        TestServer.closeTabBeforeTheReply(2);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void malformedEntryShowsTheToastAndTheGalleriesBeforeIt() throws Exception {
        TestServer.start();
        // The second entry is the number 5, not an object, so parsing stops after DAY with a
        // JSONException.
        TestServer.bodies.put("/app/gallery.json", "{\"galleries\":[" + DAY + ",5]}");
        KRMainActivity main = TestServer.showTab(2);
        ListView list = main.getSupportFragmentManager().findFragmentByTag("Gallery").getView().findViewById(R.id.list_view);
        TestServer.await(() -> ShadowToast.getLatestToast() != null);

        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Even after the error, the first gallery's row still reads Day.
        assertEquals("Day", text(list.getAdapter().getView(1, null, list), R.id.title_label));
    }

    @Test
    public void galleryScreenShowsACellAPhotoAndATapOpensTheViewer() {
        KRGalleryActivity activity = Robolectric.buildActivity(KRGalleryActivity.class,
                galleryIntent(KRGalleryActivity.class, DAY)).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals("Day", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_photo_layout).getVisibility());
        // The grid's adapter is wrapped, and the wrapped adapter holds one cell per photo.
        assertEquals(2, ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount());

        // A header row fills the first numColumns positions, so with 3 columns position 4 is the
        // second photo, expected as position extra 1.
        grid.performItemClick(null, grid.getNumColumns() + 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KRPhotoViewerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
        assertNotNull(started.getParcelableExtra("extra_gallery_item"));
    }

    @Test
    public void emptyGalleryShowsTheNoPhotoMessage() {
        KRGalleryActivity activity = Robolectric.buildActivity(KRGalleryActivity.class,
                galleryIntent(KRGalleryActivity.class, EMPTY)).setup().get();
        // With no photos, the no-photo layout is shown instead of the grid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_photo_layout).getVisibility());
    }

    @Test
    public void viewerOpensOnTheTappedPhotoWithAPageEach() {
        KRPhotoViewerActivity viewer = Robolectric.buildActivity(KRPhotoViewerActivity.class,
                galleryIntent(KRPhotoViewerActivity.class, DAY).putExtra("position", 1)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        // Each photo gets a page, and the pager starts on the one passed in.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Day", viewer.getTitle().toString());
    }
}
