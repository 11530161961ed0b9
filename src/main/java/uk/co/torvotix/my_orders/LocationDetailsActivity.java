/*
 * Holds the id of the location being shown, taken from the launching intent's "locationId" extra
 * or, after recreation, from saved state, and hands select-button clicks to ClickDispatcher.
 * onLocationSelected does nothing here.
 */
package uk.co.torvotix.my_orders;

import app.session.SessionWrapper;

import app.ui.ClickDispatcher;

import location.LocationSelectionListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import base.BaseActivity;

public class LocationDetailsActivity extends BaseActivity implements LocationSelectionListener
{
	public int locationId = -1;

	@Override
	public final void onLocationSelected(SessionWrapper session)
	{
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_details);

		if (savedInstanceState != null)
		{
			this.locationId = savedInstanceState.getInt("locationId");
		}
		else
		{
			Intent intent = getIntent();
			// A missing key gives 0 from getInt, not the field's -1 default.
			this.locationId = intent.getExtras().getInt("locationId");
		}

		Button selectButton = (Button)findViewById(R.id.location_select_button);
		selectButton.setOnClickListener(new ClickDispatcher(5, this));
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved so that recreation reuses the same id without reading the intent again.
		outState.putInt("locationId", this.locationId);
	}
}
