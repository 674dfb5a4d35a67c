/*
 * Base for background tasks: onPreExecute optionally shows a cancelable loading dialog and then
 * calls onBeforeStart, doInBackground passes the execute arguments to doRequest as strings, and
 * onPostExecute closes the dialog and passes doRequest's Integer to onResult. Subclasses supply
 * those three methods.
 */
package com.drarotro.gamesdk.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.LoadingDialog;

public abstract class ProgressTask extends AsyncTask {

    protected boolean showProgress = false;
    protected String message = "";
    public Context context = null;

    private boolean finished = false;
    LoadingDialog progressDialog;
    Handler handler = new Handler();

    public ProgressTask(Context context, boolean showProgress, String message) {
        this.context = context;
        this.showProgress = showProgress;
        this.message = message;
    }


    protected Integer runTask(String... params) {
        return doRequest(params);
    }

    public abstract Integer doRequest(String... params);

    public abstract void onBeforeStart();

    public abstract void onResult(Integer result);

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf into a String[] throws ArrayStoreException if any execute argument is not
        // a String.
        return runTask(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected void onPostExecute(Object o) {

        // The background result is always an Integer, because doRequest's return type fixes it.
        finishTask((Integer) o);
    }


    protected void finishTask(Integer result) {
        super.onPostExecute(result);
        finished = true;
        // Released before onResult, so a subclass's result handling runs after the dialog is gone.
        if (progressDialog != null)
            progressDialog.releaseInstance();
        onResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog = LoadingDialog.getInstance(context);
            progressDialog.setCancelable(true);
            // Cancelling the dialog cancels the task; AsyncTask then skips onPostExecute, so
            // onResult is not called for a cancelled run.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                    if (!context.equals(null)) {
                        ShowMessageUtils.show(context, "您已取消该操作！");
                    }
                    progressDialog.releaseInstance();
                }
            });
            progressDialog.showLoading();
        }
        onBeforeStart();
    }


}
