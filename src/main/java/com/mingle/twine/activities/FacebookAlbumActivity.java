/*
 * Holds the album picker, the first step of a two-screen pick. AlbumViewModel drives it through
 * LiveData: loading state, albums, errors, missing Facebook permissions and the finished download.
 * When permissions are missing, askPermissions logs in through FacebookSession and reloads the
 * albums on success. Tapping an album starts FacebookPhotosActivity for result, and the photo
 * address it returns is handed to the view model to download. The download intent then becomes
 * this activity's own result.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.standin.CallbackManager;
import com.facebook.standin.FacebookCallback;
import com.facebook.standin.FacebookException;
import com.facebook.standin.LoginResult;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.databinding.ActivityFacebookAlbumsBinding;
import com.mingle.twine.databinding.ViewFacebookAlbumItemBinding;
import com.mingle.twine.di.component.AppComponent;
import com.mingle.twine.di.module.ActivityViewModelProvider;
import com.mingle.twine.social.facebook.FacebookSession;
import com.mingle.twine.utils.facebook.model.Album;
import com.mingle.twine.viewmodel.AlbumViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * Picks a photo from the user's Facebook albums: lists the albums (logging in to Facebook for the
 * permission first when it is missing), opens an album's photos, downloads the chosen one and
 * returns its local Uri as the result's data.
 */
public class FacebookAlbumActivity extends AppCompatActivity {

    /**
     * Request code for FacebookPhotosActivity. onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUEST_PHOTO = 1;

    @Inject
    FacebookSession session;
    @Inject
    CallbackManager callbackManager;

    private ActivityFacebookAlbumsBinding binding;
    private AlbumViewModel viewModel;
    private final AlbumAdapter adapter = new AlbumAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so session and callbackManager are set before any
        // lifecycle or callback code can use them.
        AppComponent component = ((TwineApplication) getApplication()).getAppComponent();
        component.inject(this);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_facebook_albums);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down. Each
                // scroll event at the bottom calls loadNextAlbumPage again.
                if (!recyclerView.canScrollVertically(1)) {
                    viewModel.loadNextAlbumPage();
                }
            }
        });

        // Every observer below uses this activity as lifecycle owner, so updates arrive only while
        // it is started and stop when it is destroyed.
        viewModel = component.activityViewModelProvider(new ActivityViewModelProvider(this)).get(AlbumViewModel.class);
        viewModel.getLoading().observe(this, loading ->
                binding.progressBar.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        // The permissions LiveData emits the permissions to request, and askPermissions handles
        // them.
        viewModel.getPermissions().observe(this, this::askPermissions);
        viewModel.getAlbums().observe(this, adapter::setAlbums);
        viewModel.getErrorMessage().observe(this, message -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
        // The download intent is passed on unchanged as the RESULT_OK data, which closes the
        // picker.
        viewModel.getDownloadIntent().observe(this, intent -> {
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Success reloads the albums now that access is granted. Cancel or error finishes with no
     * result set, so the caller sees RESULT_CANCELED.
     */
    private void askPermissions(Collection<String> permissions) {
        session.requestPermissions(this, callbackManager, permissions, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                viewModel.loadAlbums();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(FacebookAlbumActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login result also arrives here, so callbackManager sees every result before
        // the photo-result check.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty photo pick leaves the album list open for another choice.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            viewModel.startDownload(data.getStringExtra(FacebookPhotosActivity.EXTRA_PHOTO_URL));
        }
    }

    private void openAlbum(Album album) {
        // The album id travels in the intent, and the chosen photo comes back through
        // onActivityResult with REQUEST_PHOTO.
        startActivityForResult(FacebookPhotosActivity.newIntent(this, album.getId()), REQUEST_PHOTO);
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
        /**
         * Starts empty so the list shows no rows before the first emission.
         */
        private List<Album> albums = new ArrayList<>();

        void setAlbums(List<Album> albums) {
            // The emitted list is stored by reference, and notifyDataSetChanged rebinds every row.
            this.albums = albums;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.view_facebook_album_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Album album = albums.get(position);
            holder.binding.textName.setText(album.getName());
            holder.binding.textCount.setText(String.valueOf(album.getCount()));
            Glide.with(holder.binding.imageCover).load(album.getPicture()).into(holder.binding.imageCover);
            // The listener is reset on every bind, so a recycled row opens the album it currently
            // shows.
            holder.itemView.setOnClickListener(v -> openAlbum(album));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ViewFacebookAlbumItemBinding binding;

            Holder(ViewFacebookAlbumItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
