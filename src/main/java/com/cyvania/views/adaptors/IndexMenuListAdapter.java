/*
 * Fills the sliding menu's ListView with one label per entry of IndexMenuListFragment.DATA, an
 * array of string resource ids that getView resolves through the context given at construction.
 */
package com.cyvania.views.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvania.views.fragments.IndexMenuListFragment;
import com.lanmerix.movietubehd.R;

/**
 * One row per IndexMenuListFragment.DATA entry. getItem and getItemId both return the position.
 */
public class IndexMenuListAdapter extends BaseAdapter {

    private final Context mContext;
    private LayoutInflater mInflater;

    public IndexMenuListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return IndexMenuListFragment.DATA.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object, so a listener works from the position alone.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is only relabelled; a new one is inflated from country_list_item only
        // when the list offers none.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.country_list_item, null);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(mContext.getString(IndexMenuListFragment.DATA[position]));
        return convertView;
    }
}
