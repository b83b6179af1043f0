/*
 * Background service that runs trip tracking and ride detection, driven only by action intents
 * sent through startAction. onCreate builds the collaborators once, and onStartCommand switches on
 * the action to start or stop trips, detection and incident notifications, choosing a foreground
 * or a plain notification by which mode is already active. Once started, the receivers call back
 * into this service, which passes each sample on to the trip tracker, the detection controller and
 * the ride recorder. The service stops itself when neither a trip nor detection remains active.
 */
package com.velvalia.angel.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.velvalia.angel.AccelerometerReceiver;
import com.velvalia.angel.BatteryMonitor;
import com.velvalia.angel.ConnectionMonitor;
import com.velvalia.angel.DetectionController;
import com.velvalia.angel.GpsSpeedReceiver;
import com.velvalia.angel.LocationReceiver;
import com.velvalia.angel.NotificationHelper;
import com.velvalia.angel.RideRecorder;
import com.velvalia.angel.TripTracker;
import com.velvalia.angel.data.AccelerationSample;
import com.velvalia.angel.data.LocationSample;
import com.velvalia.angel.data.SpeedSample;
import com.velvalia.angel.listener.AccelerationListener;
import com.velvalia.angel.listener.LocationSampleListener;
import com.velvalia.angel.listener.SpeedListener;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public class LibertyService extends Service implements AccelerationListener, LocationSampleListener, SpeedListener {

	private TripTracker tripTracker;
	private DetectionController detectionManager;
	private RideRecorder rideRecorder;
	private LocationReceiver locationReceiver;
	private AccelerometerReceiver accelerometerReceiver;
	private GpsSpeedReceiver gpsSpeedReceiver;
	private ConnectionMonitor connectionMonitor;
	private BatteryMonitor batteryMonitor;
	private NotificationHelper notificationHelper;

	@Override
	public void onCreate() {
		super.onCreate();

		Timber.d("DetectionService.onCreate()");

		tripTracker = new TripTracker(this);
		detectionManager = new DetectionController(this);

		rideRecorder = new RideRecorder(this, 10 * 60);

		// Receivers take the service both as Context and as their listener, so onLocation,
		// onAcceleration and onSpeed below are their callbacks.
		locationReceiver = new LocationReceiver(this, this);
		accelerometerReceiver = new AccelerometerReceiver(this, this);

		gpsSpeedReceiver = new GpsSpeedReceiver(this, this);

		connectionMonitor = new ConnectionMonitor(this);
		batteryMonitor = new BatteryMonitor(this);

		// Notification manager for the current mode
		notificationHelper = new NotificationHelper(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Android passes a null intent when it recreates a sticky service after killing it; with
		// no action to run, the service stops.
		if (intent == null) {
			Timber.e("LibertyService.onStartCommand(): no intent received");
			stopSelf();
		} else {
			Timber.d("DetectionService.onStartCommand: %s", intent.getAction());
			// The action must be non-null, because a switch on a null String throws
			// NullPointerException.
			switch (intent.getAction()) {
				case "com.velvalia.angel.ACTION_TRIP_START":
					// The foreground variant is used only when detection is not already running;
					// otherwise the existing notification is switched to the trip type.
					if (detectionManager.isDetecting())
						notificationHelper.show(NotificationHelper.NotificationType.TRIP);
					else
						notificationHelper.showForeground(this, NotificationHelper.NotificationType.TRIP);
					break;

				case "com.velvalia.angel.ACTION_TRIP_UPDATE":
					tripTracker.start();
					break;

				case "com.velvalia.angel.ACTION_TRIP_STOP":
					// Ending a trip stops the service only if detection is not also running;
					// otherwise the notification falls back to detection.
					tripTracker.stop();
					if (detectionManager.isDetecting())
						notificationHelper.show(NotificationHelper.NotificationType.DETECTION);
					else {
						notificationHelper.cancel();
						stopSelf();
					}
					break;

				case "com.velvalia.angel.ACTION_DETECTION_START":
					// Receivers and the recorder start only after startDetection emits a session
					// id, because the recorder, the location receiver and the trip tracker are all
					// keyed by it.
					detectionManager.startDetection().subscribe(new Consumer<String>() {
						@Override
						public void accept(String sessionId) throws Exception {
							// Each ride gets its own pair: a stopped receiver cannot start again.
							locationReceiver = new LocationReceiver(LibertyService.this, LibertyService.this);
							gpsSpeedReceiver = new GpsSpeedReceiver(LibertyService.this, LibertyService.this);
							rideRecorder.start(sessionId);
							locationReceiver.start(sessionId);
							accelerometerReceiver.start();
							gpsSpeedReceiver.start();
							connectionMonitor.startListening();
							batteryMonitor.start();
							tripTracker.addSession(sessionId);
							if (tripTracker.isTracking())
								notificationHelper.show(NotificationHelper.NotificationType.DETECTION);
							else
								notificationHelper.showForeground(LibertyService.this, NotificationHelper.NotificationType.DETECTION);
						}
					});
					break;

				case "com.velvalia.angel.ACTION_DETECTION_UPDATE":
					detectionManager.refreshState();
					break;

				case "com.velvalia.angel.ACTION_DETECTION_STOP":
					// Teardown stops monitors and receivers before the recorder closes and
					// detection ends, and the distance and first GPS fix are read from the
					// location receiver after it has stopped.
					batteryMonitor.stop();
					connectionMonitor.stopListening();
					gpsSpeedReceiver.stop();
					accelerometerReceiver.stop();
					locationReceiver.stop();
					// With no detector, the recorder is stopped with null settings.
					rideRecorder.stop(detectionManager.getDetector() != null ? detectionManager.getDetector().getSettings() : null);
					detectionManager.stopDetection(locationReceiver.getDistanceTravelled(), locationReceiver.getFirstGpsLocation());
					if (tripTracker.isTracking())
						notificationHelper.show(NotificationHelper.NotificationType.TRIP);
					else {
						notificationHelper.cancel();
						stopSelf();
					}
					break;

				case "com.velvalia.angel.ACTION_INCIDENT_START":
					notificationHelper.show(NotificationHelper.NotificationType.INCIDENT);
					break;

				case "com.velvalia.angel.ACTION_INCIDENT_STOP":
					// After an incident the notification returns to whichever mode is still
					// active, with detection taking priority over a trip.
					if (detectionManager.isDetecting())
						notificationHelper.show(NotificationHelper.NotificationType.DETECTION);
					else if (tripTracker.isTracking())
						notificationHelper.show(NotificationHelper.NotificationType.TRIP);
					else
						notificationHelper.cancel();
					break;

				default:
					Timber.e("DetectionService: unexpected intent %s", intent.getAction());
					// Unknown actions skip the check below and never ask to be restarted.
					return Service.START_NOT_STICKY;
			}
			// Sticky only while a trip or detection is active, so only then does a killed service
			// come back, with a null intent.
			return tripTracker.isTracking() || detectionManager.isDetecting() ? START_STICKY : START_NOT_STICKY;
		}
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onLocation(LocationSample event) {
		tripTracker.onLocation(event);
		detectionManager.onLocation(event);
		rideRecorder.onGps(event);
	}

	@Override
	public void onAcceleration(AccelerationSample event) {
		detectionManager.onAcceleration(event);
		rideRecorder.onAccelerometer(event);
	}

	@Override
	public void onSpeed(SpeedSample event) {
		// getDetector() must be non-null whenever speed samples arrive.
		detectionManager.onSpeed(event);

		// Record 1 when the speed reaches the detector's threshold
		SpeedSample speedFlagSample = new SpeedSample(0, event.mTime);
		// The recorder gets a flag, not the speed: with a threshold of 20, a reading of 25 sets 1,
		// while a reading of 15 leaves the value the sample was built with.
		speedFlagSample.mData = (event.mData >= detectionManager.getDetector().settings.speedThreshold) ? 1 : speedFlagSample.mData;
		rideRecorder.onSpeed(speedFlagSample);
	}

	public static void startAction(Context context, String action) {
		// The explicit component plus the action string is all onStartCommand needs to pick its
		// branch.
		Intent intent = new Intent(context, LibertyService.class)
			.setAction(action);
		context.startService(intent);
	}
}
