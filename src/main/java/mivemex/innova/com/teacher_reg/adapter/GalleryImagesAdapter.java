/*
 * Fills a folder's photo grid with thumbnails and, when one is tapped, opens a GalleryFragment on
 * the paths of every image in that folder. The folder adapter supplies the images and event name
 * through setImages. The click handler reads those same fields at tap time rather than at bind
 * time, so it uses whatever data was set most recently.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.GalleryImagesModel;
import mivemex.innova.com.teacher_reg.ui.Gallery;
import mivemex.innova.com.teacher_reg.ui.fragments.GalleryFragment;

import java.util.ArrayList;
import java.util.List;

public class GalleryImagesAdapter extends RecyclerView.Adapter<GalleryImagesAdapter.ViewHolder> {
    private List<GalleryImagesModel> imageList = new ArrayList<>();
    private String eventName = "";
    private Context context;

    GalleryImagesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the given list by reference, so removals made to it elsewhere show up here at the next
     * redraw.
     */
    void setImages(List<GalleryImagesModel> imageList, String eventName) {
        this.imageList = imageList;
        this.eventName = eventName;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View images = LayoutInflater.from(context).inflate(R.layout.list_item_images_gallery, parent, false);
        return new ViewHolder(images);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide loads each thumbnail at 80 by 80 pixels rather than at the image's own size.
        Glide.with(context).load(imageList.get(position).getImagePath()).apply(RequestOptions.overrideOf(80, 80)).into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.images_gallery);
            itemView.setOnClickListener(view -> {
                GalleryFragment fragment = new GalleryFragment();
                // The cast needs this adapter to have been built with a Gallery activity as its
                // context; any other context throws ClassCastException on the first tap.
                FragmentTransaction fragmentTransaction = ((Gallery) context).getSupportFragmentManager().beginTransaction();
                ArrayList<String> list = new ArrayList<>();
                for (GalleryImagesModel item : imageList
                ) {
                    list.add(item.getImagePath());
                }
                Bundle bundle = new Bundle();
                bundle.putString("Event_Name_Gallery", eventName);
                // The tapped cell's index lines up with the path list built above, e.g. tapping
                // the third cell passes 2, with the list holding all paths in grid order.
                bundle.putInt("Selected_Photo_Position", getAdapterPosition());
                bundle.putStringArrayList("Selected_Photos_list_Gallery", list);
                fragment.setArguments(bundle);
                fragment.show(fragmentTransaction, "GALLERY_FRAGMENT");
            });
        }
    }
}
