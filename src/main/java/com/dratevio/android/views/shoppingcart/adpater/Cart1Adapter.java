/*
 * Binds one row per CartRes group, each with a group checkbox and a nested grid of its goods
 * driven by a new CartItemAdapter. The group checkbox writes its state to the group and to every
 * good in it, then rebinds all rows so the nested grids show the change. isEdit is copied into
 * each item adapter only when a row binds, so a change to it appears after the next
 * notifyDataSetChanged.
 */
package com.dratevio.android.views.shoppingcart.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dratevio.android.R;
import com.dratevio.android.model.response.CartRes;
import com.dratevio.android.views.widget.GridViewInListView;

import java.util.ArrayList;
import java.util.List;

public class Cart1Adapter extends BaseAdapter {

    /**
     * Item adapter of the row bound last; each getView replaces it.
     */
    private CartItemAdapter cartItemAdapter;
    private Context context;
    /**
     * Read only while a row binds, when it is copied into that row's item adapter.
     */
    public boolean isEdit = false;

    private List<CartRes> lists;
    /**
     * The goods list of the row bound last: each getView makes a new one for its item adapter.
     */
    private ArrayList<CartRes.GoodInfo> orderList = new ArrayList<>();


    public Cart1Adapter(Context context, List<CartRes> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the group list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        CartRes info = lists.get(position);

        // A row layout is inflated only when no recycled view is given; its views are cached in a
        // ViewHolder on the view's tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cart, parent, false);
            mHolder.checkbox_select = (CheckBox) convertView.findViewById(R.id.checkbox_select);
            mHolder.list_goods = (GridViewInListView) convertView.findViewById(R.id.list_goods);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
            if (info.getGoods_list() != null && !"".equals(info.getGoods_list())) {
                List<CartRes.GoodInfo> list = info.getGoods_list();
                // With a null or empty goods list the grid's adapter is left as it is, so a
                // recycled view keeps the adapter it had.
                if (list.size() > 0) {
                    // The new list holds the same GoodInfo objects as the group, so select flags
                    // changed by the group box are what the item adapter reads.
                    orderList = new ArrayList<>();
                    cartItemAdapter = new CartItemAdapter(context, orderList);
                    cartItemAdapter.isEdit = isEdit;
                    mHolder.list_goods.setAdapter(cartItemAdapter);
                    mHolder.list_goods.setFocusable(false);
                    orderList.clear();
                    orderList.addAll(list);
                    cartItemAdapter.notifyDataSetChanged();
                }
            }

        // The box shows this group's state; the old listener is dropped first so that setting it
        // does not act on the group the recycled view showed before.
        mHolder.checkbox_select.setOnCheckedChangeListener(null);
        mHolder.checkbox_select.setChecked(info.isGroupSelected_Default());
        mHolder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is captured at bind time; because the listener is replaced on every
                // bind, it always matches the group this row shows.
                lists.get(position).setGroupSelected_Default(isChecked);
                if (isChecked) {
                    // Every good takes the box's state, so checking a group of 3 goods marks all 3
                    // as selected.
                    for (int i = 0; i < lists.get(position).getGoods_list().size(); i++) {
                        lists.get(position).getGoods_list().get(i).setSelect_default(true);
                    }
                } else {
                    for (int i = 0; i < lists.get(position).getGoods_list().size(); i++) {
                        lists.get(position).getGoods_list().get(i).setSelect_default(false);
                    }
                }
                // The rows are bound again, so this group's goods show their new state.
                Cart1Adapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        private CheckBox checkbox_select;
        private GridViewInListView list_goods;
    }

}
