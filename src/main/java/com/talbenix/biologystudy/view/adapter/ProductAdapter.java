/*
 * Feeds a list view with in-app purchase product entries, each row a single line of text holding
 * the product's price and name. getView reuses a recycled row when its tag carries a holder,
 * otherwise builds one through a new holder, then binds the product at that position. The product
 * list is held as passed in, not copied.
 */
package com.talbenix.biologystudy.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hms.iap.entity.ProductInfo;
import com.talbenix.biologystudy.R;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter{
    ArrayList<ProductInfo> products;
    Activity activity;

    public ProductAdapter(Activity activity,ArrayList<ProductInfo> products){
        this.products = products;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they shift whenever items are added or removed; hasStableIds
        // returning false matches that.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder = null;
        // Rows lacking a holder tag are rebuilt, which keeps the cast in the else branch to rows
        // created here.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ProductViewHolder();
            convertView = holder.createView(activity);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        holder.bind((ProductInfo) getItem(position));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    public class ProductViewHolder{
        private Activity activity;
        TextView productText = null;

        public View createView(Activity activity) {
            if (activity != null){
                this.activity=activity;
                View view = LayoutInflater.from(activity).inflate(R.layout.item_paper_set,null);
                productText =  view.findViewById(R.id.item_mb_year);
                return view;
            }
            return  null;
        }
        public  void bind(ProductInfo product){
            // Price and name are joined as one space, the price, three spaces, then the name, so a
            // price "6.00" and name "Gems" give " 6.00   Gems".
            productText.setText(" "+product.getPrice()+"   "+product.getProductName());
        }


    }
}
