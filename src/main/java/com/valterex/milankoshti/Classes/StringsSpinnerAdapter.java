/*
 * Adapts a list of strings to a spinner or list view, one row per string, with each row showing
 * its string in the tvSpinnerRow view of the spinner_row_item layout.
 */
package com.valterex.milankoshti.Classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valterex.milankoshti.R;

import java.util.List;

public class StringsSpinnerAdapter extends BaseAdapter {

    Context context;
    List<String> list;

    public StringsSpinnerAdapter(Context context, List<String> list) {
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
        // The position doubles as the item id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row already carries its ViewHolder as its tag, so only new rows are inflated
        // and searched with findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.spinner_row_item, null);

            viewHolder.tvSpinnerRow = (TextView) convertView.findViewById(R.id.tvSpinnerRow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

            // Runs for both new and recycled rows, so a reused row always shows the string at the
            // current position.
            viewHolder.tvSpinnerRow.setText(list.get(position));

        return convertView;
    }

    class ViewHolder {
        TextView tvSpinnerRow;
    }
}
