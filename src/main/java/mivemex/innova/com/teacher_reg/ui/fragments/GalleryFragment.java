/*
 * Shows a full-screen dialog with a horizontal, snapping photo strip built from a list of image
 * URLs passed in the arguments, opened at a chosen position. A scroll listener keeps track of the
 * first visible item, and the share menu sends that photo's URL as plain text. The context saved
 * in onAttach is used for the list and the adapter, and for removing the dialog through the host,
 * which must be a Gallery activity or the cast throws.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.FragGalleryAdapter;
import mivemex.innova.com.teacher_reg.ui.Gallery;

import java.util.ArrayList;

public class GalleryFragment extends DialogFragment {

    /**
     * Set in onAttach and cleared in onDetach; it is only valid while the fragment is attached.
     */
    private Context context;
    private RecyclerView photosRecycler;
    /**
     * Index of the photo treated as current, set to the starting position and refreshed on each
     * scroll-state change; the share action reads it.
     */
    private Integer currentRecyclerItemPos = 0;
    private ArrayList<String> imagesList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for the full-screen theme to
        // apply.
        setStyle(STYLE_NORMAL,R.style.FullScreenDialogStyle);
        // Without this flag, onCreateOptionsMenu is never called and the share item does not
        // appear.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_gallery, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView title = view.findViewById(R.id.toolbar_title);
        title.setText(R.string.gallery);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ProgressBar pgBar = view.findViewById(R.id.progressbar_frag_gallery);
        pgBar.setVisibility(View.VISIBLE);

        photosRecycler = view.findViewById(R.id.list_frag_gallery);
        photosRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        FragGalleryAdapter adapter = new FragGalleryAdapter(context);
        photosRecycler.setAdapter(adapter);
        // Snapping brings one photo to rest after each fling, so the first visible position
        // follows the photo on screen.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(photosRecycler);
        photosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) photosRecycler.getLayoutManager();
                // This can return -1 when no item is laid out, which would make the later share
                // lookup fail.
                currentRecyclerItemPos = manager.findFirstVisibleItemPosition();
            }
        });

        if(isAdded()) {
            Bundle bundle = getArguments();
            imagesList.clear();
            // The arguments must hold "Selected_Photos_list_Gallery", "Event_Name_Gallery" and
            // "Selected_Photo_Position"; a missing bundle throws here, and the list from the
            // bundle replaces the one just cleared.
            imagesList = bundle.getStringArrayList("Selected_Photos_list_Gallery");
            // Back navigation removes only this fragment through the host's fragment manager.
            toolbar.setNavigationOnClickListener(v -> ((Gallery)context).getSupportFragmentManager().beginTransaction().remove(GalleryFragment.this).commit());
            toolbar.setTitle(bundle.getString("Event_Name_Gallery"));

            // getInt returns 0 when the key is absent, so the strip then opens at the first photo.
            int selectedPhotoPos = bundle.getInt("Selected_Photo_Position");
            //noinspection ConstantConditions
            adapter.setPhotos(imagesList);
            photosRecycler.scrollToPosition(selectedPhotoPos);
            currentRecyclerItemPos = selectedPhotoPos;
        }

        // All setup above runs synchronously, so the spinner is hidden before the view is
        // returned.
        pgBar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu,@NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.share_gallery_photo,menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu item shares the current photo; for example, after scrolling to the third
        // photo, imagesList.get(2) is sent.
        shareItem(imagesList.get(currentRecyclerItemPos));
        return true;
    }
    public void shareItem(String url) {
        if (url != null) {
            Intent S_intent = new Intent(Intent.ACTION_SEND);
            S_intent.setType("text/plain");
            // Only spaces are encoded, so a URL ending in "my photo.jpg" is sent ending in
            // "my%20photo.jpg" and stays a single link in the shared text.
            url = url.replace(" ", "%20");
            S_intent.putExtra(Intent.EXTRA_TEXT, url);
            // The chooser lets the user pick the target app, with "Share" as its title.
            Intent shareIntent = Intent.createChooser(S_intent, "Share");
            startActivity(shareIntent);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
