/*
 * Shows the level-up layout and closes itself when click_gain_activity is called.
 */
package com.velvalia.angel.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velvalia.angel.R;

public class LevelUpActivity extends AppCompatActivity {
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.activity_level_up);

  }

  public void click_gain_activity(View view) {
    // Pops this screen and returns to whichever activity started it.
    finish();
  }
  
}
