/*
 * Shows departments as expandable cards in a RecyclerView. Each bind rebuilds the card's table
 * with one row per contact, fills in the department's name, address and area, and wires the card
 * so a tap shows or hides the table and bottom area and swaps the arrow icon. A tap on the item
 * view itself goes to one listener held in a static field, shared by every adapter instance.
 */
package by.zalrefen.departamentapplication.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import by.zalrefen.departamentapplication.R;
import by.zalrefen.departamentapplication.models.Contact;
import by.zalrefen.departamentapplication.models.Otdel;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    private ArrayList<Otdel> otdelList;
    private Context context;

    public ContactAdapter(ArrayList<Otdel> otdelList, Context context) {
        this.otdelList = otdelList;
        this.context = context;
    }

    /**
     * Static, so the listener set on any adapter replaces the one used by all holders; it must be
     * set before an item is tapped, because onClick calls it without a check.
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
                .inflate(R.layout.item_contact, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // Contacts of the department at this position; each one becomes a row below.
        ArrayList<Contact> contactList = otdelList.get(i).getContacts();

        TableRow.LayoutParams personParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams phoneParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);

        // One dimension drives all spacing. Example: if it resolves to 20 px, rows get 20 px left
        // and right and 10 px below, and the gap between name and phone is 10 + 10 px; integer
        // division turns 15 into 7.
        int totalMargin = (int)context.getResources().getDimension(R.dimen.padding_10);
        params.leftMargin = totalMargin;
        params.rightMargin = totalMargin;
        params.bottomMargin = totalMargin / 2;
        // The weight lets the person cell take the row's spare width, keeping phones to the right.
        personParams.weight = 5;
        personParams.rightMargin = totalMargin / 2;
        phoneParams.gravity = Gravity.CENTER;
        phoneParams.leftMargin = totalMargin / 2;

        // These param objects are shared by every row and are not changed afterwards. The rows of
        // the department this holder showed before are removed; an empty contact list adds none.
        viewHolder.getTableLayout().removeAllViews();
        for (int f = 0; f < contactList.size(); f++) {
            // Views are created in code for each contact, because the number of rows differs per
            // department.
            final TextView personView = new TextView(context);
            final TextView phoneView = new TextView(context);
            personView.setLayoutParams(personParams);
            personView.setTextColor(Color.parseColor("#000000"));
            phoneView.setLayoutParams(phoneParams);
            phoneView.setTextColor(Color.parseColor("#000000"));
            personView.setText(contactList.get(f).getPerson());
            phoneView.setText(contactList.get(f).getPhone());
            TableRow tableRow = new TableRow(context);
            tableRow.setLayoutParams(params);
            tableRow.addView(personView);
            tableRow.addView(phoneView);
            viewHolder.getTableLayout().addView(tableRow);
        }

        // The address view is filled from the area field, while otdelAddress shows the street
        // address.
        viewHolder.getOtdelAddress().setText(otdelList.get(i).getAddress());
        viewHolder.getOtdel().setText(otdelList.get(i).getName());
        viewHolder.getAddress().setText(otdelList.get(i).getArea());
        // The expanded state lives only in the views, so a recycled holder keeps the visibility
        // its previous department had until tapped.
        viewHolder.getOtdelCard().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Table and bottom area are always toggled together, and the icon matches the new
                // state: ic_expand when collapsed, ic_expand_less when open.
                if (viewHolder.getTableLayout().getVisibility() == View.VISIBLE) {
                    viewHolder.getTableLayout().setVisibility(View.GONE);
                    viewHolder.getBottomArea().setVisibility(View.GONE);
                    viewHolder.getExpandOtdel().setImageResource(R.drawable.ic_expand);
                } else {

                    viewHolder.getTableLayout().setVisibility(View.VISIBLE);
                    viewHolder.getBottomArea().setVisibility(View.VISIBLE);
                    viewHolder.getExpandOtdel().setImageResource(R.drawable.ic_expand_less);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return otdelList.size();
    }

    /**
     * Caches the card's child views once so each bind only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView otdel, otdelAddress, address;
        private ImageView expandOtdel;
        private TableLayout tableLayout;
        private CardView otdelCard;
        private FrameLayout bottomArea;

        public ViewHolder(View v) {
            super(v);
            otdel = v.findViewById(R.id.otdel);
            otdelAddress = v.findViewById(R.id.otdelAddress);
            expandOtdel = v.findViewById(R.id.expandOtdel);
            tableLayout = v.findViewById(R.id.tableLayout);
            address = v.findViewById(R.id.address);
            otdelCard = v.findViewById(R.id.otdelCard);
            bottomArea = v.findViewById(R.id.bottomArea);
            // The whole item view forwards taps to the shared listener; the card gets its own
            // toggle listener in onBindViewHolder.
            v.setOnClickListener(this);
        }

        public CardView getOtdelCard() {
            return otdelCard;
        }

        public FrameLayout getBottomArea() {
            return bottomArea;
        }

        public TextView getOtdel() {
            return otdel;
        }

        public TextView getOtdelAddress() {
            return otdelAddress;
        }

        public TextView getAddress() {
            return address;
        }

        public ImageView getExpandOtdel() {
            return expandOtdel;
        }

        public TableLayout getTableLayout() {
            return tableLayout;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition may be NO_POSITION (-1) while the item is being removed or the
            // list is changing.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }

}
