/*
 * Shows the menu category list and the basket count. onCreate decides from today's lunch and
 * dinner hours and the closed flags whether ordering is available now, which controls the basket.
 * It then fills the list with category names, keeping only categories with free items in loyalty
 * free-item mode. The Realm instance opened in onCreate is used by updateBasketCount on create and
 * on each resume, and is closed in onDestroy.
 */
package uk.co.torvotix.my_orders;

import actionbar.ActionBarHelper;

import app.ui.CategoryListAdapter;
import app.ui.ClickDispatcher;
import app.ui.ItemClickListener;

import basket.BasketItem;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import prefs.AppPreferences;

import uk.co.torvotix.my_orders.models.Menu.MenuCategory;

public class MenuCategoriesActivity extends BaseActivity
{
	public MyOrders app;
	public ActionBarHelper actionBarHelper;
	public MenuCategoriesActivity activity;
	public Realm realm;
	public List menuCategories;
	public boolean orderAheadAvailable;
	public boolean loyaltyFreeItemMode;
	
	/**
	 * Adds up the quantity of every BasketItem stored in Realm, so items with quantities 2 and 3
	 * show "5". When ordering is unavailable it shows "0" and hides the basket without querying.
	 */
	public final void updateBasketCount()
	{
		String itemCount = "0";
		
		if (this.orderAheadAvailable)
		{
			int count = 0;
			RealmResults items = this.realm.where(BasketItem.class).findAll();
		
			for (int i = 0; i < items.size(); i++)
			{
				BasketItem item = (BasketItem)items.get(i);
				count += item.getQuantity();
			}
			
			itemCount = Integer.toString(count);
		}
		
		this.actionBarHelper.setBasketCount(itemCount, false);
		this.actionBarHelper.setBasketVisible(this.orderAheadAvailable);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_categories);
		this.app = (MyOrders)getApplicationContext();
		
		Calendar cal = Calendar.getInstance();
		// Calendar counts Sunday as 1, so index 0 is Sunday and 6 is Saturday; each hours list
		// needs seven entries in that order.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;

		List<Date> lunchOpening = (List<Date>)AppPreferences.get(this.app, "LUNCH_OPENING_HOURS");
		List<Date> lunchClosing = (List<Date>)AppPreferences.get(this.app, "LUNCH_CLOSING_HOURS");
		List<Date> dinnerOpening = (List<Date>)AppPreferences.get(this.app, "DINNER_OPENING_HOURS");
		List<Date> dinnerClosing = (List<Date>)AppPreferences.get(this.app, "DINNER_CLOSING_HOURS");
		
		Date lunchOpeningTime = lunchOpening.get(dayOfWeek);
		Date lunchClosingTime = lunchClosing.get(dayOfWeek);
		Date dinnerOpeningTime = dinnerOpening.get(dayOfWeek);
		Date dinnerClosingTime = dinnerClosing.get(dayOfWeek);

		((Integer)((List)AppPreferences.get(this.app, "COLLECTION_FULFILMENT_TIMES_MINS")).get(dayOfWeek)).intValue();
		((Integer)((List)AppPreferences.get(this.app, "DELIVERY_FULFILMENT_TIMES_MINS")).get(dayOfWeek)).intValue();

		// Starts from the merchant-closed flag; a closed merchant skips the hour checks.
		boolean open = !(Boolean)AppPreferences.get(this.app, "MERCHANT_IS_CLOSED");
		
		if (open)
		{
			Calendar lunchOpenCal = Calendar.getInstance();
			
			if (lunchOpeningTime != null)
			{
				lunchOpenCal.setTime(lunchOpeningTime);
			}
			
			Calendar lunchCloseCal = Calendar.getInstance();
			
			if (lunchClosingTime != null)
			{
				lunchCloseCal.setTime(lunchClosingTime);
			}
			
			Calendar dinnerOpenCal = Calendar.getInstance();
			
			if (dinnerOpeningTime != null)
			{
				dinnerOpenCal.setTime(dinnerOpeningTime);
			}
			
			Calendar dinnerCloseCal = Calendar.getInstance();
			
			if (dinnerClosingTime != null)
			{
				dinnerCloseCal.setTime(dinnerClosingTime);
			}
	
			// Full instants are compared, so the stored dates count with whatever date they carry,
			// not just their time of day. Lunch from 12:00 to 14:30 with now at 13:00 on that day
			// counts as open, and closing is exclusive.
			long now = cal.getTimeInMillis();
			
			open =
				(
					lunchOpeningTime != null && lunchClosingTime != null &&
					now >= lunchOpenCal.getTimeInMillis() &&
					now < lunchCloseCal.getTimeInMillis())
				||
				(
					dinnerOpeningTime != null && dinnerClosingTime != null &&
					now >= dinnerOpenCal.getTimeInMillis() &&
					now < dinnerCloseCal.getTimeInMillis()
				);
		}
		
