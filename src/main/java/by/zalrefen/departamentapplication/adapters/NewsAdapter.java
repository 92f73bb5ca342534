/*
 * Binds a list of News to RecyclerView cards with a title, a text and an image loaded from its
 * address, and reports a tap on a card as its position. The list is kept as given, not copied, and
 * the Context is used only to start image loads.
 */
package by.zalrefen.departamentapplication.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.zalrefen.departamentapplication.R;
import by.zalrefen.departamentapplication.models.News;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows one card per News with its image, title and text; a card tap goes to the listener with its
 * position.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private ArrayList<News> newsList;
    /**
     * Glide ties its loads to this Context, so an adapter built with an activity context has its
     * loads stopped when that activity ends.
     */
    private Context context;

    public NewsAdapter(ArrayList<News> newsList, Context context) {
        this.newsList = newsList;
        this.context = context;
    }

    /**
     * Static, so one listener serves every NewsAdapter and the last one set wins; it must be set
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
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_news, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        viewHolder.getTitle().setText(newsList.get(i).getTitle());
        viewHolder.getText().setText(newsList.get(i).getText());
        // Glide loads asynchronously, and when a recycled holder is bound again it replaces that
        // ImageView's earlier request, so an old image does not land on a new card.
        Glide.with(context).load(newsList.get(i).getImageUrl()).into(viewHolder.getImage());
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title, text;
        private ImageView image;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.news_title);
            text = v.findViewById(R.id.news_text);
            image = v.findViewById(R.id.news_image);
            // The whole card takes the tap; title, text and image are looked up once here rather
            // than on every bind.
            v.setOnClickListener(this);
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getText() {
            return text;
        }

        public ImageView getImage() {
            return image;
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, giving the item's current index in newsList.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }

}
