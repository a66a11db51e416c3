/*
 * Robolectric tests of the Story tab, tab index 1, whose list comes from /app/story.json on
 * TestServer: one checks the rows built from a stories array, the other checks that a bad reply
 * shows the load toast only while the screen is open.
 */
package com.selteza.united;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    @Test
    public void tabShowsARowAStory() throws Exception {
        TestServer.start();
        // The second story has no image, yet its row is still expected.
        TestServer.bodies.put("/app/story.json", "{\"stories\":[{\"title\":\"First met\",\"description\":\"At school\","
                + "\"image\":\"http://localhost:8080/s.png\"},{\"title\":\"Engaged\",\"description\":\"In Bali\"}]}");
        KRMainActivity main = TestServer.showTab(1);
        ListView list = main.getSupportFragmentManager().findFragmentByTag("Story").getView().findViewById(R.id.list_view);
        // Each story gives one row, with no header rows, so two stories give a count of 2.
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Engaged", ((TextView) row.findViewById(R.id.title_label)).getText().toString());
        assertEquals("In Bali", ((TextView) row.findViewById(R.id.description_label)).getText().toString());
    }

    @Test
    public void failedLoadShowsTheToastUnlessTheScreenHasClosed() throws Exception {
        TestServer.start();
        // Served with status 200, so the failure comes from the body not being JSON.
        TestServer.bodies.put("/app/story.json", "not json");
        TestServer.showTab(1);
        TestServer.await(() -> "Oops, there is an issue getting the data..".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        TestServer.closeTabBeforeTheReply(1);
        assertNull(ShadowToast.getLatestToast());
    }
}
