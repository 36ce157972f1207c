/*
 * Shows a scrollable set of photos, one zoomable PhotoView per row, loaded with Glide from the
 * string sources passed to setPhotos. setPhotos replaces the list and redraws every row.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import mivemex.innova.com.teacher_reg.R;

import java.util.ArrayList;
import java.util.List;

public class FragGalleryAdapter extends RecyclerView.Adapter<FragGalleryAdapter.MainViewHolder> {

    private Context context;
    private List<String> photosList = new ArrayList<>();

    public FragGalleryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws the whole list.
     */
    public void setPhotos(List<String> photosList) {
        this.photosList = photosList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_frag_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // Glide loads the string as a URL or path. Calling into() on a recycled view cancels that
        // view's earlier request, so a late image cannot land in the wrong row.
        Glide.with(context).load(photosList.get(position)).into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return photosList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        PhotoView photo;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo_frag_gallery);
        }
    }
}
