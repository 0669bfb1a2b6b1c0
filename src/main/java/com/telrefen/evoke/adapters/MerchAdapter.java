/*
 * Binds merchandise items to item_merch cards and runs the order flow. Order opens a dialog that
 * asks for a quantity and checks it against the stock string loaded with the list. It then
 * reserves an "evokeOrders" key and reads the user's email from "evokeRegistrations". Only after
 * that read succeeds does it write the order and, separately, lower the item's stock in
 * "evokeMerch" inside a transaction. userId and attendeeName come from the constructor and are
 * stamped on every order. Price and stock are kept as strings and parsed to int where needed.
 */
package com.telrefen.evoke.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.squareup.picasso.Picasso;
import com.telrefen.evoke.R;
import com.telrefen.evoke.models.MerchModel;

import java.util.HashMap;
import java.util.List;

public class MerchAdapter
        extends RecyclerView.Adapter<MerchAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so the item count follows this list's size.
     */
    private List<MerchModel> merchList;

    /**
     * Used as the child key of the user's record under "evokeRegistrations" and stored on each
     * order.
     */
    private String userId;
    /**
     * Null or empty is allowed; the order then records "Unknown".
     */
    private String attendeeName;

    public MerchAdapter(
            List<MerchModel> merchList,
            String userId,
            String attendeeName
    ) {
        this.merchList = merchList;
        this.userId = userId;
        this.attendeeName = attendeeName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {

        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_merch, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position
    ) {

        MerchModel merch = merchList.get(position);

        holder.tvName.setText(merch.getName());

        // The "K" prefix is placed directly before the stored price string. For example, "150"
        // shows as "K150".
        holder.tvPrice.setText(
                "K" + merch.getPrice()
        );

        holder.tvDescription.setText(
                merch.getDescription()
        );

        holder.tvStock.setText(
                "Stock: " + merch.getStock()
        );

        holder.tvCollection.setText(
                "Collection: " + merch.getCollectionPoint()
        );

        // A load starts only when an image URL is present. Otherwise no load is made for this row.
        if (merch.getImage() != null &&
                !merch.getImage().isEmpty()) {

            Picasso.get()
                    .load(merch.getImage())
                    .placeholder(R.drawable.ic_merch)
                    .into(holder.imgMerch);
        }

        // Rebound on every bind, so the click captures the item now at this position.
        holder.btnOrder.setOnClickListener(v -> {

            showOrderDialog(v.getContext(), merch);
        });
    }

    @Override
    public int getItemCount() {
        return merchList.size();
    }

    /*
    ---------------------------------------
    ORDER DIALOG
    ---------------------------------------
    */

    private void showOrderDialog(
            Context context,
            MerchModel merch
    ) {

        // Built in code as the dialog's only input. Its text is read only when Place Order is
        // pressed.
        EditText quantityEt =
                new EditText(context);

        quantityEt.setHint("Enter Quantity");

        new AlertDialog.Builder(context)

                .setTitle("Order " + merch.getName())

                .setMessage(

                        "Payment Instructions:\n\n" +

                                "• Mobile Money: +260 XXX XXX XXX\n" +

                                "• Show payment proof during collection.\n\n" +

                                "Collection Point:\n" +

                                merch.getCollectionPoint()

                )

                .setView(quantityEt)

                .setPositiveButton(

                        "Place Order",

                        (dialog, which) -> {

                            // Input is trimmed first. The pattern accepts optional leading zeros
                            // and then 1 to 9 significant digits. "007" becomes 7, while "0",
                            // "-3", "2.5" and "1000000000" are rejected. Nine digits stay below
                            // Integer.MAX_VALUE, so parseInt cannot overflow.
                            String quantityText =
                                    quantityEt.getText()
                                            .toString()
                                            .trim();

                            // A whole number from 1 up
                            if (!quantityText.matches("0*[1-9][0-9]{0,8}")) {

                                Toast.makeText(
                                        context,
                                        "Enter quantity",
                                        Toast.LENGTH_SHORT
                                ).show();

                                // The positive button has already dismissed the dialog, so the
                                // user must tap Order again to retry.
                                return;
                            }

                            int quantity =
                                    Integer.parseInt(quantityText);

                            // Uses the stock loaded with the list, which may be older than the
                            // stored value.
                            int stock =
                                    Integer.parseInt(merch.getStock());

                            // Ordering exactly the stock is allowed. With stock "5", a quantity of
                            // 5 passes and 6 is rejected.
                            if (quantity > stock) {

                                Toast.makeText(
                                        context,
                                        "Not enough stock",
                                        Toast.LENGTH_LONG
                                ).show();

                                return;
                            }

                            // For example, quantity 3 and price "150" give a total of 450.
                            int total =
                                    quantity *
                                            Integer.parseInt(
                                                    merch.getPrice()
                                            );

                            // push().getKey() creates a unique key on the device without a network
                            // call. The same key becomes the order's child name and its orderId
                            // field.
                            String orderId =
                                    FirebaseDatabase
                                            .getInstance()
                                            .getReference("evokeOrders")
                                            .push()
                                            .getKey();

                            String finalAttendeeName = (attendeeName != null && !attendeeName.isEmpty())
                                    ? attendeeName
                                    : "Unknown";

                            // A failed read or write of the order tells its error
                            OnFailureListener showFailure = e ->
                                    Toast.makeText(
                                            context,
                                            e.getMessage(),
                                            Toast.LENGTH_LONG
                                    ).show();

                            // A one-time read of the user's registration. The order and the stock
                            // change both happen only inside its success callback. A failed read
                            // writes nothing and shows only the error toast.
                            FirebaseDatabase.getInstance()
                                    .getReference("evokeRegistrations")
                                    .child(userId)
                                    .get()
                                    .addOnSuccessListener(snapshot -> {

                                        // Stays "Unknown" when the record is missing or has no
                                        // email string.
                                        String email = "Unknown";

                                        if (snapshot.exists()) {
                                            String dbEmail = snapshot.child("email").getValue(String.class);
                                            if (dbEmail != null) {
                                                email = dbEmail;
                                            }
                                        }

                                        // These keys make up the stored order record. price keeps
                                        // the original string, while quantity, total and createdAt
                                        // are stored as numbers.
                                        HashMap<String, Object> order = new HashMap<>();

                                        order.put("orderId", orderId);
                                        order.put("userId", userId);
                                        order.put("attendeeName", finalAttendeeName);
                                        order.put("attendeeEmail", email);

                                        order.put("itemName", merch.getName());
                                        order.put("quantity", quantity);
                                        order.put("price", merch.getPrice());
                                        order.put("total", total);

                                        order.put("collectionPoint", merch.getCollectionPoint());

                                        order.put("status", "Pending");
                                        order.put("paymentMethod", "Mobile Money");
                                        order.put("source", "app");

                                        // Taken from the device clock, not from server time.
                                        order.put("createdAt", System.currentTimeMillis());

                                        // The order write and the stock transaction below start
                                        // together, and neither waits for the other. The success
                                        // toast reports only this write.
                                        FirebaseDatabase.getInstance()
                                                .getReference("evokeOrders")
                                                .child(orderId)
                                                .setValue(order)
                                                .addOnSuccessListener(unused ->
                                                        Toast.makeText(
                                                                context,
                                                                "Order placed successfully",
                                                                Toast.LENGTH_LONG
                                                        ).show())
                                                .addOnFailureListener(showFailure);

                                        // Lowered from the stock as it is stored now, which other
                                        // orders may have changed since this list was loaded
                                        FirebaseDatabase.getInstance()
                                                .getReference("evokeMerch")
                                                .child(merch.getMerchId())
                                                .child("stock")
                                                .runTransaction(new Transaction.Handler() {

                                                    @NonNull
                                                    @Override
                                                    public Transaction.Result doTransaction(@NonNull MutableData currentData) {

                                                        // The transaction may first run with no cached
                                                        // value, giving null. The loaded stock string fills
                                                        // in then, and the function is rerun if the stored
                                                        // value differs.
                                                        String current = currentData.getValue(String.class);

                                                        // For example, a stored "10" with a quantity of 3
                                                        // becomes 7. It is written back as "7", keeping
                                                        // stock stored as a string.
                                                        int newStock = Integer.parseInt(
                                                                current != null ? current : merch.getStock()
                                                        ) - quantity;

                                                        currentData.setValue(String.valueOf(newStock));

                                                        return Transaction.success(currentData);
                                                    }

                                                    // The outcome of the stock update is not reported to
                                                    // the user.
                                                    @Override
                                                    public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                                                    }
                                                });
                                    })
                                    .addOnFailureListener(showFailure);
                        })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /*
    ---------------------------------------
    VIEW HOLDER
    ---------------------------------------
    */

    static class ViewHolder
            extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row and reused on every bind of that row.
         */
        ImageView imgMerch;

        TextView tvName;
        TextView tvPrice;
        TextView tvDescription;
        TextView tvStock;
        TextView tvCollection;

        Button btnOrder;

        public ViewHolder(View itemView) {

            super(itemView);

            imgMerch =
                    itemView.findViewById(R.id.imgMerch);

            tvName =
                    itemView.findViewById(R.id.tvName);

            tvPrice =
                    itemView.findViewById(R.id.tvPrice);

            tvDescription =
                    itemView.findViewById(R.id.tvDescription);

            tvStock =
                    itemView.findViewById(R.id.tvStock);

            tvCollection =
                    itemView.findViewById(R.id.tvCollection);

            btnOrder =
                    itemView.findViewById(R.id.btnOrder);
        }
    }
}
