/*
 * Checks for and downloads a new APK in the background while a horizontal ProgressDialog reports
 * progress on the UI thread. onPreExecute shows the dialog. doInBackground publishes negative step
 * codes and returns a negative result code. onProgressUpdate and onPostExecute turn those codes
 * into dialog text and progress, then either open the saved file or delete it. The isCancel flag
 * is the only state shared across threads: the dialog's cancel listener sets it and the download
 * loop reads it.
 */
package com.telbeNex.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telbeNex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateTask extends AsyncTask<String, Integer, Integer>
{
    /**
     * Runs when the progress dialog is cancelled, for example by the back key. It only raises the
     * flag, and the download stops at its next chunk.
     */
    private class OnCancel implements DialogInterface.OnCancelListener
    {
        @Override
        public void onCancel(DialogInterface dialog)
        {
            isCancel = true;
        }
    }
    public final static String UPDATE_URL = "https://play.google.com/store/apps/details?id=com.iview.ui&feature=search_result#?t=W251bGwsMSwyLDEsImNvbS5pdmlldy51aSJd";
    private Context context;
    private ProgressDialog dlg;
    private boolean isCancel = false;
    /**
     * Step codes and result codes share one negative range. onProgressUpdate reads the code from
     * values[0] and any amount from values[1].
     */
    private final int CHECK_UPDATE = -1;
    private final int UPDATE_FAILE = -2;
    private final int UPDATE_SUCCESS = -3;
    private final int NO_NEED_UPDATE = -4;
    private final int CREATE_DIR_FAILE = -5;
    private final int START_UPDATE = -6;
    private final int UPDATE_PROGRESS = -7;
    private final int CANCEL = -8;
    private final int TOTAL_LENGTH = -9;
    private String remoteUrl;

    public UpdateTask(Context c, String remoteUrl)
    {
        context = c;
        this.remoteUrl = remoteUrl;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        dlg = new ProgressDialog(context);
        dlg.setTitle(R.string.update);
        dlg.setMessage(context.getString(R.string.check_update));
        dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dlg.setOnCancelListener(new OnCancel());
        dlg.show();
    }

    @Override
    protected Integer doInBackground(String... params)
    {
        UpdateInfo info;
        publishProgress(CHECK_UPDATE);
        // A null remoteUrl means Utility.IsUpdate is asked first, while a given URL skips the
        // check and forces a download. Any state other than LATEST_VERSTION or CONNECT_FAIL falls
        // through to the download.
        if (remoteUrl == null) {
            info = Utility.IsUpdate(context);
            if (info.State == UpdateInfo.LATEST_VERSTION)
                return NO_NEED_UPDATE;
            else if (info.State == UpdateInfo.CONNECT_FAIL)
                return UPDATE_FAILE;
        } else {
            info = new UpdateInfo();
            info.State = UpdateInfo.NEED_UPDATE;
            info.Url = remoteUrl;
        }

        int ret_val = CREATE_DIR_FAILE;
        // The target directory must exist before the file is opened. Failing here returns before
        // any network access.
        if (! LocalFile.CreateDirectory(Config.UPDATE_APK_PATH))
            return ret_val;

        ret_val = START_UPDATE;
        publishProgress(ret_val);
        FileOutputStream fos = null;
        InputStream is = null;
        try
        {
            String filepath = Config.UPDATE_APK_PATH + Config.UPDATE_APK_NAME;
            // The output file is created before connecting, so a failed connection still leaves it
            // on disk.
            fos = new FileOutputStream(filepath);
            URL url = new URL(info.Url);
            System.out.println("url" + info.Url);
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setReadTimeout(20000);
            http.setConnectTimeout(20000);
            is = http.getInputStream();
            // getContentLength() is -1 when the server sends no length, and that value becomes the
            // dialog maximum.
            publishProgress(TOTAL_LENGTH, http.getContentLength());
            byte[] buffer = new byte[1024 * 10];
            // Reads until -1 in chunks of up to 10240 bytes, so a 25000-byte file could arrive as
            // 10240, 10240 and 4520. isCancel is checked before each write, so a cancel during the
            // check or the connection is noticed only here.
            int len = is.read(buffer);
            while (len != -1)
            {
                if (isCancel)
                {
                    System.out.println("取消下载");
                    // Returning from inside try still runs finally, so both streams are closed
                    // before CANCEL reaches onPostExecute.
                    return CANCEL;
                }
                fos.write(buffer, 0, len);
                publishProgress(UPDATE_PROGRESS, len);
                System.out.println("下载长度：" + len);
                len = is.read(buffer);
            }
            return UPDATE_SUCCESS;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("获取更新失败");
            return UPDATE_FAILE;
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            System.out.println("finally执行到这里");
        }

    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        if (values[0] == CHECK_UPDATE)
        {
            dlg.setMessage(context.getString(R.string.check_updating));
        }
        else if (values[0] == START_UPDATE)
        {
            dlg.setMessage(context.getString(R.string.download_new_version));
        }
        else if (values[0] == UPDATE_PROGRESS)
        {
            // Adds the chunk size, so the bar reaches the maximum once the summed chunks equal the
            // content length.
            dlg.incrementProgressBy(values[1]);
        }
        // 设置最大 值
        else if (values[0] == TOTAL_LENGTH)
        {
            dlg.setMax(values[1]);
        }

    }

    @Override
    protected void onPostExecute(Integer result)
    {
        super.onPostExecute(result);
        // For no-update, failure and directory errors, the dialog stays open with the message and
        // the user has to close it.
        if (result == NO_NEED_UPDATE)
        {
            dlg.setMessage(context.getString(R.string.no_need_update));
        }
        else if (result == UPDATE_FAILE)
        {
            dlg.setMessage(context.getString(R.string.update_fail));
        }
        else if (result == UPDATE_SUCCESS)
        {
            dlg.setMessage(context.getString(R.string.update_success));
            // The dialog is dismissed before the saved file is handed to Utility.OpenAPKFile.
            dlg.dismiss();
            Utility.OpenAPKFile(Config.UPDATE_APK_PATH + Config.UPDATE_APK_NAME, context);
        }
        else if (result == CREATE_DIR_FAILE)
        {
            dlg.setMessage(context.getString(R.string.create_dir_fail));
        }
        else if (result == CANCEL)
        {
            // After a cancel, the dialog is dismissed and the partly written file is deleted.
            dlg.dismiss();
            Toast.makeText(context, R.string.cancel_update, Toast.LENGTH_SHORT).show();
            File file = new File(Config.UPDATE_APK_PATH + Config.UPDATE_APK_NAME);
            if (file.exists())
            {
                file.delete();
            }
        }
    }

}
