/*
 * Shows download progress in one notification, identified by notificationId, with a title and a
 * 0–100 progress bar.
 */
package com.lorrarex.zeus.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;

public class DownLoadNotification {
    private Notification.Builder builder;
    private NotificationManager notificationManager;
    private int notificationId;
    private String title;
    @TargetApi(16)
    public void updateProgress(int progress) {
        // At 100 or above the title says the download is finished; 42 gives title + "正在下载(42%)".
        if(progress>=100){
            builder.setContentTitle(title+" 下载完毕");
        }else{
            builder.setContentTitle(title+"正在下载("+progress+"%)");
        }
        builder.setProgress(100, progress, false);
        // Reusing the same id replaces the shown notification instead of adding another.
        notificationManager.notify(notificationId, builder.build());
    }

    public void cancel() {
        // Removes the notification posted under this id.
        notificationManager.cancel(notificationId);
    }
}
