/*
 * Shows one row per gallery folder: a title, a date and a nested four-column photo grid with its
 * own GalleryImagesAdapter. The row count comes from the list given to setFoldersAndImages. Each
 * bound row reads its images from the static Gallery.imagesList at the same position, so that list
 * needs at least as many entries as the folder list. Binding prunes the shared lists in place, so
 * anything else reading Gallery.imagesList sees the pruned lists.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.GalleryFoldersModel;
import mivemex.innova.com.teacher_reg.model.GalleryImagesModel;
import mivemex.innova.com.teacher_reg.ui.Gallery;

import java.util.ArrayList;
import java.util.List;

public class GalleryFolderAdapter extends RecyclerView.Adapter<GalleryFolderAdapter.MainViewHolder> {
    private List<GalleryFoldersModel> folderDetailsList = new ArrayList<>();
    private Context context;


    public GalleryFolderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row; only its size is
     * read here.
     */
    public void setFoldersAndImages(List<GalleryFoldersModel> folderDetailsList) {
        this.folderDetailsList = folderDetailsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gallery_event_details, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // Entries whose image path is null or empty are collected first and removed after the
        // loop, because removing inside the indexed loop would shift later entries and skip some.
        // The removal changes Gallery.imagesList itself, so it outlasts this bind.
        if (Gallery.imagesList.get(position).size() > 0) {
            List<GalleryImagesModel> newList = new ArrayList<>();
            for (int i = 0; i < Gallery.imagesList.get(position).size(); i++) {
                if ((Gallery.imagesList.get(position).get(i).getImagePath()) == null || (Gallery.imagesList.get(position).get(i).getImagePath()).equals(""))
                    newList.add(Gallery.imagesList.get(position).get(i));
            }
            for (GalleryImagesModel item : newList)
                Gallery.imagesList.get(position).remove(item);
        }

        // A folder left with no images clears whatever text and images the recycled holder showed
        // before.
        if (Gallery.imagesList.get(position).size() > 0) {
            // Title and date come from the folder's first remaining image, and that title is also
            // handed to the grid for the photo viewer it opens.
            holder.eventName.setText(Gallery.imagesList.get(position).get(0).getEventName());
            holder.date.setText(Gallery.imagesList.get(position).get(0).getEventDate());
            holder.galleryImagesAdapter.setImages(Gallery.imagesList.get(position), Gallery.imagesList.get(position).get(0).getEventName());
        } else {
            holder.eventName.setText("");
            holder.date.setText("");
            holder.galleryImagesAdapter.setImages(Gallery.imagesList.get(position), "");
        }
    }


    @Override
    public int getItemCount() {
        return folderDetailsList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        TextView eventName, date;
        RecyclerView photosRecycler;
        GalleryImagesAdapter galleryImagesAdapter;

        private MainViewHolder(@NonNull View itemView) {
            super(itemView);
            eventName = itemView.findViewById(R.id.event_name_list_gallery);
            date = itemView.findViewById(R.id.event_date_list_gallery);
            photosRecycler = itemView.findViewById(R.id.auto_fit_recycler_list_gallery);
            // Each row gets its grid layout and image adapter once, when the holder is created;
            // later binds only swap the adapter's data.
            photosRecycler.setLayoutManager(new GridLayoutManager(context, 4));
            galleryImagesAdapter = new GalleryImagesAdapter(context);
            photosRecycler.setAdapter(galleryImagesAdapter);
        }
    }
}
