/*
 * Downloads the update package named by the "download_link" entry of the launch bundle, shows its
 * progress on a bar, and hands the finished file to the system package installer. Each download
 * callback posts its UI work with runOnUiThread, so DownloadManager may call them off the main
 * thread. Closing the screen, by the cancel button or any other way, cancels the download in
 * onDestroy.
 */
package com.zaldenia.sdk.model.update;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.model.CommonPresenter;

import install.ApkInstallUtil;

import java.io.File;

import download.DownloadManager;

import tools.ToastUtil;

import util.ActivityStack;
import util.StorageUtil;
import util.Logger;

public class UpdateDownloadActivity extends CommonActivity<CommonPresenter> {
    public Bundle bundle;
    public String apkPath;

    public ProgressBar progressBar;

    @Override
    public void baseInit() {
        bundle = getIntent().getBundleExtra("bundle");
        findViewById(R.id.sp_btn_update_cancel).setOnClickListener(this);
        progressBar = findViewById(R.id.sp_prog_download);
        // Path made from the storage root, a zaldenia/data folder named after this app's package,
        // and a fixed game.apk file name.
        apkPath = StorageUtil.getRootPath() + File.separator + "zaldenia/data/" + getPackageName() + "/apk/game" + ".apk";


        final DownloadManager manager = DownloadManager.getInstance();
        manager.download(bundle.getString("download_link"), "download", new DownloadManager.DownloadCallback() {

            @Override
            public void onDownloadFailed()
            {
                // The player is told, and can cancel and start the update again; a cancel says nothing.
                UpdateDownloadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // isFinishing is checked when the runnable runs on the UI thread, not when
                        // the failure is reported.
                        if (!isFinishing()) {
                            ToastUtil.showTextRes(UpdateDownloadActivity.this, R.string.sp_update_fail);
                        }
                    }
                });
            }


            @Override
            public void onDownloadSuccess(final File file)
            {
                UpdateDownloadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        Log.e("apkpath", file.getAbsolutePath());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Builds the install intent around the downloaded file with the Android
                        // package-archive MIME type, using the application context rather than
                        // this activity.
                        ApkInstallUtil.setIntentDataAndType(getApplicationContext(), intent, "application/vnd.android.package-archive", file, true);
                        // The installer opens on top, and this screen stays open behind it.
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onDownloading(final int progress)
            {
                Logger.debug("onDownloading=" + progress);
                UpdateDownloadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The value is set unchanged, so it must be on the same scale as the bar's
                        // maximum.
                        progressBar.setProgress(progress);
                    }
                });
            }
        });
    }


    @Override
    public Object getLayoutViewId() {
        return R.layout.sp_fg_load_update;
    }

    @Override
    public void subscribeEvent(Object eventBean) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sp_btn_update_cancel) {
            // ActivityStack finishes this screen, and its onDestroy then cancels the download.
            ActivityStack.getInstance().finishActivity(this);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false without calling super, so key presses get no handling from the base
        // Activity here.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel takes no argument, so it acts on the shared manager's current download rather
        // than one tied to this activity.
        DownloadManager.getInstance().cancel();
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, this);
    }


}
