package com.velvalia.angel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.velvalia.angel.services.LibertyService;
import com.velvalia.angel.views.activities.HomeActivity;
import com.velvalia.angel.views.activities.IncidentActivity;

/**
 * This class is a helper which standardizes app notifications (wording, resource and behavior).
 */
public class NotificationHelper {

    /// Private members
    private Context              context;
    /**
     * Every notification here uses id 1, so show, showForeground and cancel all act on one
     * notification, each replacing the previous.
     */
    private NotificationManager  notificationManager;

    /***
     * Notification type pre-defined
     */
    public enum NotificationType {
        DETECTION,
        TRIP,
        INCIDENT
    }

    public NotificationHelper(Service service) {
        // Base context of the service. cancel still checks it for null.
        this.context             = service.getBaseContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.createBaseBuilder();
    }

    /***
     * Show a foreground notification requested tip.
     *
     * @param service the service requesting this
     * @param type the type of notification requested (see {@link NotificationType}
     */
    public void showForeground(Service service, NotificationType type) {
        // Same id as show(), so a later show() replaces the foreground notification's content.
        service.startForeground(1, buildNotification(type));
    }

    /***
     * Show a notification requested type.
     *
     * @param type the type of notification requested (see {@link NotificationType}
     */
    public void show(NotificationType type) {
        this.notificationManager.notify(1, buildNotification(type));
    }

    /***
     * Cancel the current notification
     */
    public void cancel() {
        // Close the notification drawer if possible
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (null != this.context) {
            // Asks the system to close the notification shade before the entry is removed.
            this.context.sendBroadcast(intent);
        }

        // Then remove the notification
        this.notificationManager.cancel(1);
    }

    /***
     * Initialize app builder
     */
    private NotificationCompat.Builder createBaseBuilder() {
        // A new builder on each call, so settings of one type never carry into another.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification_white_large)   // Small icon for status bar purpose
                .setColor(ContextCompat.getColor(context, R.color.orange))
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis());
    }

    /***
     * Build notification builder with correct context
     *
     * @param type the notification type required
     */
    private Notification buildNotification(NotificationType type) {
        NotificationCompat.Builder builder;

        switch (type) {
            case DETECTION:
                // Intent to stop fall detection
                Intent stopDetectionIntent = new Intent(this.context, LibertyService.class);
                // The two stop intents differ by action, which keeps their PendingIntents apart
                // even though both use request code 0.
                stopDetectionIntent.setAction("com.velvalia.angel.ACTION_DETECTION_STOP");
                PendingIntent pendingStopDetectionIntent = PendingIntent.getService(this.context, 0, stopDetectionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Tapping the notification opens the home screen
                Intent detectionIntent = new Intent(this.context, HomeActivity.class);
                // NEW_TASK is needed to start an activity from a non-activity context.
                detectionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder = this.createBaseBuilder()
                        .setContentTitle(this.context.getString(R.string.app_name))
                        .setContentText(this.context.getString(R.string.service_notification_detection_subtitle))
                        .setContentIntent(PendingIntent.getActivity(this.context, 0, detectionIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .addAction(android.R.drawable.ic_lock_power_off, this.context.getString(R.string.service_notification_detection_button_stop), pendingStopDetectionIntent);
                break;
            case TRIP:
                // Intent to stop trip process
                Intent tripStopIntent = new Intent(this.context, LibertyService.class);
                tripStopIntent.setAction("com.velvalia.angel.ACTION_TRIP_STOP");
                // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
                // extras instead of keeping old ones.
                PendingIntent pendingIntent = PendingIntent.getService(this.context, 0, tripStopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Tapping the notification opens the home screen
                Intent homeIntent = new Intent(this.context, HomeActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder = this.createBaseBuilder()
                        .setContentTitle(this.context.getString(R.string.app_name))
                        .setContentText(this.context.getString(R.string.service_notification_trip_subtitle))
                        .setContentIntent(PendingIntent.getActivity(this.context, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .addAction(android.R.drawable.ic_lock_power_off, this.context.getString(R.string.service_notification_trip_button_stop), pendingIntent);
                break;
            case INCIDENT:
                // Tapping the notification opens the incident screen
                Intent incidentIntent = new Intent(this.context, IncidentActivity.class);
                // CLEAR_TOP brings an existing incident screen forward and removes activities
                // above it, instead of stacking a second one.
                incidentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // No stop action, so an incident notification offers no way to end detection from
                // the shade.
                builder = this.createBaseBuilder()
                        .setContentTitle(this.context.getString(R.string.notification_incident_title))
                        .setContentText(this.context.getString(R.string.notification_incident_subtitle))
                        .setContentIntent(PendingIntent.getActivity(this.context, 0, incidentIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setWhen(System.currentTimeMillis());
                break;
            default:
                // Icon, colour, priority and time only, with no title or text.
                builder = this.createBaseBuilder();
                break;
        }
        return builder.build();
    }

}
