/*
 * First tutorial step: three swipeable value cards, with a series of loading sentences from remote
 * config played beneath them. cardTimer and expandTimer restart each other in a loop. cardTimer
 * slides in the current sentence, then expandTimer flashes a tick mark, hides both and starts
 * cardTimer again for the next sentence. After the last sentence the missing permissions are
 * requested behind an explanation dialog, and showContent reveals the continue button once every
 * listed permission is granted or none was missing. Pausing cancels both timers, and resuming
 * restarts the series from the first sentence.
 */
package com.velvalia.angel.views.fragments;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.transition.Slide;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mindorks.placeholderview.SwipeDecor;
import com.velvalia.angel.R;
import com.velvalia.angel.TutorialCard;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.databinding.FragmentTutorialSwipeBinding;
import com.velvalia.angel.ui.FragmentFactory;
import com.velvalia.angel.utils.DialogUtils;
import com.velvalia.angel.utils.ScreenUtils;
import com.velvalia.angel.views.viewmodels.TutorialNextViewModel;
import com.velvalia.angel.core.util.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TutorialSwipeFragment extends BaseFragment implements FragmentFactory {

    private TutorialNextViewModel viewModel;

    /**
     * Permissions not yet granted, collected by addPermissionIfMissing and requested together when
     * the dialog's button is clicked.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    private Dialog permissionDialog;

    private CountDownTimer cardTimer;
    private CountDownTimer expandTimer;
    private String[] tutorialTexts;
    /**
     * Set when a sentence is shown and cleared when the last one hands over to the permission
     * request, so onResume knows whether a paused loop must be restarted.
     */
    private boolean autoAdvancing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentTutorialSwipeBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial_swipe, container, false);
        viewModel = new TutorialNextViewModel(dataBinding, this);

        // The remote string holds sentences separated by "|", e.g. "a|b|c" gives three; an empty
        // value still yields one empty sentence.
        tutorialTexts = FirebaseRemoteConfig.getInstance().getString("TUTO_LOADING_TEXT").split("\\|");

        // The window size sets the card size: 110 dp less than the window in height and 30 dp less
        // in width.
        Point windowSize = ScreenUtils.getScreenSize(getActivity().getWindowManager());

        // we define the swipe view parameters
        dataBinding.swipeTutoView.getBuilder()
                .setDisplayViewCount(3)
                .setIsUndoEnabled(true)
                .setSwipeDecor(new SwipeDecor()
                        .setPaddingTop(20)
                        .setRelativeScale(0.01f)
                        .setViewGravity(Gravity.TOP)
                        .setViewGravity(Gravity.CENTER_HORIZONTAL)
                        .setViewHeight(windowSize.y - ScreenUtils.dpToPx(110))
                        .setViewWidth(windowSize.x - ScreenUtils.dpToPx(30))
                );

        // we add swipe cards to the view
        dataBinding.swipeTutoView.addView(new TutorialCard(this.getStringSafe(R.string.value_card1_title), this.getStringSafe(R.string.value_card1_content), R.drawable.illu, dataBinding.swipeTutoView, 1));
        dataBinding.swipeTutoView.addView(new TutorialCard(this.getStringSafe(R.string.value_card2_title), this.getStringSafe(R.string.value_card2_content), R.drawable.illu2, dataBinding.swipeTutoView, 2));
        dataBinding.swipeTutoView.addView(new TutorialCard(this.getStringSafe(R.string.value_card3_title), this.getStringSafe(R.string.value_card3_content), R.drawable.illu3, dataBinding.swipeTutoView, 3));

        // automatic swipe after 4 seconds
        final Handler handler = new Handler();
        // Swipes the top card away 4 s after the view is created, independently of the sentence
        // timers.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.getBinding().swipeTutoView.doSwipe(false);
            }
        }, 4000);

        // Starts the sentence loop right away; the delayed card swipe runs alongside it.
        startTutorialTimers();

        return dataBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause cancelled the old timers; new ones are built here, so the sentence index starts
        // again at 0.
        if (autoAdvancing) {
            autoAdvancing = false;
            startTutorialTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cardTimer != null) {
            // Cancelling stops the loop partway; autoAdvancing stays true, which lets onResume
            // restart it.
            cardTimer.cancel();
        }
        if (expandTimer != null) {
            expandTimer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Timber.d("TutorialSwipeActivity.onRequestPermissionsResult()");

        switch (requestCode) {

            // Code 1 is the one the dialog's requestPermissions call uses.
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    Timber.v("permissions %s %s", permissions[i], grantResults[i]);
                    // A single denial finishes the activity, so content is shown only when every
                    // returned permission was granted; an empty result array also reaches
                    // showContent.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Timber.e("Permission %s refused, exiting the app", permissions[i]);
                        getActivity().finish();
                        return;
                    }
                }
                AnalyticsManager.getInstance().logEventWithSerializable("tutorial_permissions", "all_accepted", true);
                Timber.v("TutorialSwipeActivity.onRequestPermissionsResult: all permissions are granted");
                showContent();
                break;

            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public Fragment createDefaultFragment() {
        return new TutorialSwipeFragment();
    }

    @Override
    public Fragment createFragment(Bundle extras) {
        Fragment fragment = new TutorialSwipeFragment();
        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * Both timers run 1 s with 0.5 s ticks, and each tickEnabled flag lets only the first tick of
     * a run act. The index lives inside the cardTimer object, so recreating the timers here resets
     * it.
     */
    private void startTutorialTimers() {
        cardTimer = new CountDownTimer(1000, 500) {

            private int index;
            boolean tickEnabled = true;

            @Override
            public void onTick(long timerTick) {
                if (tickEnabled) {
                    tickEnabled = false;
                    autoAdvancing = true;
                    viewModel.getBinding().randomSentence.setText(tutorialTexts[index]);
                    TransitionManager.beginDelayedTransition(viewModel.getBinding().randomTextContainer, new Slide(Gravity.END));
                    viewModel.getBinding().randomTextContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // With three sentences, indexes 0 and 1 lead to the tick animation and then the
                // next sentence, while index 2 ends the loop and asks for permissions.
                if (index < tutorialTexts.length - 1) {
                    autoAdvancing = true;
                    tickEnabled = true;
                    // expandTimer is assigned just after cardTimer is built and before cardTimer
                    // starts, so it is set by the time this runs.
                    expandTimer.start();
                    index++;
                } else {
                    autoAdvancing = false;
                    requestMissingPermissions();
                }
            }
        };

        expandTimer = new CountDownTimer(1000, 500) {
            boolean tickEnabled = true;

            @Override
            public void onTick(long millisUntilFinished) {
                if (tickEnabled) {
                    tickEnabled = false;
                    viewModel.getBinding().tutoValidTick.setVisibility(View.VISIBLE);
                    // Once the fragment is detached, the tick is made visible without the expand
                    // animation.
                    if (getActivity() != null) {
                        Animation expandAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.expand_in);
                        viewModel.getBinding().tutoValidTick.startAnimation(expandAnimation);
                    }
                }
            }

            @Override
            public void onFinish() {
                tickEnabled = true;
                viewModel.getBinding().tutoValidTick.setVisibility(View.GONE);
                viewModel.getBinding().randomTextContainer.setVisibility(View.GONE);
                // Restarting cardTimer shows the sentence at the index that cardTimer.onFinish
                // already advanced.
                cardTimer.start();
            }
        };

        cardTimer.start();
    }

    /**
     * Method intended to request missing permissions to the user.
     * If no permission is missing, showContent() is called directly,
     * otherwise an explanation dialog is shown before the permissions are requested.
     */
    public void requestMissingPermissions() {
        // Before Android 6.0, permissions are granted at install, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showContent();
        } else {
            List<String> listDenied = new ArrayList<>();
            // Each check appends the permission to pendingPermissions when it is not granted yet.
            if (!addPermissionIfMissing(pendingPermissions, permission.ACCESS_FINE_LOCATION)) {
                listDenied.add("ACCESS_FINE_LOCATION");
            }
            if (!addPermissionIfMissing(pendingPermissions, permission.ACCESS_NETWORK_STATE)) {
                listDenied.add("ACCESS_NETWORK_STATE");
            }
            if (!addPermissionIfMissing(pendingPermissions, permission.INTERNET)) {
                listDenied.add("INTERNET");
            }
            if (!addPermissionIfMissing(pendingPermissions, permission.READ_PHONE_STATE)) {
                listDenied.add("READ_PHONE_STATE");
            }
            if (!addPermissionIfMissing(pendingPermissions, permission.SEND_SMS)) {
                listDenied.add("SEND_SMS");
            }
            if (!addPermissionIfMissing(pendingPermissions, permission.VIBRATE)) {
                listDenied.add("VIBRATE");
            }
            if (!addPermissionIfMissing(pendingPermissions, permission.WAKE_LOCK)) {
                listDenied.add("WAKE_LOCK");
            }
            if (!addPermissionIfMissing(pendingPermissions, permission.READ_CONTACTS)) {
                listDenied.add("READ_CONTACTS");
            }

            if (pendingPermissions.size() > 0) {
                Timber.i("permissionsList.size() > 0");
                // display explanation dialog
                permissionDialog = DialogUtils.createTutorialDialog(getActivity(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request uses code 1, which onRequestPermissionsResult
                                // handles, and the dialog is cancelled once the system prompt is
                                // launched.
                                requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]),
                                        1);
                                permissionDialog.cancel();
                            }
                        }
                );
                permissionDialog.show();
            } else {
                showContent();
            }
        }

    }

    /**
     * On Android 6.0 or later, adds the permission to the list when it is not granted. Returns
     * false only when it was added and no rationale is advised, e.g. when it was never requested
     * before; otherwise it returns true.
     */
    private boolean addPermissionIfMissing(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    private void showContent() {
        // Hides the loading gradient, sentence and spinner with a slide, then slides the continue
        // button in from the bottom.
        TransitionManager.beginDelayedTransition(viewModel.getBinding().gradientContainer, new Slide(Gravity.BOTTOM));
        viewModel.getBinding().gradientContainer.setVisibility(View.GONE);
        viewModel.getBinding().randomTextContainer.setVisibility(View.GONE);
        viewModel.getBinding().loadingCircle.setVisibility(View.GONE);

        TransitionManager.beginDelayedTransition(viewModel.getBinding().continueButtonContainer, new Slide(Gravity.BOTTOM));
        viewModel.getBinding().continueButtonContainer.setVisibility(View.VISIBLE);
    }


}
