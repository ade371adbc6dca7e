/*
 * Base for image filters that run off the main thread. execute passes the bitmap to a new
 * AsyncTask whose background step calls the subclass's process. The result is then handed on the
 * main thread to the listener together with filterId, so one listener can tell several filters'
 * results apart.
 */
package com.ellevio.www.android.frame.utils.filter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ellevio.www.android.frame.utils.filter.callback.BitmapCallback;

public abstract class BitmapFilter {

    public BitmapCallback listener;

    public int filterId;

    public BitmapFilter(BitmapCallback listener, int id) {
        this.listener = listener;
        this.filterId = id;
    }

    protected abstract Bitmap process(Bitmap current);

    public void execute(Bitmap bitmap) {
        // A new task is created for each call because an AsyncTask instance can be executed only
        // once.
        new FilterTask().execute(bitmap);
    }

    private class FilterTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return process(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            deliver(result);
        }

        protected void deliver(Bitmap result) {
            listener.onBitmapReady(result, filterId);
        }
    }
}
