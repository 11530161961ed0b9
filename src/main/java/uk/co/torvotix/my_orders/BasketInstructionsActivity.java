/*
 * Shows the basket instructions layout, takes the application object as MyOrders, and routes taps
 * on the cancel button through ClickDispatcher with code 2.
 */
package uk.co.torvotix.my_orders;

import app.ui.ClickDispatcher;

import android.os.Bundle;
import android.widget.Button;

import base.BaseActivity;

public class BasketInstructionsActivity extends BaseActivity {
    public MyOrders app; // Application class

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout
        setContentView(R.layout.activity_basket_instructions);

        // Get the global context
        app = (MyOrders) getApplicationContext();

        Button cancelButton = findViewById(R.id.basket_instructions_cancel);
        cancelButton.setOnClickListener(new ClickDispatcher(2, this));
    }
}
