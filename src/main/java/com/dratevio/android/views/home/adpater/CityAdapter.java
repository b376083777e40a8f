/*
 * Binds each CityRes to one row of the adapter_city layout. The row shows the province, city or
 * county name, depending on the level the caller stores in leval before the list is drawn.
 */
package com.dratevio.android.views.home.adpater;

import android.content.Context;

import com.dratevio.android.R;
import com.dratevio.android.model.response.CityRes;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;

import java.util.List;

public class CityAdapter extends CommAdapter<CityRes> {


    /**
     * Picks the field shown: 1 is province, 2 is city and 3 is county. Any other value, including
     * the default 0, sets no text.
     */
    public int leval;

    public CityAdapter(Context context, List<CityRes> lists) {
        super(context, lists, R.layout.adapter_city);
    }

    @Override
    public void convert(ViewHolder holder, CityRes data) {

        if(leval==1){
            holder.setText(R.id.textView_name,data.getProvince());
        }else if(leval==2){
            holder.setText(R.id.textView_name,data.getCity());
        }else if(leval==3){
            holder.setText(R.id.textView_name,data.getCounty());
        }

    }


}
