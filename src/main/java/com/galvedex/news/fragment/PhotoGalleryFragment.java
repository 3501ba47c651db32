/*
 * Shows a single picture that fills the page and reports taps through the default EventBus, so the
 * fragment needs no reference to its activity; the picture address comes only from the arguments.
 */
package com.galvedex.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvedex.news.R;
import com.galvedex.news.util.PhotoGalleryEvent;

import org.simple.eventbus.EventBus;

/**
 * One page of the photo gallery: the picture at the "photo_detail_imgsrc" argument. A tap posts a
 * PhotoGalleryEvent, on which PhotoGalleryActivity toggles its caption.
 */
public class PhotoGalleryFragment extends Fragment {

    /**
     * The empty public constructor lets the system recreate the fragment, which then gets its data
     * back through the arguments.
     */
    public PhotoGalleryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // Without arguments, imgSrc is null and Glide is given null to load.
        String imgSrc = getArguments() == null ? null : getArguments().getString("photo_detail_imgsrc");
        // Glide.with(this) ties the request to this fragment's lifecycle, so the request stops
        // with the fragment.
        Glide.with(this).load(imgSrc).into(photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PhotoGalleryEvent());
            }
        });
        return view;
    }
}
