/*
 * Shows the text from the "transStatus" intent extra and finishes when the OK button is tapped.
 */
package com.valterex.milankoshti.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valterex.milankoshti.R;

public class StatusActivity extends AppCompatActivity {

    Button btnok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        Intent mainIntent=getIntent();
        TextView tv=(TextView)findViewById(R.id.textView1);
        // The extra is shown as given; if it is missing, getStringExtra returns null and the
        // TextView shows empty text.
        tv.setText(mainIntent.getStringExtra("transStatus"));




        btnok=(Button)findViewById(R.id.btnok);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }
}
