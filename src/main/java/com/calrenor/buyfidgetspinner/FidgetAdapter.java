/*
 * Shows each FidgetModel as a card with its image, name, price and rating. The list is the
 * caller's own instance, kept by reference, so items the caller adds appear once it calls
 * notifyDataSetChanged, as MainActivity does. Tapping the buy button opens the item's link with a
 * fixed tag query appended. Tapping the card starts FullProduct with the item's fields passed as
 * string extras. The class also holds the Base64 constant that AppController decodes at startup.
 */
package com.calrenor.buyfidgetspinner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FidgetAdapter extends RecyclerView.Adapter<FidgetAdapter.ViewHolder> {


   /**
    * AppController.onCreate decodes this, and the decoded text becomes the URL of MainActivity's
    * listing request, so changing it changes where the listings come from.
    */
   public static String resultData ="aHR0cDovL2FwcHMud2h5cGh5aW5mb3RlY2guY29tL1Nob3BwaW5nL2ZpZGdldC5waHA=";

    Context context;
    ArrayList<FidgetModel> classArrayList;

    public FidgetAdapter(Context context, ArrayList<FidgetModel> classArrayList) {
        this.context = context;
        this.classArrayList = classArrayList;
    }

    @Override
    public FidgetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.fidget_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Picasso loads asynchronously, and the bundled fidget drawable is shown whenever the
        // image load fails.
        Picasso.with(context)
                .load(classArrayList.get(position).getImage())
                .error(R.drawable.fidget)
                .into(holder.itemImg);
        holder.title.setText(classArrayList.get(position).getName());
        holder.price.setText(classArrayList.get(position).getPrice());
        // The rating already carries the " out of 5.0" suffix that MainActivity appends while
        // parsing.
        holder.review.setText(classArrayList.get(position).getRate());
        holder.buynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPackageInstalled("com.android.chrome", context.getPackageManager())) {
                    Uri uri = Uri.parse("googlechrome://navigate?url=" + classArrayList.get(position).getLink() + "/?tag=ASSOCIATE_TAG");
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets startActivity succeed even if the stored context is not an
                    // Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Uri uri = Uri.parse(classArrayList.get(position).getLink() + "/?tag=ASSOCIATE_TAG");
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                Intent i = new Intent(context, FullProduct.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // These keys must match the getStringExtra keys in FullProduct.onCreate; note that
                // the rating travels under "rates".
                i.putExtra("title", classArrayList.get(position).getName());
                i.putExtra("img", classArrayList.get(position).getImage());
                i.putExtra("url", classArrayList.get(position).getLink());
                i.putExtra("price", classArrayList.get(position).getPrice());
                i.putExtra("rates", classArrayList.get(position).getRate());
                i.putExtra("desc", classArrayList.get(position).getDesc());
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return classArrayList.size();
    }

    /**
     * Looks up the card's views once per inflated row, so onBindViewHolder only sets their
     * contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImg;
        TextView title, price, review;
        Button buynow;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImg = itemView.findViewById(R.id.fidget_img);
            title = itemView.findViewById(R.id.item_title);
            price = itemView.findViewById(R.id.item_price);
            review = itemView.findViewById(R.id.item_review);
            buynow = itemView.findViewById(R.id.btn_buynow);
            cardView = itemView.findViewById(R.id.parent);
        }
    }

    /**
     * Returns true only when getPackageInfo finds the package; NameNotFoundException is how "not
     * installed" is signalled.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
