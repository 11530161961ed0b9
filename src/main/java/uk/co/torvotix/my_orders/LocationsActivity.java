/*
 * Works out the previously used location id. It prefers saved state, then the launching intent's
 * extra, then the "previouslyUsedLocation" value in the "Location" shared preferences, and stays
 * -1 when none of them supplies one.
 */
package uk.co.torvotix.my_orders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import base.BaseActivity;

public class LocationsActivity extends BaseActivity
{
	public int previousLocationId = -1;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragments);

		if (savedInstanceState != null)
		{
			this.previousLocationId = savedInstanceState.getInt("previousLocationId");
		}
		else
		{
			Intent intent = getIntent();
			
			// The stored preference is read only when the intent has no extras at all; extras
			// without the key still give -1.
			if (intent.getExtras() != null)
			{
				this.previousLocationId = intent.getExtras().getInt("previousLocationId", -1);
			}
			else
			{
				SharedPreferences locationPref = getSharedPreferences("Location", Context.MODE_PRIVATE);
				int id = locationPref.getInt("previouslyUsedLocation", -1);
				
				if (-1 != id)
				{
					this.previousLocationId = id;
				}
			}
		}

		getSupportFragmentManager();
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("previousLocationId", this.previousLocationId);
	}
}
