/*
 * Lists the sub-routes of a bus route as numbered rows, each number drawn in one of eight text and
 * background colour pairs that repeat down the list. setTransportRoutes stores the routes, loads
 * both colour arrays from resources and records a colour index for each position in
 * currentColorPosMap. onBindViewHolder reads that index to tint the number and its background, and
 * hides the divider below the last row. The colour arrays stay null until setTransportRoutes runs,
 * which is harmless only because the list starts empty and no row is bound before then.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.TransportRouteModel;

import java.util.ArrayList;
import java.util.List;

public class TransportBusRouteAdapter extends RecyclerView.Adapter<TransportBusRouteAdapter.MainViewHolder> {

    private Context context;
    private List<TransportRouteModel> transportRouteList = new ArrayList<>();
    private int[] subRouteTxtColorsArray;
    private int[] subRouteTxtBgColorsArray;
    /**
     * Maps list position to a colour index from 0 to 7. Entries are never removed, so after a
     * shorter list is set the extra keys remain but are never read, because binding stops at the
     * list's size.
     */
    private SparseIntArray currentColorPosMap = new SparseIntArray();

    public TransportBusRouteAdapter(Context context){
        this.context = context;
    }

    public void setTransportRoutes(List<TransportRouteModel> transportRouteList){
        this.transportRouteList = transportRouteList;
        subRouteTxtColorsArray = new int[8];
        subRouteTxtBgColorsArray = new int[8];
        // Indices reach 7, so each resource array must hold at least 8 colours. The two arrays are
        // read with the same index, so entry n of one pairs with entry n of the other.
        subRouteTxtColorsArray = context.getResources().getIntArray(R.array.transport_bus_route_number_colors);
        subRouteTxtBgColorsArray = context.getResources().getIntArray(R.array.transport_bus_route_number_bg_colors);

        // assign each route a colour index, cycling through 8 colours
        int currentColorPos = 0;
        // Gives position i the index i mod 8: positions 0–7 get 0–7, and position 9 gets 1.
        for (int i=0; i<transportRouteList.size(); i++){
            if (currentColorPos == 8){
                currentColorPos=0;
            }
            currentColorPosMap.put(i, currentColorPos);
            currentColorPos++;
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_transport_bus_route, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.routeNameTxt.setText(transportRouteList.get(position).getSubRouteName());
        // The number shown is the row's position plus one, not a field of the model.
        holder.routeNumberTxt.setText(String.valueOf(position + 1));
        holder.routeNumberTxt.setTextColor(subRouteTxtColorsArray[currentColorPosMap.get(position)]);

        // mutate gives this row its own drawable state, so tinting it does not change the
        // background of other views loaded from the same resource. SRC_IN keeps the drawable's
        // shape and fills it with the colour.
        Drawable drawable = holder.routeNumberTxt.getBackground().mutate();
        drawable.setColorFilter(subRouteTxtBgColorsArray[currentColorPosMap.get(position)], PorterDuff.Mode.SRC_IN);
        holder.routeNumberTxt.setBackground(drawable);

        // The else branch is needed because holders are reused: a row recycled from the last
        // position would otherwise keep its divider hidden.
        if (position == transportRouteList.size()-1){
            holder.viewLine.setVisibility(View.GONE);
        }else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return transportRouteList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder{

        private TextView routeNumberTxt, routeNameTxt;
        private View viewLine;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            routeNumberTxt = itemView.findViewById(R.id.sub_route_number_list_bus_route);
            routeNameTxt = itemView.findViewById(R.id.sub_route_name_txt_list_bus_route);
            viewLine = itemView.findViewById(R.id.view_list_bus_route);
        }

    }
}
