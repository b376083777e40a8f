/*
 * Drives a two-level cart list in which each group is a shop (a CartRes) and each child is one of
 * its goods (a GoodInfo). Selection and edit state live on the model objects, not in the adapter,
 * so each getGroupView/getChildView call redraws rows from those flags. One shared click listener,
 * which getAdapterListener also hands to views outside the list, routes every tap by view id to
 * ShoppingCartBiz and then refreshes the rows. After any change that can alter totals,
 * setSettleInfo passes the two values from ShoppingCartBiz.getShoppingCount to the change
 * listener, so that listener should be set before setList.
 */
package com.dratevio.android.views.shoppingcart.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratevio.android.R;
import com.dratevio.android.model.response.CartRes;
import com.dratevio.android.utils.ImageLoaderUtils;
import com.dratevio.android.views.shoppingcart.OnShoppingCartChangeListener;
import com.dratevio.android.views.shoppingcart.ShoppingCartBiz;
import com.dratevio.android.views.shoppingcart.activity.ShopCartSureActivity_;

import java.util.ArrayList;
import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter
{
    /**
     * Shop groups, each holding its goods list; it is replaced as a whole by setList rather than
     * copied.
     */
    private List<CartRes> mListGoods = new ArrayList<>();
    private Context mContext;

    /**
     * Whether every item is currently selected; ShoppingCartBiz returns the new value after each
     * select action and it is fed back into selectAll.
     */
    private boolean isSelectAll = false;
    /**
     * Cart-wide edit mode, flipped by the textView_more tap and copied onto every child's edit
     * flag.
     */
    private boolean isEditing = false;
    private OnShoppingCartChangeListener mChangeListener;
    /**
     * Passed unchanged to ShoppingCartBiz.addOrReduceGoodsNum, so callers should set it before the
     * add or reduce buttons can be tapped.
     */
    public String userKey;

    public MyExpandableListAdapter(Context context)
    {
        mContext = context;
    }

    /**
     * Recomputes totals right away; if no change listener is set yet, onDataChange is skipped for
     * this list.
     */
    public void setList(List<CartRes> lists)
    {
        this.mListGoods = lists;
        setSettleInfo();
    }

    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener mChangeListener)
    {
        this.mChangeListener = mChangeListener;
    }

    /**
     * Lets the hosting screen attach the same handler to its edit toggle, select-all checkbox and
     * settle button, whose ids the switch below also handles.
     */
    public View.OnClickListener getAdapterListener()
    {
        return listener;
    }

    @Override
    public int getGroupCount()
    {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Assumes every group has a non-null goods list; delGoods removes a group as soon as its
        // list is empty.
        return mListGoods.get(groupPosition).getGoods_list().size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return mListGoods.get(groupPosition).getGoods_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions, which matches hasStableIds returning false: after a removal,
        // ids shift with the rows.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent)
    {
        GroupViewHolder holder = null;
        if (convertView == null)
        {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cart, parent, false);

            holder.textView_shopname = (TextView) convertView.findViewById(R.id.textView_shopname);
            holder.checkbox_group = (CheckBox) convertView.findViewById(R.id.checkbox_group);

            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Recycled views keep the old holder, so every field is reassigned here rather than only
        // at inflate time.
        holder.textView_shopname.setText(mListGoods.get(groupPosition).getShop_name());

        ShoppingCartBiz.checkItem(mListGoods.get(groupPosition).isGroupSelected_Default(),
                holder.checkbox_group);
        // The position is stored as an Integer tag and later read back through String.valueOf and
        // parseInt, e.g. 2 becomes "2" and then 2.
        holder.checkbox_group.setTag(groupPosition);
        holder.checkbox_group.setOnClickListener(listener);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cartitem, parent, false);
            holder.checkbox_selectitem = (CheckBox) convertView.findViewById(R.id.checkbox_selectitem);
            holder.imageView_product = (ImageView) convertView.findViewById(R.id.imageView_product);
            holder.textView_productname1 = (TextView) convertView.findViewById(R.id.textView_productname1);
            holder.textView_productname = (TextView) convertView.findViewById(R.id.textView_productname);
            holder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
            holder.textView_num1 = (TextView) convertView.findViewById(R.id.textView_num1);
            holder.textView_num2 = (TextView) convertView.findViewById(R.id.textView_num2);
            holder.layout_edit_no = (LinearLayout) convertView.findViewById(R.id.layout_edit_no);
            holder.layout_edit = (LinearLayout) convertView.findViewById(R.id.layout_edit);
            holder.imageView_add = (ImageView) convertView.findViewById(R.id.imageView_add);
            holder.imageView_reduce = (ImageView) convertView.findViewById(R.id.imageView_reduce);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final CartRes.GoodInfo goods = mListGoods.get(groupPosition)
                                         .getGoods_list().get(childPosition);
        boolean isChoosed = mListGoods.get(groupPosition).getGoods_list()
                .get(childPosition).isChildSelected_Default();
        boolean isEditable = goods.isChildEdit_Default();

        String priceNew = "¥" + goods.getGoods_price();
        String num = goods.getGoods_number() + "";

        String goodName = mListGoods.get(groupPosition).getGoods_list()
                      .get(childPosition).getGoods_name();

        // A recycled row already showing this image URL keeps it, which avoids a reload and a
        // flicker on scroll; the URL is stored as the tag after loading.
        if (!goods.getGoods_img().equals(holder.imageView_product.getTag()))
        {
            ImageLoader.getInstance().displayImage(goods.getGoods_img(),
                    holder.imageView_product, ImageLoaderUtils.getDisplayImageOptionLoadImg());
            holder.imageView_product.setTag(goods.getGoods_img());
        }

        // Tag format "group,child" is parsed back in the click listener
        holder.checkbox_selectitem.setTag(groupPosition + "," + childPosition);
        holder.textView_productname1.setText(goodName);
        holder.textView_productname.setText(goodName);
        holder.textView_price.setText(priceNew);
        holder.textView_num1.setText("X " + num);
        holder.textView_num2.setText(num);
        // The add and reduce buttons carry the GoodInfo itself, so the click handler changes that
        // object without looking up positions.
        holder.imageView_add.setTag(goods);
        holder.imageView_reduce.setTag(goods);

        ShoppingCartBiz.checkItem(isChoosed, holder.checkbox_selectitem);

        // Edit mode swaps the read-only quantity layout for the one with the add and reduce
        // buttons.
        if (isEditable)
        {
            holder.layout_edit_no.setVisibility(View.GONE);
            holder.layout_edit.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.layout_edit_no.setVisibility(View.VISIBLE);
            holder.layout_edit.setVisibility(View.GONE);
        }

        holder.checkbox_selectitem.setOnClickListener(listener);
        holder.imageView_add.setOnClickListener(listener);
        holder.imageView_reduce.setOnClickListener(listener);
        holder.layout_edit_no.setOnClickListener(listener);

        return convertView;
    }

    /**
     * Child rows take no list item clicks; all interaction goes through the checkbox and button
     * listeners set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

    /**
     * Reports the current select-all state to the listener, for example so the screen can update
     * its own select-all checkbox.
     */
    private void selectAll()
    {
        if (mChangeListener != null)
        {
            mChangeListener.onSelectItem(isSelectAll);
        }
    }

    private void setSettleInfo()
    {
        // Sends nothing when getShoppingCount returns null; otherwise info must hold at least two
        // entries.
        String[] info = ShoppingCartBiz.getShoppingCount(mListGoods);
        if (mChangeListener != null && info != null)
        {
            mChangeListener.onDataChange(info[0], info[1]);
        }
    }

    class GroupViewHolder
    {
        CheckBox checkbox_group;
        TextView textView_shopname;
    }

    class ChildViewHolder
    {
        CheckBox checkbox_selectitem;
        ImageView imageView_product;
        TextView textView_productname1;
        TextView textView_productname;
        TextView textView_price;
        TextView textView_num1;
        TextView textView_num2;
        LinearLayout layout_edit_no;
        LinearLayout layout_edit;
        ImageView imageView_add;
        ImageView imageView_reduce;
    }

    /**
     * Every branch that changes selection or quantities calls setSettleInfo, so the listener
     * always receives new totals after that change.
     */
    View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {

            case R.id.imageView_reduce:
                // The quantity label is found through the button's parent, so the add and reduce
                // icons must share a parent with textView_num2 in adapter_cartitem.
                ShoppingCartBiz.addOrReduceGoodsNum(mContext, userKey, false, (CartRes.GoodInfo) v.getTag(),
                        (TextView) ((View) v.getParent()).findViewById(R.id.textView_num2));
                setSettleInfo();
                break;
            case R.id.imageView_add:
                ShoppingCartBiz.addOrReduceGoodsNum(mContext, userKey, true, (CartRes.GoodInfo) v.getTag(),
                        (TextView) ((View) v.getParent()).findViewById(R.id.textView_num2));
                setSettleInfo();
                break;
            // The edit toggle sets the flag on every child in every group, then redraws all rows
            // so each one switches layouts.
            case R.id.textView_more:
                isEditing = !isEditing;
                for (int i = 0; i < mListGoods.size(); i++)
                {
                    for (int j = 0; j < mListGoods.get(i).getGoods_list().size(); j++)
                    {
                        mListGoods.get(i).getGoods_list().get(j).setChildEdit_Default(isEditing);
                    }
                }
                // This branch assumes the tapped view is a TextView, and it shows one of two fixed
                // labels depending on the new mode.
                TextView textmore = (TextView) v;
                if (isEditing)
                {
                    textmore.setText("完成");
                }
                else
                {
                    textmore.setText("编辑");
                }
                notifyDataSetChanged();
                break;
            case R.id.checkbox_select:
                // ShoppingCartBiz receives the old state and the checkbox and returns the new
                // state, which is stored for the next tap.
                isSelectAll = ShoppingCartBiz.selectAll(mListGoods, isSelectAll, (CheckBox) v);
                setSettleInfo();
                notifyDataSetChanged();
                break;
            case R.id.checkbox_group:
                int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
                // Selecting a whole shop can complete or break the full selection, so the returned
                // flag replaces isSelectAll and is sent on via selectAll().
                isSelectAll = ShoppingCartBiz.selectGroup(mListGoods, groupPosition);
                selectAll();
                setSettleInfo();
                notifyDataSetChanged();
                break;
            case R.id.checkbox_selectitem:
                String tag = String.valueOf(v.getTag());
                // Tags without a comma are ignored; for a tag such as "1,3", group 1 and child 3
                // are selected.
                if (tag.contains(","))
                {
                    String[] s = tag.split(",");
                    int groupPosi = Integer.parseInt(s[0]);
                    int childPos = Integer.parseInt(s[1]);
                    isSelectAll = ShoppingCartBiz.selectOne(mListGoods, groupPosi, childPos);
                    selectAll();
                    setSettleInfo();
                    notifyDataSetChanged();
                }

                break;
            case R.id.btnSettle:
                // Nothing happens when no item is selected; otherwise selected goods are collected
                // shop by shop, in list order.
                boolean hasSelect = ShoppingCartBiz.hasSelectedGoods(mListGoods);
                if (hasSelect)
                {
                    // ShopCartSureActivity reads the selected goods back as a List from "carlist".
                    ArrayList<CartRes.GoodInfo> carlist = new ArrayList<>();
                    for (CartRes group : mListGoods)
                    {
                        for (CartRes.GoodInfo goods : group.getGoods_list())
                        {
                            if (goods.isChildSelected_Default())
                            {
                                carlist.add(goods);
                            }
                        }
                    }
                    Intent intent = new Intent(mContext, ShopCartSureActivity_.class);
                    intent.putExtra("carlist", carlist);
                    mContext.startActivity(intent);
                }
                break;
            }
        }
    };

    private void showDelDialog(int groupPosition, int childPosition)
    {
    }

    /**
     * After the child is removed, a shop left with no goods is also removed so no empty header is
     * shown; positions of later rows then shift down by one.
     */
    private void delGoods(int groupPosition, int childPosition)
    {
        mListGoods.get(groupPosition).getGoods_list().remove(childPosition);

        if (mListGoods.get(groupPosition).getGoods_list().size() == 0)
        {
            mListGoods.remove(groupPosition);
        }

        notifyDataSetChanged();
    }
}
