/*
 * Binds a list of DataModel offers to list_item_offer rows. Each row shows the offer's decoded
 * image, its name and its disc text. Item ids are list positions.
 */
package com.pelraLio.share.earn.Adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraLio.share.earn.Model.DataModel;
import com.pelraLio.share.earn.R;

import java.util.List;

public class CustomAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied.
     */
    List<DataModel> list;

    public CustomAdapter(Context context, List<DataModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in; a reused row is fully rebound below, so
        // no old image or text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_offer, parent, false);
        }
        DataModel dataModel = list.get(position);
        // image must hold Base64 text, and it is decoded again on every bind; if BitmapFactory
        // cannot read the bytes it returns null and the image view is cleared.
        byte[] image = Base64.decode(dataModel.getImage(), Base64.DEFAULT);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.offer_image);
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        ((TextView) convertView.findViewById(R.id.offer_name)).setText(dataModel.getName());
        ((TextView) convertView.findViewById(R.id.offer_disc)).setText(dataModel.getDisc());
        return convertView;
    }
}
