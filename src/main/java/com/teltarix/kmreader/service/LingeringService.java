/*
 * Keeps an ongoing, low-importance notification that offers to resume the last book or open the
 * app. On creation, the service stores a new LingeringBean in the AppConfig singleton and puts the
 * system NotificationManager into it. If the "notification_process" preference is "1", it then
 * builds the notification. Other code can reach the bean through AppConfig and call updateInfo to
 * refresh the text from the saved "lingering_*" preferences. updateInfo cancels the notification
 * when that preference is not "1". initNotification must run before createNotification, because
 * createNotification dereferences the bean's manager.
 */
package com.teltarix.kmreader.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.util.NotificationUtils;
import com.teltarix.kmreader.util.SPUtils;

public class LingeringService extends Service {

    public LingeringService() {

    }



    @Override
    public void onCreate() {
        super.onCreate();
        initNotification();

        // The default is "1", so the notification is shown when the preference has never been set.
        String process_susu  = SPUtils.get("notification_process","1");
        if(process_susu.equals("1")) {
            createNotification();
        }
    }

    private void initNotification() {

        // Replaces any earlier bean each time the service is created, dropping that bean's
        // notification object.
        AppConfig.getInstance().lingeringBean = new LingeringBean();
        // This id is used both to post and to cancel, so the same notification is always replaced
        // and never duplicated.
        AppConfig.getInstance().lingeringBean.notification_id = 11886;
        AppConfig.getInstance().lingeringBean.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public NotificationManager createNotification() {



        // From Android O, a notification needs a channel. The channel is created with low
        // importance, and creating one that already exists is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationUtils.channels channels = NotificationUtils.channels.LINGERING;
                NotificationChannel notificationChannel = new NotificationChannel(channels.id, channels.name, NotificationManager.IMPORTANCE_LOW);
                AppConfig.getInstance().lingeringBean.notificationManager.createNotificationChannel(notificationChannel);
                AppConfig.getInstance().lingeringBean.notification = new Notification.Builder(this, channels.id).build();
        }else {
            // Before Android O, a plain Notification is filled in field by field below.
            AppConfig.getInstance().lingeringBean.notification = new Notification();
        }



            AppConfig.getInstance().lingeringBean.notification.icon = R.mipmap.ic_launcher;
            AppConfig.getInstance().lingeringBean.notification.tickerText = "hello kuaima";
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.item_notification_lingering);
            // An ongoing notification cannot be swiped away by the user.
            AppConfig.getInstance().lingeringBean.notification.flags |= Notification.FLAG_ONGOING_EVENT;
            AppConfig.getInstance().lingeringBean.notification.contentView = remoteViews;

        // Fills in the custom view and posts it. The nested call finds the notification and
        // manager set, so it does not recurse back here.
        AppConfig.getInstance().lingeringBean.updateInfo(getApplicationContext());


        return AppConfig.getInstance().lingeringBean.notificationManager;

    }



    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it is only started.
        return null;
    }


    /**
     * An inner class, so each bean keeps a reference to the service that created it. The
     * initNotification and createNotification calls below go to that service.
     */
    public class LingeringBean {

        public NotificationManager notificationManager;
        public Notification notification;
        public int notification_id = 11886;




        public void updateInfo(Context context){

            String process_susu  = SPUtils.get("notification_process","1");
            // Turning the preference off removes the posted notification and leaves it unbuilt.
            if(!process_susu.equals("1")){
                if(notificationManager!=null) {
                    notificationManager.cancel(notification_id);
                }
                return;
            }

            // The bean has not been fully built yet. Building it makes createNotification call
            // updateInfo again, which posts the notification, so this call returns early.
            if(notification==null || notificationManager==null){
                initNotification();
                createNotification();
                return;
            }
            // True when no book has been saved, which selects the generic app prompt.
            boolean flag = TextUtils.isEmpty(SPUtils.get("lingering_bookid"));

            if(flag) {
                Intent intent = new Intent(context, LingeringJumpActivity.class);
                // Both branches open the same jump activity. That activity re-reads the
                // preferences when tapped, so it decides where to go even if the text shown is out
                // of date.
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
                notification.contentIntent = pi;
                notification.contentView.setTextViewText(R.id.notification_title, context.getString(R.string.app_name));
                notification.contentView.setTextViewText(R.id.notification_subtitle, context.getString(R.string.lingering_subtitle));
                notification.contentView.setTextViewText(R.id.notification_btn, context.getString(R.string.lingering_btn));
                notification.contentView.setImageViewResource(R.id.notification_img, R.drawable.ic_launcher);
            }else{


                String book_title = SPUtils.get("lingering_bookname");
                String book_chapter_name = SPUtils.get("lingering_book_chapter_name");
                Intent intent = new Intent(context, LingeringJumpActivity.class);
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
                notification.contentIntent = pi;
                notification.contentView.setTextViewText(R.id.notification_title,book_title);
                notification.contentView.setTextViewText(R.id.notification_subtitle,book_chapter_name);
                notification.contentView.setTextViewText(R.id.notification_btn, "继续阅读");
                notification.contentView.setImageViewResource(R.id.notification_img, R.drawable.ic_launcher);
            }
            // Posting under the same id updates the existing notification in place.
            notificationManager.notify(notification_id,notification);
        }
    }


}
