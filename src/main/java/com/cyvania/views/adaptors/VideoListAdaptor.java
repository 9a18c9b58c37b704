/*
 * Shows a JSON array of video feed entries as list rows with a title, a duration, an average
 * rating and a thumbnail. getView reads each field in its own try block, so a missing or malformed
 * field falls back to a placeholder without affecting the others. setEntriesJsonArray swaps the
 * array, addJsonArray appends to it, and getCount follows either change; VideoListEndlessAdaptor
 * wraps this adapter and appends each page it fetches.
 */
package com.cyvania.views.adaptors;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvania.utils.Utils;
import com.cyvania.views.BaseActivity;
import com.lanmerix.movietubehd.R;

import java.util.Observable;

import org.json.JSONArray;

public class VideoListAdaptor extends BaseAdapter {

    private LayoutInflater mInflater;
    private JSONArray entriesJsonArray;

    /**
     * Replaces the array outright; nothing here notifies the list, so the caller must do that for
     * it to redraw.
     */
    public void setEntriesJsonArray(JSONArray entriesJsonArray) {
        this.entriesJsonArray = entriesJsonArray;
    }

    /**
     * Appends each slot of the given array in order, read with optJSONObject; a null argument adds
     * nothing.
     */
    public void addJsonArray(JSONArray entriesJsonArray) {
        if (entriesJsonArray != null) {
            for (int i = 0; i < entriesJsonArray.length(); i++) {
                this.entriesJsonArray.put(entriesJsonArray.optJSONObject(i));
            }
            
        }
    }

    public VideoListAdaptor(Context context, JSONArray jsonArray) {

        mInflater = LayoutInflater.from(context);
        entriesJsonArray = jsonArray;

    }

    @Override
    public int getCount() {

        // A null array counts as empty.
        return (entriesJsonArray != null) ? entriesJsonArray.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView video_title;
        TextView video_duration;
        TextView video_rating;
        NetworkImageView video_image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.videolist_item, null);
            holder = new ViewHolder();

            holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
            holder.video_duration = (TextView) convertView
                    .findViewById(R.id.video_duration);
            holder.video_image = (NetworkImageView) convertView
                    .findViewById(R.id.video_image);
            holder.video_rating = (TextView) convertView
                    .findViewById(R.id.video_rating);
            
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Placeholders for fields an entry lacks; each try block below overwrites only its own
        // value.
        String title = "Video Title";
        String duration = "0";
        String imageurl = "http://no.img";
        String avg_rating = "0.0";

        try {

            title = entriesJsonArray.getJSONObject(position)
                    .getJSONObject("title").getString("$t");

        } catch (Exception e) {

        }

        try {

            // The seconds value stays a string and is formatted by Utils.getDuration.
            duration = entriesJsonArray.getJSONObject(position)
                    .getJSONObject("media$group").getJSONObject("yt$duration")
                    .getString("seconds");

        } catch (Exception e) {

        }

        try {

            // Only the first thumbnail's url is used.
            imageurl = entriesJsonArray.getJSONObject(position)
                    .getJSONObject("media$group").getJSONArray("media$thumbnail")
                    .getJSONObject(0).getString("url");

        } catch (Exception e) {

        }
        
        try {

            // Keeps the first three characters, so 4.56789 becomes 4.5; a shorter string throws
            // and the placeholder 0.0 stays.
            avg_rating = entriesJsonArray.getJSONObject(position)
                    .getJSONObject("gd$rating").getString(
                            "average").substring(0,3);

        } catch (Exception e) {

        }
        
        // Example: 4.5 becomes 4.5/5, and an entry with no rating shows 0.0/5.
        avg_rating += "/5";
        String rating = avg_rating;

        if (title == null)
            title = "video title";

        if (duration == null)
            duration = "0";

        if (rating == null)
            rating = "0";

        if (imageurl == null)
            imageurl = "no.img";

        holder.video_title.setText(title);

        holder.video_duration.setText(Utils.getDuration(duration));

        holder.video_rating.setText("            "
                + rating);
        try {
            Log.d(BaseActivity.TAG, "imageurl is" + imageurl);
            // The default poster is set before the URL so it shows while the thumbnail loads
            // through the shared BaseActivity image loader.
            holder.video_image.setDefaultImageResId(R.drawable.default_video_poster);
            System.gc();
            holder.video_image.setImageUrl(imageurl, BaseActivity.mImageLoader);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return convertView;
    }

    public void update(Observable observable, Object data) {
    }
}
