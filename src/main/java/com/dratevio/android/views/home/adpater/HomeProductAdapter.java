/*
 * Binds one shop row of the home list (image, name, info, address, rating and a labelled
 * distance), then wires three click handlers. The phone icon opens the dialer, the image opens the
 * image browser with that single picture, and the info text opens a dialog with the full info.
 * Each handler reads its item back from the view tag set during binding, so a recycled row acts on
 * the item it currently shows.
 */
package com.dratevio.android.views.home.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseDialog;
import com.dratevio.android.model.request.ImageBrowseObject;
import com.dratevio.android.model.response.HomeProductRes;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.home.activity.ImageBrowseActivity_;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeProductAdapter extends CommAdapter<HomeProductRes> {

    /**
     * Holds the dialog most recently opened by showInfoDialog so that its own yes button can
     * dismiss it.
     */
    private BaseDialog infoDialog;

    public HomeProductAdapter(Context context, List<HomeProductRes> lists) {
        super(context, lists, R.layout.adapter_homeproduct);
    }

    @Override
    public void convert(ViewHolder holder, final HomeProductRes data) {

        holder.setImage(R.id.imageView_productimg, data.getShop_img());
        holder.setText(R.id.textView_shopname,data.getShop_name());
        holder.setText(R.id.textView_shopinfo,data.getShop_info());
        holder.setText(R.id.textView_address,data.getAddress());
        RatingBar driving_ratingbar=holder.getView(R.id.driving_ratingbar);
        // The rating is turned into text and then parsed, so a numeric value and a numeric string
        // both work. Anything else, including null (which becomes "null"), makes parseFloat throw
        // NumberFormatException.
        driving_ratingbar.setRating(Float.parseFloat(data.getComment_lv()+""));
        // The distance text is shown after a fixed label, with no unit added here.
        holder.setText(R.id.textView_distance,"距离"+data.getDistance());

        holder.getView(R.id.imageView_phone).setTag(data);
        holder.getView(R.id.imageView_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeProductRes order = (HomeProductRes) v.getTag();

                // prefer the landline number, fall back to the mobile number
                if(order.getTelephone()!=null&&!"null".equals(order.getTelephone())&&!"".equals(order.getTelephone())) {

                    Uri uri = Uri.parse("tel:"+order.getTelephone());
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(it);

                }else if(order.getPhone()!=null&&!"null".equals(order.getPhone())&&!"".equals(order.getPhone())){
                    Uri uri = Uri.parse("tel:"+order.getPhone());
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(it);

                }
                else{
                    // Reached only when both numbers are missing. The cast requires the adapter's
                    // context to be an Activity, or it throws ClassCastException.
                    ToastUtils.ToastMakeText((Activity)context,"电话为空");
                }
            }
        });

        holder.getView(R.id.imageView_productimg).setTag(data);
        holder.getView(R.id.imageView_productimg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeProductRes order = (HomeProductRes) v.getTag();
                // Builds three one-element lists that line up by index: a fixed title, the id "1"
                // and the shop image URL. The browser opens at index 0.
                List<String> titles = new ArrayList<String>();
                List<String> staffID = new ArrayList<String>();
                List<String> imageUrls = new ArrayList<String>();
                titles.add("图片详情");
                staffID.add("1");
                imageUrls.add(order.getShop_img());
                ImageBrowseObject imageBrowseObject = new ImageBrowseObject(titles, staffID, imageUrls);
                ImageBrowseActivity_.intent(context).imageBrowseObject(imageBrowseObject).index(0).start();

            }
        });

        holder.getView(R.id.textView_shopinfo).setTag(data);
        holder.getView(R.id.textView_shopinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeProductRes order = (HomeProductRes) v.getTag();

               showInfoDialog(order.getShop_info());

            }
        });

    }


    /**
     * Builds a new dialog on each call and stores it in infoDialog before showing it. The callback
     * fills textView_msg with the info and makes textView_yes dismiss the dialog.
     */
    private void showInfoDialog(final String info) {
        infoDialog = new BaseDialog(context, R.layout.dialog_getradim_money, new BaseDialog.OnReturnView() {
            @Override
            public void returnView(View view) {

                  TextView textView_msg=(TextView)view.findViewById(R.id.textView_msg);
                  textView_msg.setText(info);

                view.findViewById(R.id.textView_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoDialog.dismiss();

                    }
                });

            }
        });
        infoDialog.show(false);
    }


}
