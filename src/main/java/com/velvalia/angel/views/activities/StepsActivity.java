/*
 * Runs an ordered list of fragment steps in one container. It keeps two parallel lists, a factory
 * per step and an optional Bundle of state per step, both indexed by stepIndex. Subclasses fill
 * the lists in initSteps, usually through addStep, before onCreate shows the first step. Moving
 * forward or back replaces the container's fragment. Moving past the last step calls
 * onStepsComplete, and moving before the first calls onStepsAborted. Back presses and the success
 * and failure callbacks all drive these same two methods.
 */
package com.velvalia.angel.views.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.velvalia.angel.R;
import com.velvalia.angel.base.activity.BaseActivity;
import com.velvalia.angel.listener.PairResultListener;
import com.velvalia.angel.ui.FragmentFactory;

import java.util.ArrayList;

public class StepsActivity extends BaseActivity implements PairResultListener {
    protected ArrayList<FragmentFactory> steps;
    protected ArrayList<Bundle> stepData;
    /**
     * Starts at -1 so that the first advanceStep in onCreate lands on step 0.
     */
    protected int stepIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_steps);

        // The lists must be filled before advanceStep reads them. Overrides that skip super still
        // work, because addStep creates the lists.
        initSteps();
        advanceStep();
    }

    @Override
    public void onBackPressed() {
        // On step 0 a back press leaves through the default behavior rather than retreatStep, so
        // onStepsAborted is never reached from a back press.
        if (stepIndex > 0) {
            retreatStep();
        } else {
            super.onBackPressed();
        }
    }

    /**************************
     * PairResultListener Implementation
     **************************/
    public void onStepAdvance() {
        advanceStep();
    }

    @Override
    public void onSuccess(Object data) {
        advanceStep();
    }

    @Override
    public void onFailure(Object data) {
        retreatStep();
    }

    /**************************
     * Methods
     **************************/
    protected void initSteps() {
        steps = new ArrayList<>();
        stepData = new ArrayList<>();
    }

    protected void advanceStep() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The index grows even past the end. For example, with 3 steps, advancing from index 2
        // sets it to 3 and calls onStepsComplete.
        stepIndex++;
        if (stepIndex < steps.size()) {
            // stepData must hold one entry per step, in the same order as steps. A null entry
            // means the factory's default fragment is used.
            Bundle bundle = stepData.get(stepIndex);
            FragmentFactory factory = steps.get(stepIndex);
            // load state if present
            Fragment frag = bundle == null ?
                    factory.createDefaultFragment() :
                    factory.createFragment(bundle);

            transaction.replace(R.id.fragment_container, frag).commit();
        } else {
            onStepsComplete();
        }
    }

    protected void retreatStep() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Retreating from index 0 sets -1 and ends in onStepsAborted.
        stepIndex--;
        if (stepIndex >= 0) {
            Bundle bundle = stepData.get(stepIndex);
            FragmentFactory factory = steps.get(stepIndex);
            // load state if present
            Fragment frag = bundle == null ?
                    factory.createDefaultFragment() :
                    factory.createFragment(bundle);

            transaction.replace(R.id.fragment_container, frag).commit();
        } else {
            onStepsAborted();
        }
    }

    /**
     * Creates the lists on demand, so subclasses can add steps without calling super.initSteps
     * first.
     */
    protected void addStep(FragmentFactory factory, Bundle data) {
        if (steps == null)
            steps = new ArrayList<>();
        if (stepData == null)
            stepData = new ArrayList<>();

        steps.add(factory);
        stepData.add(data);
    }

    protected void onStepsComplete() {
        // no op
    }

    protected void onStepsAborted() {
        // no op
    }
}
