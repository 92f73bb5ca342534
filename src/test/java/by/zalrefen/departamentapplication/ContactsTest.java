/*
 * Checks the contacts screen: each department the site returns becomes a card showing its name,
 * address, area and a table of its contacts. A tap on a card shows or hides the table and swaps
 * the expand icon, and binding a card again does not add its rows twice.
 */
package by.zalrefen.departamentapplication;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Reads the text of the TextView with this id inside the given card.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRowBecomesACardThatATapExpandsAndCollapses() throws Exception {
        MainActivity activity = App.start();
        App.open(activity, "contacts");
        RecyclerView list = activity.findViewById(R.id.contacRecycler);
        // The site returns two departments.
        assertEquals(2, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertEquals("Отдел кадров", text(card, R.id.otdel));
        assertEquals("ул. Ленина, 1, каб. 12", text(card, R.id.otdelAddress));
        assertEquals("Центральный район", text(card, R.id.address));
        TableLayout table = card.findViewById(R.id.tableLayout);
        // The first department's table has two rows; the second row holds a person in one cell and
        // the phone in the next.
        assertEquals(2, table.getChildCount());
        TableRow row = (TableRow) table.getChildAt(1);
        assertEquals("Инспектор: Петрова А. А.", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("+375 17 111-11-12", ((TextView) row.getChildAt(1)).getText().toString());
        // The second department has a single row, so rows are not shared between cards.
        assertEquals(1, ((TableLayout) list.getChildAt(1).findViewById(R.id.tableLayout)).getChildCount());

        ImageView icon = card.findViewById(R.id.expandOtdel);
        // Cards start collapsed, with the table hidden.
        assertEquals(View.GONE, table.getVisibility());
        card.performClick();
        assertEquals(View.VISIBLE, table.getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.bottomArea).getVisibility());
        // Icons are compared by constant state, because each getDrawable call returns a new
        // drawable object.
        assertEquals(activity.getDrawable(R.drawable.ic_expand_less).getConstantState(), icon.getDrawable().getConstantState());
        card.performClick();
        // A second tap collapses the card again.
        assertEquals(View.GONE, table.getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.bottomArea).getVisibility());
        assertEquals(activity.getDrawable(R.drawable.ic_expand).getConstantState(), icon.getDrawable().getConstantState());

        // Bound again, as when a holder is reused: its rows are those of the department alone.
        list.getAdapter().notifyDataSetChanged();
        // Waits until the rebound list has been laid out before counting rows.
        App.waitFor(() -> !list.isLayoutRequested());
        assertEquals(2, ((TableLayout) list.getChildAt(0).findViewById(R.id.tableLayout)).getChildCount());
    }
}
