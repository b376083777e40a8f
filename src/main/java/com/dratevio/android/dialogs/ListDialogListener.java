package com.dratevio.android.dialogs;

/**
 * Told which row of a ListDialog was tapped: its position in the list given to the dialog and
 * the text it showed.
 */
public interface ListDialogListener {

	void onListItemClick(int position, String text);
}
