/*
 * Shows the quiz result handed over in the starting intent. Each of the five string extras is put,
 * behind its label, into its own TextView. A missing extra gives null, which string concatenation
 * prints as "Right: null".
 */
package com.brivatix.electionquiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class ThankyouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById, or every lookup below returns null and the
        // casts fail.
        setContentView(R.layout.activity_thankyou);

        ((TextView) findViewById(R.id.tvTotal)).setText("Total questions: " + getIntent().getStringExtra("TOTAL"));
        ((TextView) findViewById(R.id.tvRight)).setText("Right: " + getIntent().getStringExtra("RIGHT"));
        ((TextView) findViewById(R.id.tvWrong)).setText("Wrong: " + getIntent().getStringExtra("WRONG"));
        ((TextView) findViewById(R.id.tvAttempted)).setText("Attempted: " + getIntent().getStringExtra("ATTEMPTED"));
        ((TextView) findViewById(R.id.tvTime)).setText("Time: " + getIntent().getStringExtra("TIME"));
    }
}
