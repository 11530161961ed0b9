/*
 * Shows the collection or delivery timing screen. On creation it asks FulfilmentSlots for the
 * wait, the earliest fulfilment time and the opening times, then picks one of three states:
 * manually closed, open now, or before opening within the ordering window. Each state sets the
 * status text, message, wait text, action button and control visibility. Taps and mode changes go
 * to FulfilmentClickListener and RadioCheckedListener, which are given this activity, and
 * onTimeSet writes a picked time back into the time field.
 */
package uk.co.torvotix.my_orders;

import app.ui.FulfilmentClickListener;
import app.ui.FulfilmentSlots;
import app.ui.NoSelectionActionModeCallback;
import app.ui.RadioCheckedListener;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import base.BaseActivity;

import java.util.Calendar;
import java.util.Date;

import prefs.AppPreferences;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

public class FulfilmentTimeActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener
{
	public MyOrders app;
	public FulfilmentSlots timeCalculator;
	/**
	 * Set to the earliest fulfilment time on creation and moved to opening time plus the wait in
	 * the before-opening state; onTimeSet leaves it unchanged.
	 */
	public Date selectedTime;
	public String selectedTimeText;
	public Date openingTime;
	public String openingLabel;
	public boolean openingSoon = false;
	public Date closingTime;
	public int waitMinutes;
	public TextView statusText;
	public TextView messageText;
	public SegmentedGroup fulfilmentGroup;
	public TextView waitText;
	public Button actionButton;
	public EditText timeEdit;

	// Hides additional fulfilment controls.
	public final void hideFulfilmentControls()
	{
		this.messageText.setVisibility(View.GONE);
		this.fulfilmentGroup.setVisibility(View.GONE);
		this.waitText.setVisibility(View.GONE);
		this.timeEdit.setVisibility(View.GONE);
	}
	
	/**
	 * Builds today's date at the picked hour and minute, with seconds and milliseconds zeroed and
	 * the picker's seconds argument ignored, then shows it in the time field in the app's format.
	 */
	public final void onTimeSet(TimePickerDialog view, int hours, int mins, int seconds)
	{
		Calendar fulfilmentTime = Calendar.getInstance();

		fulfilmentTime.set(Calendar.HOUR_OF_DAY, hours);
		fulfilmentTime.set(Calendar.MINUTE, mins);
		fulfilmentTime.set(Calendar.SECOND, 0);
		fulfilmentTime.set(Calendar.MILLISECOND, 0);

		this.timeEdit.setText(this.app.formatTime(fulfilmentTime.getTime()));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fulfilment_time);

		this.app = (MyOrders)getApplicationContext();
		this.timeCalculator = new FulfilmentSlots(this.app);

		// Set ourselves up for collection or delivery.
		setTitle(this.app.isDeliveryOrder() ? "Delivery" : "Collection");

		// Get the standard wait time.
		this.waitMinutes = this.timeCalculator.getFulfilmentMinutes();

		// Calculate time to display to user.
		this.selectedTime = this.timeCalculator.getEarliestFulfilmentTime();
		// When open, this is the earliest time, formatted. When closed but advance orders are
		// allowed and the shop is not manually closed, it is the opening time text. Otherwise it
		// is null and the time field is left blank.
		this.selectedTimeText = this.timeCalculator.open ?
			this.timeCalculator.orders.formatTime(this.timeCalculator.getEarliestFulfilmentTime()) :
			this.timeCalculator.orders.getAllowsOrdersWhenClosed() && !this.timeCalculator.orders.isManuallyClosed() ? this.timeCalculator.getOpeningTimeText() : null;

		// Calculate opening time, if it is today.
		Date now = Calendar.getInstance().getTime();
		// The lunch opening if now is before it, else the dinner opening if now is before that,
		// else null.
		this.openingTime = this.timeCalculator.isBeforeLunchOpen(now) ? this.timeCalculator.lunchOpen :
			this.timeCalculator.isBeforeDinnerOpen(now) ? this.timeCalculator.dinnerOpen : null;
		this.openingLabel = this.timeCalculator.getOpeningTimeText();
		this.closingTime = this.timeCalculator.getNextOpeningTime();

		// Load our standard views.
		this.statusText = (TextView)findViewById(R.id.fulfilment_status_text);
		this.messageText = (TextView)findViewById(R.id.fulfilment_time_text);
		this.fulfilmentGroup = (SegmentedGroup)findViewById(R.id.fulfilment_segment_group);
		((RadioButton)findViewById(R.id.fulfilment_asap)).setChecked(true);
		this.waitText = (TextView)findViewById(R.id.fulfilment_wait_text);
		this.timeEdit = (EditText)findViewById(R.id.fulfilment_time_edit);
		// These three calls block text selection and long-press menus, so the field is only
		// tapped, not selected.
		this.timeEdit.setCustomSelectionActionModeCallback(new NoSelectionActionModeCallback());
		this.timeEdit.setLongClickable(false);
		this.timeEdit.setTextIsSelectable(false);
		this.actionButton = (Button)findViewById(R.id.fulfilment_action_button);
		this.actionButton.setOnClickListener(new FulfilmentClickListener(this, 0));