		if (!open)
		{
			// Closed, check if we allow ordering in advance.
			if (!this.app.isManuallyClosed() && this.app.getAllowsOrdersWhenClosed())
			{
				// Allows order in advance, check if we are near to opening.
		        Date now = Calendar.getInstance().getTime();
		        // At 11:00 with lunch opening at 12:00, ordering is treated as available.
		        open = (lunchOpeningTime != null && now.before(lunchOpeningTime)) || (dinnerOpeningTime != null && now.before(dinnerOpeningTime));
			}
		}
		
		this.orderAheadAvailable = open;
		
		this.activity = this;
		
		// Free-item mode is kept across recreation; on first launch it is read from the intent
		// extras.
		if (savedInstanceState != null)
		{
			this.loyaltyFreeItemMode = savedInstanceState.getBoolean("loyaltyRedemptionFreeItem", false);
		}
		else
		{
			this.loyaltyFreeItemMode = getIntent().getExtras().getBoolean("loyaltyRedemptionFreeItem", false);
		}
		
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		String title = this.loyaltyFreeItemMode ? "Choose a free item" : "Menu";
		this.actionBarHelper = new ActionBarHelper(this, toolbar, title);
		setSupportActionBar(toolbar);
		
		RelativeLayout basket = (RelativeLayout)findViewById(R.id.basket_layout);
		basket.setOnClickListener(new ClickDispatcher(6, this));		

		this.realm = Realm.getDefaultInstance();
		ListView listView = (ListView)findViewById(R.id.category_list_view);
		ArrayList<String> categories = new ArrayList<String>();
		
		this.menuCategories = (List)AppPreferences.get(this.app, "MENU_CATEGORIES");
		
		for (int i = 0; i < this.menuCategories.size(); i++)
		{
			if (this.loyaltyFreeItemMode)
			{
				// In free-item mode a category is listed only if getMenuItems(true) returns at
				// least one item.
				List freeItems = ((MenuCategory)this.menuCategories.get(i)).getMenuItems(true);
				
				if (freeItems.size() > 0)
				{
					categories.add(((MenuCategory)this.menuCategories.get(i)).getName());
				}
			}
			else
			{
				categories.add(((MenuCategory)this.menuCategories.get(i)).getName());
			}
		}
		
		CategoryListAdapter adapter = new CategoryListAdapter(this, android.R.layout.simple_list_item_1, categories);
		// Maps each shown name to its row in the filtered list; a duplicate name keeps the later
		// row.
		adapter.positions = new HashMap<String, Integer>();
		
		for (int i = 0; i < categories.size(); i++)
		{
			adapter.positions.put(categories.get(i), i);
		}
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(0, this));
		
		// In free-item mode the basket views are made invisible, not gone, and the count is never
		// computed.
		if (this.loyaltyFreeItemMode)
		{
			((LinearLayout)this.actionBarHelper.basketLayout).setVisibility(View.INVISIBLE);
			((TextView)this.actionBarHelper.basketCountText).setVisibility(View.INVISIBLE);
		}
		else
		{
			updateBasketCount();
		}
	}
	
	@Override
    public final void onResume()
	{
		super.onResume();
		
		// Refreshes the count on each return, so basket changes made while away show up.
		if (!this.loyaltyFreeItemMode)
		{
			updateBasketCount();
		}
	}
	
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// Closes the instance opened in onCreate; updateBasketCount uses it, so it can only run
		// before this.
		this.realm.close();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("loyaltyRedemptionFreeItem", this.loyaltyFreeItemMode);
	}
}
