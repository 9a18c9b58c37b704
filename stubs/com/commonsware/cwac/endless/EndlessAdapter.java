// Stand-in for CWAC EndlessAdapter (com.commonsware.cwac.endless.EndlessAdapter): wraps a
// ListAdapter and adds a pending row at the end; showing that row loads more on a background thread.
package com.commonsware.cwac.endless;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter {

    private final ListAdapter mWrapped;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Main thread only. */
    private boolean mKeepOnAppending = true;
    private boolean mLoading = false;

    public EndlessAdapter(ListAdapter wrapped) {
        mWrapped = wrapped;
        mWrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    protected abstract View getPendingView(ViewGroup parent);

    /** Runs on a background thread; returns true if more data may follow. */
    protected abstract boolean cacheInBackground() throws Exception;

    /** Runs on the main thread after cacheInBackground. */
    protected abstract void appendCachedData();

    public ListAdapter getWrappedAdapter() {
        return mWrapped;
    }

    @Override
    public int getCount() {
        return mWrapped.getCount() + (mKeepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < mWrapped.getCount() ? mWrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < mWrapped.getCount() ? mWrapped.getItemId(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
        return mWrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The pending row is never recycled into, or out of, a normal row.
        return position < mWrapped.getCount() ? mWrapped.getItemViewType(position)
                : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < mWrapped.getCount()) {
            return mWrapped.getView(position, convertView, parent);
        }
        if (!mLoading) {
            mLoading = true;
            new Thread(new Runnable() {
                public void run() {
                    boolean more;
                    try {
                        more = cacheInBackground();
                    } catch (Exception e) {
                        e.printStackTrace();
                        more = false;
                    }
                    final boolean keepOnAppending = more;
                    mMainHandler.post(new Runnable() {
                        public void run() {
                            appendCachedData();
                            mKeepOnAppending = keepOnAppending;
                            mLoading = false;
                            notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
        return getPendingView(parent);
    }
}
