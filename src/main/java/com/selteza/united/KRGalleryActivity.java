/*
 * Shows every photo of one gallery as a grid under a header that carries the gallery description.
 * The RKGalleryItem comes from the extra_gallery_item intent extra; it sets the title, and its
 * photo list backs the inner adapter. Tapping a cell opens KRPhotoViewerActivity with the same
 * gallery and the tapped position. The Up button closes the screen.
 */
package com.selteza.united;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selteza.united.model.RKGalleryItem;
import com.selteza.united.model.RKPhoto;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.List;

public class KRGalleryActivity extends AppCompatActivity {
    private RKGalleryAdapter adapter;
    private GridViewWithHeaderAndFooter gridView;
    private RelativeLayout noPhotoLayout;
    private RKGalleryItem galleryItem;
    private List<RKPhoto> photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_layout);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        noPhotoLayout = findViewById(R.id.no_photo_layout);

        Intent intent = getIntent();
        // The caller must put an RKGalleryItem under extra_gallery_item, since galleryItem is
        // dereferenced on the next line.
        galleryItem = intent.getParcelableExtra("extra_gallery_item");
        setTitle(galleryItem.getTitle());

        photoList = galleryItem.getPhotos();
        adapter = new RKGalleryAdapter();
        gridView = findViewById(R.id.grid_view);
        // The empty-state view follows the gallery's numPhoto count, not the size of photoList, so
        // the two must agree for the grid and the message to match.
        noPhotoLayout.setVisibility(galleryItem.getNumPhoto() == 0 ? View.VISIBLE : View.GONE);

        // Header view for grid
        View headerView = LayoutInflater.from(this).inflate(R.layout.gallery_header, null);
        TextView descLabel = headerView.findViewById(R.id.desc_label);
        ImageView headerImageView = headerView.findViewById(R.id.header_image_view);
        Picasso.with(getApplicationContext())
                .load(R.drawable.gallery_header)
                .centerCrop()
                .fit()
                .into(headerImageView);
        descLabel.setText(galleryItem.getDescription());

        // Add header and setup grid view
        gridView.addHeaderView(headerView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(KRGalleryActivity.this, KRPhotoViewerActivity.class);
                // The viewer gets the whole gallery plus the clicked position rather than a single
                // photo.
                intent.putExtra("extra_gallery_item", galleryItem);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the action bar finishes this activity; other items fall through to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class RKGalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public Object getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell and does not reuse convertView; Picasso fills the
            // cell from the photo URL and shows the placeholder drawable until the image loads.
            View view = getLayoutInflater().inflate(R.layout.gallery_item, parent, false);

            ImageView imageView = view.findViewById(R.id.image_view);
            Picasso.with(getApplicationContext())
                    .load(photoList.get(position).getUrl())
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .fit()
                    .into(imageView);

            return view;
        }

    }
}
