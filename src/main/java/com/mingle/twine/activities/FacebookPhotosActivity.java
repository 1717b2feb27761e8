/*
 * Holds the second step of the Facebook photo pick, a three-column grid of one album's photos. The
 * album id comes from the intent built by newIntent, and PhotoViewModel supplies both the photos
 * and the loading state. Reaching the bottom of the grid asks for the next page. Tapping a photo
 * ends the screen with that photo's source address as the result, which the calling screen then
 * downloads.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.databinding.ActivityFacebookPhotosBinding;
import com.mingle.twine.databinding.ViewFacebookPhotoItemBinding;
import com.mingle.twine.di.module.ActivityViewModelProvider;
import com.mingle.twine.utils.facebook.model.Photo;
import com.mingle.twine.viewmodel.PhotoViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one Facebook album; a tapped photo's full-size address is returned to
 * FacebookAlbumActivity, which downloads it.
 */
public class FacebookPhotosActivity extends AppCompatActivity {

    /**
     * Extra key for the album id. Only newIntent writes it and onCreate reads it.
     */
    public static final String EXTRA_ALBUM_ID = "com.mingle.meetmarket.EXTRA_ALBUM_ID";
    /**
     * Result extra key. FacebookAlbumActivity reads it in onActivityResult.
     */
    public static final String EXTRA_PHOTO_URL = "com.mingle.meetmarket.EXTRA_PHOTO_URL";

    private ActivityFacebookPhotosBinding binding;
    private PhotoViewModel viewModel;
    private final PhotoAdapter adapter = new PhotoAdapter();

    /**
     * Callers should build the intent here so the album id is always stored under EXTRA_ALBUM_ID.
     */
    public static Intent newIntent(Context context, String albumId) {
        return new Intent(context, FacebookPhotosActivity.class).putExtra(EXTRA_ALBUM_ID, albumId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_facebook_photos);
        // Three photos per row, so thumbnails fill the screen width in columns.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Same bottom-reached check as the album list. Every scroll event at the end calls
                // loadNextPhotoPage again.
                if (!recyclerView.canScrollVertically(1)) {
                    viewModel.loadNextPhotoPage();
                }
            }
        });

        viewModel = ((TwineApplication) getApplication()).getAppComponent()
                .activityViewModelProvider(new ActivityViewModelProvider(this)).get(PhotoViewModel.class);
        viewModel.getLoading().observe(this, loading ->
                binding.progressBar.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        // Without the extra, getPhotos receives null as the album id.
        viewModel.getPhotos(getIntent().getStringExtra(EXTRA_ALBUM_ID)).observe(this, adapter::setPhotos);
    }

    private void choose(Photo photo) {
        // The grid loads getPicture, but the result carries getSource, the address the caller
        // downloads.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PHOTO_URL, photo.getSource()));
        finish();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
        /**
         * Empty until the first emission, so getItemCount returns 0.
         */
        private List<Photo> photos = new ArrayList<>();

        void setPhotos(List<Photo> photos) {
            // Keeps the emitted list itself and redraws the whole grid.
            this.photos = photos;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.view_facebook_photo_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Photo photo = photos.get(position);
            Glide.with(holder.binding.imagePhoto).load(photo.getPicture()).into(holder.binding.imagePhoto);
            // Bound again on each bind, so a recycled cell returns the photo it now shows.
            holder.itemView.setOnClickListener(v -> choose(photo));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ViewFacebookPhotoItemBinding binding;

            Holder(ViewFacebookPhotoItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
