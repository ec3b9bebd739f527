/*
 * Adapts a list of strings to a list view, showing each string in the platform's simple one-line
 * text row.
 */
package com.pelrenor.mall.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Shows each string of the list as a row. */
public class MallAddNewAddressAdapter extends ArrayAdapter<String> {

    public MallAddNewAddressAdapter(Context context, ArrayList<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
