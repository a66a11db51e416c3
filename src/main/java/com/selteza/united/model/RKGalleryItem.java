/*
 * Holds one gallery's title, description, preview image, photo count and photos, and implements
 * Parcelable so a screen can hand the whole gallery to the next one. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel is read back in the order it was
 * written.
 */
package com.selteza.united.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One gallery, as Gson reads it from the "galleries" array. Intents carry it under
 * "extra_gallery_item".
 */
public class RKGalleryItem implements Parcelable {
    private String title;
    private String description;
    private String previewImage;
    private int numPhoto;
    private List<RKPhoto> photos;

    protected RKGalleryItem(Parcel in) {
        title = in.readString();
        description = in.readString();
        previewImage = in.readString();
        numPhoto = in.readInt();
        // Pairs with writeTypedList below; each photo is rebuilt through RKPhoto.CREATOR.
        photos = in.createTypedArrayList(RKPhoto.CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public int getNumPhoto() {
        return numPhoto;
    }

    public List<RKPhoto> getPhotos() {
        return photos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(previewImage);
        dest.writeInt(numPhoto);
        dest.writeTypedList(photos);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    public static final Creator<RKGalleryItem> CREATOR = new Creator<RKGalleryItem>() {
        @Override
        public RKGalleryItem createFromParcel(Parcel in) {
            return new RKGalleryItem(in);
        }

        @Override
        public RKGalleryItem[] newArray(int size) {
            return new RKGalleryItem[size];
        }
    };
}
