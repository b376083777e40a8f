package com.dratevio.android.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dratevio.android.model.response.GasShopRes;

import java.util.List;

/**
 * A titled dialog listing the shop's specs. A tap on a row tells the listener and closes the
 * dialog.
 */
public class ListDialog {

	private final AlertDialog dialog;
	private final ArrayAdapter<String> adapter;

	public ListDialog(Context context, String title, final ListDialogListener listener) {
		adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		dialog = new AlertDialog.Builder(context).setTitle(title).setView(listView).create();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onListItemClick(position, adapter.getItem(position));
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Shows one row per spec, in list order, with the spec's name.
	 */
	public void initListViewData(List<GasShopRes.Norms> normsList) {
		adapter.clear();
		for (GasShopRes.Norms norms : normsList) {
			adapter.add(norms.getNorms());
		}
	}
}
