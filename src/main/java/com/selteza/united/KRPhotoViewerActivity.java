/*
 * onCreate reads the RKGalleryItem extra, titles the screen with it and keeps its photo list in
 * photoList. The inner pager adapter reads that list both for the page count and for each page's
 * image URL. The pager is then moved to the "position" extra, and the up arrow finishes the
 * screen.
 */
package com.selteza.united;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selteza.united.model.RKGalleryItem;
import com.selteza.united.model.RKPhoto;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows the photos of one gallery, one a page, starting at the tapped position.
 */
public class KRPhotoViewerActivity extends AppCompatActivity {
    private List<RKPhoto> photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        // getSupportActionBar() returns null when the theme has no action bar, so the up arrow is
        // only set when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        RKGalleryItem galleryItem = getIntent().getParcelableExtra("extra_gallery_item");
        setTitle(galleryItem.getTitle());
        photoList = galleryItem.getPhotos();

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new RKPhotoPagerAdapter());
        // Without the extra the pager starts at page 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class RKPhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // whole test.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(KRPhotoViewerActivity.this);
            // Picasso fills the view asynchronously and shows the placeholder until the photo
            // arrives; the application context keeps the load from holding the activity.
            Picasso.with(getApplicationContext())
                    .load(photoList.get(position).getUrl())
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
