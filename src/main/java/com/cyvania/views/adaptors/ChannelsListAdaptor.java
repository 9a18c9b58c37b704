/*
 * Shows a JSON array of channel entries as list rows, turning each entry into a ChannelFeedItem
 * whose title, video count and image URL fill a recycled row. addJsonArray appends later pages to
 * the same array, so getCount grows with each page; ChannelListEndlessAdaptor wraps this adapter
 * and calls it after each page it fetches.
 */
package com.cyvania.views.adaptors;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvania.models.ChannelFeedItem;
import com.cyvania.views.BaseActivity;
import com.cyvania.views.fragments.ChannelFeedListFragment;
import com.lanmerix.movietubehd.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelsListAdaptor extends BaseAdapter {

    private LayoutInflater mInflater;
    private JSONArray entriesJsonArray;
    private final Context mContext;

    public ChannelsListAdaptor(Context context, JSONArray jsonArray) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        entriesJsonArray = jsonArray;

    }

    /**
     * Copies each slot of the given array onto the end of the held one, in order, and a null
     * argument adds nothing; slots are read with optJSONObject, so a slot that is not an object
     * does not throw here.
     */
    public void addJsonArray(JSONArray entriesJsonArray) {
        if (entriesJsonArray != null) {
            for (int i = 0; i < entriesJsonArray.length(); i++) {
                this.entriesJsonArray
                        .put(entriesJsonArray.optJSONObject(i));
            }

        }
    }

    @Override
    public int getCount() {

        // A null array counts as empty, so the list shows no rows.
        return (entriesJsonArray != null) ? entriesJsonArray.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry; rows read their data straight from the array in
        // getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Kept as the row's tag so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView video_title;
        TextView video_count_text;
        NetworkImageView video_image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.channelfeedlist_item, null);
            holder = new ViewHolder();

            holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
            holder.video_count_text = (TextView) convertView
                    .findViewById(R.id.video_count_text);
            holder.video_image = (NetworkImageView) convertView
                    .findViewById(R.id.video_image);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Any exception in reading the entry or filling the views is caught below, leaving the
            // row with what it showed before.
            ChannelFeedItem item = ChannelFeedListFragment.getItemFromJsonObject((JSONObject) entriesJsonArray.get(position));

            holder.video_title.setText(Html.fromHtml(item.title).toString());

            if (item.videoCount > 0) {
                // Example: a count of 12 shows 12 followed by the videos string, while zero clears
                // the text so a recycled row loses its old count.
                holder.video_count_text.setText(item.videoCount + mContext.getString(R.string.videos));
            } else {
                holder.video_count_text.setText("");
            }
            
            // Without an image URL the image view is left as it was.
            if (item.imageurl != null) {
                holder.video_image.setDefaultImageResId(R.drawable.default_video_poster);
                System.gc();
                holder.video_image.setImageUrl(item.imageurl, BaseActivity.mImageLoader);

            } 

        } catch (Exception e) {

            e.printStackTrace();
        }
        
        return convertView;
    }
}
