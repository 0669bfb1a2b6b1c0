/*
 * Tests the merch screen. It checks that items lacking a price are left out and that missing stock
 * and collection point get defaults. Orders are placed through the quantity dialog, where a
 * quantity is invalid unless it parses to a positive number within stock. A valid order writes the
 * order and lowers the stock as read when the order is placed. The screen's listeners must be gone
 * once it is destroyed.
 */
package com.telrefen.evoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MerchTest extends EvokeTest {

    private static AlertDialog ask(View item) {
        item.findViewById(R.id.btnOrder).performClick();
        // The order button opens a dialog whose view is the quantity field.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void order(AlertDialog dialog, String quantity) {
        ((EditText) shadowOf(dialog).getView()).setText(quantity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the database write and the toast complete.
        idle();
    }

    @Test
    public void listsCompleteItemsAndOrdersWithinStock() throws Exception {
        // m2 has no price and m3 has no stock or collection point. Only m1 and m3 should be
        // listed, in that order.
        db("evokeMerch").setValue(map(
                "m1", map("name", "EVOKE Cap", "price", "50", "description", "Black cap",
                        "stock", "5", "collectionPoint", "Booth 3"),
                "m2", map("name", "EVOKE Mug"),
                "m3", map("name", "EVOKE Pin", "price", "10")));
        Activity home = signIn();
        int before = listeners();
        Activity merch = drawer(home, R.id.nav_merch);

        RecyclerView items = list(merch, R.id.recyclerMerch);
        assertEquals(2, count(items));
        View pin = row(items, 1);
        assertEquals("EVOKE Pin", text(pin, R.id.tvName));
        assertEquals("Stock: 0", text(pin, R.id.tvStock));
        assertEquals("Collection: Main Booth", text(pin, R.id.tvCollection));

        View cap = row(items, 0);
        // The price is shown with a K prefix.
        assertEquals("K50", text(cap, R.id.tvPrice));
        // Empty, non-numeric, zero and negative quantities all give the same prompt.
        for (String quantity : new String[] {"", "two", "0", "-2"}) {
            order(ask(cap), quantity);
            assertEquals("Enter quantity", toast());
        }
        // 6 is more than the stock of 5, so nothing is written to evokeOrders.
        order(ask(cap), "6");
        assertEquals("Not enough stock", toast());
        assertFalse(read("evokeOrders").exists());

        AlertDialog dialog = ask(cap);
        // The stock changes after the dialog opens and before it is confirmed. The order must
        // check against 4, not the 5 shown earlier.
        db("evokeMerch/m1/stock").setValue("4"); // meanwhile another attendee orders one
        order(dialog, "3");
        assertEquals("Order placed successfully", toast());
        assertEquals(1, read("evokeOrders").getChildrenCount());
        DataSnapshot order = read("evokeOrders").getChildren().iterator().next();
        assertEquals("Ada Banda", order.child("attendeeName").getValue(String.class));
        assertEquals("ada@unza.zm", order.child("attendeeEmail").getValue(String.class));
        assertEquals(Long.valueOf(3), order.child("quantity").getValue(Long.class));
        assertEquals("50", order.child("price").getValue(String.class));
        // The total is the price times the quantity: 50 × 3 = 150.
        assertEquals(Long.valueOf(150), order.child("total").getValue(Long.class));
        assertEquals("Pending", order.child("status").getValue(String.class));
        // The stock falls from 4 to 1 and stays a String.
        assertEquals("1", read("evokeMerch/m1/stock").getValue(String.class));

        destroy(merch);
        assertEquals(before, listeners());
    }
}
