/*
 * Binds a list of Info to RecyclerView cards that show only the title, and reports a tap on a card
 * as its position. The adapter keeps the list it was given rather than a copy, so a caller who
 * changes that list must also notify the adapter.
 */
package by.zalrefen.departamentapplication.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.zalrefen.departamentapplication.R;
import by.zalrefen.departamentapplication.models.Info;

import java.util.ArrayList;

/**
 * Shows one card per Info with its title; a card tap goes to the listener with its position.
 */
public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {
    private ArrayList<Info> infoList;

    public InfoAdapter(ArrayList<Info> infoList) {
        this.infoList = infoList;
    }

    /**
     * Static, so one listener serves every InfoAdapter and the last one set wins; it must be set
     * before any card is tapped.
     */
    private static OnClickListener listener;

    public interface OnClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view itself; passing the parent
        // still gives the card its layout params.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_info, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        viewHolder.getTitle().setText(infoList.get(i).getTitle());
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.info_title);
            // The whole card takes the tap, with the holder acting as its own listener.
            v.setOnClickListener(this);
        }

        public TextView getTitle() {
            return title;
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it is the item's current index in infoList even
            // if rows moved after binding.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }

}
