/*
 * Moves an article's picture set between screens in a Parcel. writeToParcel writes the title and
 * then the Picture list, and the Parcel constructor reads them back in that order through
 * Picture.CREATOR. Picture does the same for its URL and caption. Write and read orders must match
 * field by field, or values land in the wrong field.
 */
package com.galvedex.news.vo.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The pictures of an article (title plus a list of {imgSrc, title}) carried to
 * PhotoGalleryActivity as the "photo_detail" extra. Parcelable only, so putExtra is not ambiguous.
 */
public class ArticlePhotoDetail implements Parcelable {

    private String title;
    private List<Picture> pictures;

    public ArticlePhotoDetail() {
    }

    protected ArticlePhotoDetail(Parcel in) {
        title = in.readString();
        // createTypedArrayList builds a new list through Picture.CREATOR; a null list written by
        // writeTypedList reads back as null.
        pictures = in.createTypedArrayList(Picture.CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // Each Picture is written by its own writeToParcel, so a field added to Picture must also
        // be added there and in its Parcel constructor.
        dest.writeTypedList(pictures);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild an instance from a Parcel, so it
     * must stay public static final.
     */
    public static final Creator<ArticlePhotoDetail> CREATOR = new Creator<ArticlePhotoDetail>() {
        @Override
        public ArticlePhotoDetail createFromParcel(Parcel in) {
            return new ArticlePhotoDetail(in);
        }

        @Override
        public ArticlePhotoDetail[] newArray(int size) {
            return new ArticlePhotoDetail[size];
        }
    };

    /**
     * One picture: its image URL and caption.
     */
    public static class Picture implements Parcelable {

        private String imgSrc;
        private String title;

        public Picture() {
        }

        protected Picture(Parcel in) {
            imgSrc = in.readString();
            // Read in the order writeToParcel wrote them: imgSrc first, then title.
            title = in.readString();
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imgSrc);
            dest.writeString(title);
        }

        public static final Creator<Picture> CREATOR = new Creator<Picture>() {
            @Override
            public Picture createFromParcel(Parcel in) {
                return new Picture(in);
            }

            @Override
            public Picture[] newArray(int size) {
                return new Picture[size];
            }
        };
    }
}
