/*
 * Checks the server for a newer app version and, if there is one, downloads the APK, verifies it
 * and offers to install it. check starts the chain. requestAppInfo sends the current version code,
 * and downloadApk fetches the file through the application's shared DownloadManager.
 * matchesInstalledPackage rejects a file whose package name or signer set differs from the running
 * app's, and showNewVersionInfo opens the dialog whose update button calls installApk. Each step
 * runs in the previous step's callback, and failures are only logged.
 */
package com.valrelio.wawaji.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.valrelio.wawaji.WwjApplication;
import com.valrelio.wawaji.model.bean.Update;
import com.valrelio.wawaji.model.impl.AppModel;
import com.zlc.library.download.DownloadCallback;
import com.zlc.library.download.DownloadManager;
import com.zlc.library.http.ResultCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateUtil {

    private Activity activity;
    private DownloadManager downloadManager;
    private final AppModel appModel = new AppModel();

    public UpdateUtil(Activity activity) {
        this.activity = activity;
        // The download manager lives on the application object, so this cast needs the application
        // to be WwjApplication.
        downloadManager = ((WwjApplication) activity.getApplication()).downloadManager;
    }

    /**
     * The new instance is kept alive only by its pending callbacks.
     */
    public static void check(Activity activity) {
        UpdateUtil updateUtil = new UpdateUtil(activity);
        updateUtil.requestAppInfo();
    }

    private void requestAppInfo() {
        // Falls back to 0 when the package lookup fails.
        int curVer = getVersionCode(activity);
        appModel.update(String.valueOf(curVer), new ResultCallback<Update>() {
            @Override
            public void onSuccess(Update update) {
                //update.getUpdate() == 1 有新版本
                if (update.getUpdate() == 1) {
                    LogUtil.v("版本更新 onSuccess ：  有新版本 " + update.getDescription() + "  " + update.getUrl());
                    downloadApk(update);
                } else {
                    LogUtil.v("版本更新 onSuccess ：  没有新版本");
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.v("版本更新 onFailure ： " + e.getMessage());
            }
        });
    }

    private void downloadApk(final Update update) {
        downloadManager.downloadUrl(update.getUrl(), new DownloadCallback() {
            @Override
            public void onSuccess(String url, File saveFile) {
                LogUtil.v("下载 onSuccess：" + saveFile.getAbsolutePath());
                // The file is kept only if it is for this same package and signed by the same set
                // of certificates; otherwise it is deleted and no dialog appears.
                if (!matchesInstalledPackage(saveFile)) {
                    LogUtil.v("下载 onFailure： " + url + " apk package or signature mismatch");
                    saveFile.delete();
                    return;
                }
                showNewVersionInfo(update, saveFile);
            }

            @Override
            public void onFailure(String url, Exception ex) {
                LogUtil.v("下载 onFailure： " + url + " ex: " + ex.getMessage());
            }

            @Override
            public void onLoading(String url, long bytesWritten, long totalSize) {
                LogUtil.v("下载进度：" + bytesWritten + " == " + totalSize);
            }
        });
    }


    private void showNewVersionInfo(final Update update, final File apkFile) {
        // The download can finish after the user has left; a finishing activity gets no dialog,
        // and the APK stays on disk.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("新版本提醒").setMessage(update.getDescription());

            // force 0 allows cancel; any other value swaps in a button that kills the process and
            // blocks back, leaving only update or quit.
            if (update.getForce() == 0) {
                builder.setNegativeButton("取消", null);
            } else {
                builder.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
                builder.setCancelable(false);
            }

            // A placeholder so the button exists; the real handler is set after show, because a
            // builder listener would dismiss the dialog on every click.
            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            final AlertDialog dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            // For a forced update the dialog stays open after install starts, so coming back from
            // the installer without updating leaves it blocking the app.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    installApk(apkFile);
                    if (update.getForce() == 0) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    private void installApk(final File apkFile) {
        LogUtil.v("apkFile  " + apkFile.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
            // Lets the installer read the content URI without needing storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        activity.startActivity(intent);
    }


    private boolean matchesInstalledPackage(File apkFile) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // getPackageArchiveInfo returns null for an unreadable or non-APK file; that, an empty
            // signature list or another package name all fail the check.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Sets ignore order and duplicates but need the same certificates: {A} against {A}
            // passes, {A} against {A, B} fails.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private File getApkFile(Context context, String version) {
        File updatePath = context.getExternalFilesDir("update");
        if (!updatePath.exists()) {
            File path = context.getFilesDir();
            updatePath = new File(path + "update");
            if (!updatePath.exists()) {
                updatePath.mkdir();
            }
        }
        // For example, version "12" gives 12.apk in the update folder.
        File apkFile = new File(updatePath, version + ".apk");

        return apkFile;
    }
}
