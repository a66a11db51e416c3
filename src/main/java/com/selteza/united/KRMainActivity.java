/*
 * Hosts four screens under a bottom navigation bar and swaps them into the content container by
 * tab position. Tab 0 shows home, 1 the story, 2 the galleries and 3 the venue details, each with
 * its own title. Reselecting a tab does nothing.
 */
package com.selteza.united;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.selteza.united.fragment.KRGalleryFragment;
import com.selteza.united.fragment.KRHomeFragment;
import com.selteza.united.fragment.KRMoreFragment;
import com.selteza.united.fragment.KRStoryFragment;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

public class KRMainActivity extends AppCompatActivity implements BottomNavigation.OnMenuItemSelectionListener {
    private BottomNavigation bottomNavigation;
    private KRStoryFragment storyFragment;
    private KRGalleryFragment galleryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.bottom_nav);
        bottomNavigation.setOnMenuItemClickListener(this);
        // Tab 0 is marked selected and the home fragment is then shown directly, so the first
        // screen does not depend on a selection callback.
        bottomNavigation.setSelectedIndex(0, true);
        setTitle("Wedding");
        showHomeFragment();
    }

    @Override
    public void onMenuItemSelect(int itemId, int position,  boolean fromUser) {
        if (position == 0) {
            setTitle("Wedding");
            showHomeFragment();
        } else if(position == 1) {
            setTitle("Our Story");
            showStoryFragment();
        } else if(position == 2) {
            setTitle("Best Moments");
            showGalleryFragment();
        } else if (position == 3) {
            setTitle("Venue and More");
            showMoreFragment();
        }
    }

    @Override
    public void onMenuItemReselect(int itemId, int position,  boolean fromUser) {

    }

    /**
     * Closes the activity directly, so the entries the show methods add to the back stack are
     * never popped by the back key.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Home is rebuilt on every selection, so it starts from a fresh state each time.
     */
    private void showHomeFragment() {
        Fragment homeFragment = new KRHomeFragment();
        Bundle args = new Bundle();
        homeFragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, homeFragment, "Home")
                .addToBackStack("Home")
                .commit();
    }

    private void showStoryFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Story and gallery reuse the instance the fragment manager still holds under their tag,
        // and create a new one only when none is found.
        storyFragment = (KRStoryFragment)fragmentManager.findFragmentByTag("Story");
        if (storyFragment == null) {
            storyFragment = new KRStoryFragment();
        }
        Bundle args = new Bundle();
        storyFragment.setArguments(args);
        fragmentManager.beginTransaction()
                .replace(R.id.content, storyFragment, "Story")
                .addToBackStack("Story")
                .commit();
    }

    private void showGalleryFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        galleryFragment = (KRGalleryFragment)fragmentManager.findFragmentByTag("Gallery");
        if(galleryFragment == null) {
            galleryFragment = new KRGalleryFragment();
        }
        Bundle args = new Bundle();
        galleryFragment.setArguments(args);
        fragmentManager.beginTransaction()
                .replace(R.id.content, galleryFragment, "Gallery")
                .addToBackStack("Gallery")
                .commit();
    }

    /**
     * Like home, a new fragment with empty arguments replaces the content on each selection.
     */
    private void showMoreFragment() {
        Fragment moreFragment = new KRMoreFragment();
        Bundle args = new Bundle();
        moreFragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, moreFragment, "More")
                .addToBackStack("More")
                .commit();
    }
}
