/*
 * Runs the post-incident survey: the user picks fall or no fall, may type a message, and confirms.
 * The choice is kept in a nullable flag, so confirming is blocked until one option is picked.
 * submitSurvey writes the answer and the message to the incident record and queues an "alert" task
 * in the same form as the incident screen.
 */
package com.velvalia.angel.views.viewmodels;

import android.databinding.BaseObservable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.ServerValue;
import com.velvalia.angel.R;
import com.velvalia.angel.databinding.FragmentSurveyBinding;
import com.velvalia.angel.data.Incident;
import com.velvalia.angel.data.QueuedTask;
import com.velvalia.angel.views.fragments.SurveyFragment;

public class SurveyViewModel extends BaseObservable {
    private FragmentSurveyBinding binding;
    private SurveyFragment fragment;
    private String incidentId;
    private String uid;
    /**
     * Null until Yes or No is pressed, which lets onOkClick tell no choice apart from a false
     * answer.
     */
    private Boolean surveyFall = null;

    public SurveyViewModel(FragmentSurveyBinding binding, SurveyFragment fragment, String user_uid, String incident_id) {
        this.binding = binding;
        this.fragment = fragment;
        this.binding.setViewModel(this);
        this.incidentId = incident_id;
        this.uid = user_uid;
    }

    /**
     * Checks the fall image and clears the other one, so only one option looks selected.
     */
    public void onYesClick(View view) {
        surveyFall = true;
        binding.noFallButton.setImageResource(R.drawable.checkempty);
        binding.fallButton.setImageResource(R.drawable.checkbuttonchecked);
    }

    public void onNoClick(View view) {
        surveyFall = false;
        binding.noFallButton.setImageResource(R.drawable.checkbuttonchecked);
        binding.fallButton.setImageResource(R.drawable.checkempty);
    }

    /**
     * With a choice made, this only finishes the activity; writing the answers is done by
     * submitSurvey.
     */
    public void onOkClick(View view) {
        if (surveyFall == null) {
            //ask select one of the available options
            Toast toast = Toast.makeText(fragment.getContext(), "Sélectionne une des deux options", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
            toast.show();
        } else {
            //close the survey activity
            fragment.getActivity().finish();
        }
    }

    public void submitSurvey() {
        //log survey information to incident database
        Incident incident = new Incident();
        // survey_fall is still null here if neither option was picked.
        incident.survey_fall = surveyFall;
        incident.survey_message = binding.surveyEdit.getText().toString();
        incident.update(incidentId);

        //create DB entry for the alert action
        QueuedTask task = new QueuedTask();
        task.action = "alert";
        task.incident_id = incidentId;
        task.uid = uid;
        task.timestamp = ServerValue.TIMESTAMP;
        task.create();
    }
}
