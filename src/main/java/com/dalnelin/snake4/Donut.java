/*
 * Shows one button; a click asks Billing.purchase for the donut item and writes the result to the
 * text view, a thank-you string on success and a failure message otherwise.
 */
package com.dalnelin.snake4;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import billing.Billing;

/**
 * Thank-you screen: the player can buy the author a donut through the store's billing.
 */
public class Donut extends Activity implements View.OnClickListener {
    static final String DONUT_ID = "donut";
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donut);
        text = (TextView) findViewById(R.id.textView1);
        findViewById(R.id.button1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The button is never disabled, so a failed purchase can be tried again at once.
        if (Billing.purchase(DONUT_ID)) text.setText(R.string.enjoy);
        else text.setText("The purchase did not go through.");
    }
}
