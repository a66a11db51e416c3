/*
 * Robolectric tests of start-up: the splash screen must hand over to the main screen and close,
 * and the main screen's bottom navigation must show each tab's fragment under that tab's title.
 */
package com.selteza.united;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashStartsMainScreenAndFinishes() {
        KRSplashActivity splash = Robolectric.setupActivity(KRSplashActivity.class);
        // Robolectric records started intents instead of launching them; this reads the one the
        // splash screen sent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(KRMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsHomeThenEachTabUnderItsTitleAgainOnReturn() throws Exception {
        TestServer.start();
        KRMainActivity main = Robolectric.setupActivity(KRMainActivity.class);
        // Runs the tasks waiting on the main looper, such as fragment transactions, before the
        // title is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wedding", main.getTitle().toString());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Home"));

        BottomNavigation nav = main.findViewById(R.id.bottom_nav);
        // The three arrays are read by the same index: selecting position 1 must show the Story
        // fragment titled "Our Story". The tour then returns to Home and revisits two tabs.
        String[] tags = {"Story", "Gallery", "More", "Home", "Story", "Gallery"};
        String[] titles = {"Our Story", "Best Moments", "Venue and More", "Wedding", "Our Story",
                "Best Moments"};
        int[] positions = {1, 2, 3, 0, 1, 2};
        for (int i = 0; i < tags.length; i++) {
            nav.setSelectedIndex(positions[i], true);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], main.getTitle().toString());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
        }
    }
}