		// Handle changes to fulfilment mode.
		this.fulfilmentGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 1));

		if (this.selectedTimeText != null)
		{
			this.timeEdit.setText(this.selectedTimeText);
		}

		// Handle time selection.
		this.timeEdit.setOnClickListener(new FulfilmentClickListener(this, 1));
		// Hidden in every state here; only the before-opening branch shows it again.
		this.timeEdit.setVisibility(View.GONE);

		// Determine which message to display.
		if (this.app.isManuallyClosed())
		{
			if (this.app.getAllowsOrdersWhenClosed())
			{
				this.statusText.setText("Sorry, we are currently closed and not accepting orders in advance.");
			}
			else
			{
				this.statusText.setText("Sorry, we are currently closed.");
			}
			
			this.messageText.setText("");
			hideFulfilmentControls();
			this.actionButton.setText("View Menu");
		}
		else if (this.timeCalculator.open)
		{
			Date closing = this.timeCalculator.getNextOpeningTime();
			this.statusText.setText("We're open until " + (closing != null ? this.timeCalculator.orders.formatTime(closing) : null) + " today.");

			if (this.app.isDeliveryOrder())
			{
				// Without order ahead, the status is replaced by the current wait and the extra
				// controls are hidden; with it, the closing time stays and the message asks for a
				// time.
				if ((Boolean)AppPreferences.get(this.app, "MERCHANT_HAS_ORDER_AHEAD"))
				{
					this.messageText.setText("Please let us know when you would like your order delivered.");
				}
				else
				{
					this.statusText.setText("Current wait for delivery orders is " + this.waitMinutes + " mins");
					hideFulfilmentControls();
				}
			}
			else
			{
				if ((Boolean)AppPreferences.get(this.app, "MERCHANT_HAS_ORDER_AHEAD"))
				{
					this.messageText.setText("Please let us know what time you'd like to collect your order.");
				}
				else
				{
					// Beat-the-queue merchants take their collection wait from the app rather than
					// from FulfilmentSlots.
					if ((Boolean)AppPreferences.get(this.app, "MERCHANT_HAS_BEAT_THE_QUEUE"))
					{
						this.statusText.setText("Current wait for collection orders is " + this.app.getBeatTheQueueFulfilmentTime() + " mins");
					}
					else
					{
						this.statusText.setText("Current wait for collection orders is " + this.waitMinutes + " mins");
					}
					
					hideFulfilmentControls();
				}
			}

			if (this.app.isDeliveryOrder())
			{
				this.waitText.setText("Current wait: " + this.waitMinutes + " mins");
			}
			else
			{
				if ((Boolean)AppPreferences.get(this.app, "MERCHANT_HAS_BEAT_THE_QUEUE"))
				{
					this.waitText.setText("Current wait: " + this.app.getBeatTheQueueFulfilmentTime() + " mins");
				}
				else
				{
					this.waitText.setText("Current wait: " + this.waitMinutes + " mins");
				}
			}
		
			this.actionButton.setText("Continue");
		}
		else if (this.timeCalculator.isOrderingWindowOpen())
		{
			if (this.app.isManuallyClosed())
			{
				this.statusText.setText("Sorry, we are currently closed and not accepting orders in advance.");
				this.actionButton.setText("View Menu");
			}
			else
			{
				this.openingSoon = true;
				this.statusText.setText("We'll be opening at " + this.openingLabel + " today");
				// Scheduled mode is forced and the mode choice hidden; this check happens after
				// the change listener was attached.
				this.fulfilmentGroup.check(R.id.fulfilment_scheduled);
				this.fulfilmentGroup.setVisibility(View.GONE);

				// For an opening at 17:00 and a 30-minute wait: 30 × 60000 = 1,800,000 ms, so the
				// earliest time is 17:30. The long literal keeps the product in long arithmetic.
				this.selectedTime = new Date(this.openingTime.getTime() + (this.waitMinutes * 60000L));
				this.selectedTimeText = this.app.formatTime(this.selectedTime);
				this.timeEdit.setText(this.selectedTimeText);

				if (this.app.isDeliveryOrder())
				{
					this.messageText.setText("Please let us know when you would like your order delivered.");
					this.waitText.setText("Earliest delivery time is currently " + this.selectedTimeText);
				}
				else
				{
					this.messageText.setText("Please let us know what time you'd like to collect your order.");
					this.waitText.setText("Earliest collection time is currently " + this.selectedTimeText);
				}

				this.timeEdit.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Reached when the shop is not manually closed, not open and outside the ordering
			// window; the views keep their initial state, with the time field hidden.
			Log.e("MyOrders", "Error: Unhandled case on fulfilment page.");
		}
	}
}
