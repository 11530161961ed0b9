/*
 * Shows a restaurant message screen with a title and a scrollable body, both passed in as the
 * intent extras "title" and "message". The two strings are kept in public fields so that
 * onSaveInstanceState can write them under the same keys and onCreate can read them back after the
 * activity is recreated. The single button's clicks go to a ClickDispatcher created with code 9
 * and this activity.
 */
package uk.co.torvotix.my_orders;

import app.ui.ClickDispatcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MessageFromRestaurantActivity extends AppCompatActivity {

    public String title;
    public String message;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_from_restaurant);

        // If we are being reloaded from a previous state re-use that state.
        if(savedInstanceState != null) {
            this.title = savedInstanceState.getString("title");
            this.message = savedInstanceState.getString("message");
        } else {

            Intent intent = getIntent();

            // The launching intent must carry extras, because getExtras() is dereferenced with no
            // null check; a missing key leaves the field null.
            this.title = intent.getExtras().getString("title");
            this.message = intent.getExtras().getString("message");
        }

        TextView merchantTitle = (TextView) findViewById(R.id.messagetitle);
        merchantTitle.setText(this.title);

        TextView merchantMessage = (TextView) findViewById(R.id.message);
        merchantMessage.setText(this.message);
        // ScrollingMovementMethod lets a message longer than the TextView's height be scrolled
        // inside the view.
        merchantMessage.setMovementMethod(new ScrollingMovementMethod());

        Button proceedButton = (Button) findViewById(R.id.iAgree);
        proceedButton.setOnClickListener(new ClickDispatcher(9,this));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save state in case it doesn't persist.
        outState.putString("title", this.title);
        // These keys match the ones read back in onCreate, so renaming one side alone loses the
        // value on recreation.
        outState.putString("message", this.message);
    }

}
