/*
 * Shows one menu item's details and builds, at run time, a selection form for its options and
 * extras. onCreate reads the item and a loyalty-free flag from the saved state or the launching
 * intent, then fills in the name, description, price and coloured dietary labels. It then adds one
 * RadioGroup per option and one CheckBox per extra choice, each row with a right-aligned price
 * column. When the item has options, the Add to Basket button starts disabled, and each radio
 * click re-runs areAllOptionsChosen, enabling the button once every group has a checked button.
 * The same three values are written back in onSaveInstanceState under the keys onCreate reads.
 */
package uk.co.torvotix.my_orders;

import app.util.DietaryIconHelper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import app.ui.ClickDispatcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.torvotix.my_orders.models.Menu.MenuItem;
import uk.co.torvotix.my_orders.models.Menu.MenuItemExtra;
import uk.co.torvotix.my_orders.models.Menu.MenuItemExtraChoice;
import uk.co.torvotix.my_orders.models.Menu.MenuItemOption;
import uk.co.torvotix.my_orders.models.Menu.MenuItemOptionChoice;

public class MenuItemDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Item shown on this screen, restored from the saved state or taken from the "menuItem" intent
     * extra; it must be non-null, since onCreate reads it straight away.
     */
    public MenuItem menuItem;
    /**
     * Read from "itemPosition" (0 by default from the intent) and carried unchanged through
     * onSaveInstanceState.
     */
    public int itemPosition;
    /**
     * When true, every price on the screen, for the item and for each choice, is made INVISIBLE
     * rather than GONE, so the labels keep their space and the layout does not shift.
     */
    public boolean loyaltyFreeItem;
    /**
     * Disabled and dimmed in onCreate when options exist; only onClick turns it back on.
     */
    public Button addToBasketButton;
    /**
     * One RadioGroup per option, in sorted option order; areAllOptionsChosen needs every one of
     * them to have a checked button.
     */
    public final ArrayList<RadioGroup> optionGroups = new ArrayList<>();
    /**
     * One CheckBox per extra choice across all extras, in sorted order, each carrying its
     * MenuItemExtraChoice as its tag.
     */
    public final ArrayList<CheckBox> extraCheckBoxes = new ArrayList<>();

    /**
     * Order matters here: the intent or saved values must be loaded before any view is filled, and
     * the Add to Basket button must be found before the options block disables it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        MyOrders myOrders = (MyOrders) getApplicationContext();

        // Convert dp values to pixels
        final float scale = getResources().getDisplayMetrics().density;
        // Pixel sizes are dp times screen density, rounded to the nearest pixel by adding 0.5
        // before the int cast; at density 2.0, 10 dp gives 20.5 and so 20 px, and at 1.5 it gives
        // 15.5 and so 15 px.
        int smallPadding = (int) (10 * scale + 0.5f);
        int optionNameHeight = (int) (30 * scale + 0.5f);
        int optionPriceMarginRight = (int) (16 * scale + 0.5f);
        int optionPriceHeight = (int) (32 * scale + 0.5f);
        int optionChoiceHeight = (int) (42 * scale + 0.5f);
        int optionPriceWidth = (int) (70 * scale + 0.5f);
        int optionNameMarginRight = (int) (80 * scale + 0.5f);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_item_detail_layout);

        // getSupportActionBar returns null when the theme provides no action bar, so the up arrow
        // is only set when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // A non-null bundle means the activity is being recreated, so the values saved in
        // onSaveInstanceState take the place of the original intent.
        if (savedInstanceState != null) {
            menuItem = savedInstanceState.getParcelable("menuItem");
            itemPosition = savedInstanceState.getInt("itemPosition");
            loyaltyFreeItem = savedInstanceState.getBoolean("loyaltyRedemptionFreeItem", false);
        }
        else {
            Intent intent = getIntent();
            menuItem = intent.getParcelableExtra("menuItem");
            itemPosition = intent.getIntExtra("itemPosition", 0);
            // getExtras must be non-null here; the flag falls back to false when the key is
            // missing.
            loyaltyFreeItem = intent.getExtras().getBoolean("loyaltyRedemptionFreeItem", false);
        }

        TextView itemNameLabel = (TextView) findViewById(R.id.menu_item_detail_name);
        TextView itemDescriptionLabel = (TextView) findViewById(R.id.menu_item_detail_description);
        TextView itemPriceLabel = (TextView) findViewById(R.id.menu_item_detail_price);
        FlowLayout itemFlagsLayout = (FlowLayout) findViewById(R.id.menu_item_detail_flags);

        itemNameLabel.setText(menuItem.getName());
        // A null description hides the label with GONE, so it leaves no gap.
        if (menuItem.getDescription() != null) {
            itemDescriptionLabel.setText(menuItem.getDescription());
            itemDescriptionLabel.setVisibility(View.VISIBLE);
        }
        else {
            itemDescriptionLabel.setVisibility(View.GONE);
        }

        if (loyaltyFreeItem) {
            itemPriceLabel.setVisibility(View.INVISIBLE);
        }
        else {
            itemPriceLabel.setVisibility(View.VISIBLE);
            // The boolean passed to getFormattedPrice is true for a non-delivery order, so the
            // shown price follows the app's current order type.
            itemPriceLabel.setText(menuItem.getFormattedPrice(this, !myOrders.isDeliveryOrder()));
        }
        if (menuItem.hasFlags()) {

            String[] flags = menuItem.getFlagsArray();

            // Each flag becomes a pill-shaped label: a rounded GradientDrawable whose fill comes
            // from the switch below, added to the FlowLayout in array order. Matching is by exact
            // string, and a flag that matches no case still gets a label, but no colour is set on
            // its drawable.
            for (String flag : flags) {
                TextView label = new TextView(this);
                label.setText(flag);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins, padding and corner radius are raw pixels, not dp like the sizes
                // computed at the top, while the text size below is in dp, so the pill's spacing
                // shrinks relative to its text on denser screens.
                params.setMargins(20, 0, 0, 0);
                label.setLayoutParams(params);
                label.setIncludeFontPadding(false);
                label.setPadding(20,0,20,4);
                label.setTextColor(Color.WHITE);
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(20);
                // "extra spicy" and "very spicy" share one colour.
                switch (flag) {
                    case "vegetarian":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_green, drawable);
                        break;
                    case "vegan":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_vegan, drawable);
                        break;
                    case "gluten free":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_gluten_free, drawable);
                        break;
                    case "gluten":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_gluten, drawable);
                        break;
                    case "spicy":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_spicy, drawable);
                        break;
                    case "crustacean":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_crustacean, drawable);
                        break;
                    case "dairy free":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_dairy, drawable);
                        break;
                    case "eggs":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_eggs, drawable);
                        break;
                    case "fish":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_fish, drawable);
                        break;
                    case "peanuts":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_peanuts, drawable);
                        break;
                    case "soya":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_soya, drawable);
                        break;
                    case "milk":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_milk, drawable);
                        break;
                    case "nuts":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_nuts, drawable);
                        break;
                    case "mustard":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_mustard, drawable);
                        break;
                    case "celery":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_celery, drawable);
                        break;
                    case "sesame":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_sesame, drawable);
                        break;
                    case "sulphite":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_sulphite, drawable);
                        break;
                    case "lupins":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_lupins, drawable);
                        break;
                    case "shellfish":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_shellfish, drawable);
                        break;
                    case "extra spicy":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_very_spicy, drawable);
                        break;
                    case "very spicy":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_very_spicy, drawable);
                        break;
                    case "wheat free":
                        DietaryIconHelper.setBackgroundColor(this, R.color.label_wheat_free, drawable);
                        break;
                }
                label.setBackground(drawable);
                itemFlagsLayout.addView(label);
            }
            itemFlagsLayout.setVisibility(View.VISIBLE);
        }
        else {
            itemFlagsLayout.setVisibility(View.GONE);
        }

        addToBasketButton = (Button) findViewById(R.id.menu_item_detail_add_to_basket);
        addToBasketButton.setOnClickListener(new ClickDispatcher(7, this));

        List<MenuItemOption> options = menuItem.getOptions();
        // With no options, the button keeps its enabled state and the option section is left as it
        // is.
        if (options != null && options.size() > 0) {
            // Disable Add to Basket until options picked
            addToBasketButton.setEnabled(false);
            // Half alpha is the visual sign of the disabled state; onClick restores alpha 1.
            addToBasketButton.setAlpha((float) 0.5);

            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.menu_item_option_layout);

            // Sorts the item's own option list in place by the element type's natural order, so
            // the form follows that comparison rather than the order received.
            Collections.sort(options);
            for (int i = 0; i < options.size(); i++)
            {
                MenuItemOption option = options.get(i);


                // Set the options layout/info
                RelativeLayout headerLayout = new RelativeLayout(this);
                // Each option gets a fixed 30 dp header row holding the inflated name layout,
                // followed by a separate RelativeLayout for its choices.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, optionNameHeight);
                headerLayout.setLayoutParams(lp);
                mainLayout.addView(headerLayout);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // With a root given, inflate attaches the layout to headerLayout and returns
                // headerLayout itself, so the name lookup below searches inside the new header
                // only.
                RelativeLayout outerLayout = (RelativeLayout) layoutInflater.inflate(R.layout.menu_item_detail_option, headerLayout);

                TextView objectName = (TextView) outerLayout.findViewById(R.id.menu_item_detail_name);
                objectName.setText(option.getName());

                RelativeLayout optionLayout = new RelativeLayout(this);
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                optionLayout.setPadding(0,0,0,smallPadding);
                optionLayout.setLayoutParams(lp);

                RadioGroup group;
                RelativeLayout.LayoutParams optionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // -1 is RelativeLayout.TRUE, the value a rule without an anchor such as
                // ALIGN_PARENT_LEFT expects; the right margin leaves a strip on the right where
                // the price labels are placed.
                optionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                optionParams.setMargins(0,0,optionNameMarginRight,0);
                group = new RadioGroup(this);
                // The group carries the option name as its tag and each button carries its
                // MenuItemOptionChoice, so a checked button leads back to its model choice.
                group.setTag(option.getName());
                optionGroups.add(group);
                optionLayout.addView(group, optionParams);

                List<MenuItemOptionChoice> choices = option.getChoices();
                Collections.sort(choices);
                // Prices live outside the RadioGroup, in optionLayout, so each is positioned on
                // its own: the first is pinned to the top and each later one placed BELOW the
                // previous price's generated id, forming a column beside the buttons.
                boolean first = true;
                int previousSiblingId = 0;
                for (int c = 0; c < choices.size(); c++)
                {
                    MenuItemOptionChoice choice = choices.get(c);
                    LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    radioParams.setMargins(smallPadding, smallPadding,0,0);

                    RadioButton button = new RadioButton(this);
                    button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, optionChoiceHeight));
                    button.setText(choice.getName());
                    button.setTag(choice);
                    // The activity is each button's click listener, which is how onClick gets to
                    // re-check whether every option has a choice.
                    button.setOnClickListener(this);
                    // RadioGroup assigns a generated id to a child added without one, which is
                    // what lets getCheckedRadioButtonId report this button once it is checked.
                    group.addView(button, radioParams);

                    TextView choicePrice = new TextView(this);
                    if (loyaltyFreeItem) {
                        choicePrice.setVisibility(View.INVISIBLE);
                    }
                    else {
                        choicePrice.setVisibility(View.VISIBLE);
                    }
                    // A generated id is needed so the next choice's price can be placed BELOW this
                    // one.
                    int newIdPrice = View.generateViewId();
                    choicePrice.setId(newIdPrice);
                    // The price string is parsed as a BigDecimal, so a non-numeric value throws
                    // here. Only prices above zero get text, rounded half-up to two places, so
                    // "1.005" shows as 1.01; "0" or "-1" leaves the label blank but still in the
                    // column, so later prices keep their rows.
                    BigDecimal bd = new BigDecimal(choice.getPrice());
                    if (bd.compareTo(BigDecimal.ZERO) > 0) {
                        choicePrice.setText(getString(R.string.MenuItem_decimal_price, bd.setScale(2, BigDecimal.ROUND_HALF_UP)));
                        choicePrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }
                    // Each price box has a fixed size of 70 by 32 dp with a 10 dp top margin and
                    // is pinned to the right edge 16 dp in.
                    RelativeLayout.LayoutParams pricingParams = new RelativeLayout.LayoutParams(optionPriceWidth, optionPriceHeight);
                    pricingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    if (first) {
                        pricingParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    } else {
                        pricingParams.addRule(RelativeLayout.BELOW, previousSiblingId);
                    }
                    pricingParams.setMargins(0, smallPadding, optionPriceMarginRight, 0);
                    optionLayout.addView(choicePrice, pricingParams);

                    previousSiblingId = newIdPrice;
                    first = false;

                }

                mainLayout.addView(optionLayout);
            }
            // The option section is made visible only when at least one option exists.
            mainLayout.setVisibility(View.VISIBLE);
        }


        List<MenuItemExtra> extras = menuItem.getExtras();
        // Extras are built like options, but with CheckBoxes in a vertical LinearLayout, and they
        // do not affect the Add to Basket button's state.
        if (extras != null && extras.size() > 0) {

            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.menu_item_extra_layout);

            Collections.sort(extras);
            for (int i = 0; i < extras.size(); i++)
            {
                MenuItemExtra extra = extras.get(i);

                // Set the extras layout/info
                RelativeLayout headerLayout = new RelativeLayout(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, optionNameHeight);
                headerLayout.setLayoutParams(lp);
                mainLayout.addView(headerLayout);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // Same attach-and-return inflate behaviour as for the option header.
                RelativeLayout outerLayout = (RelativeLayout) layoutInflater.inflate(R.layout.menu_item_detail_extra, headerLayout);

                // Set the name of this extra
                TextView objectName = (TextView) outerLayout.findViewById(R.id.menu_item_detail_name);
                objectName.setText(extra.getName());

                RelativeLayout.LayoutParams extraParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout extraLayout = new RelativeLayout(this);
                extraLayout.setLayoutParams(extraParams);

                LinearLayout linearLayout = new LinearLayout(this);
                LinearLayout.LayoutParams allExtraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                allExtraParams.setMargins(0,0,optionNameMarginRight,0);
                // The checkboxes go into a vertical LinearLayout inside extraLayout, while the
                // prices are added to extraLayout directly, so the two columns are laid out
                // separately.
                extraLayout.addView(linearLayout, allExtraParams);

                List<MenuItemExtraChoice> extraChoices = extra.getChoices();
                Collections.sort(extraChoices);

                boolean first = true;
                int previousSiblingId = 0;
                int previousSiblingPriceId = 0;
                for (int c = 0; c < extraChoices.size(); c++)
                {
                    MenuItemExtraChoice choice = extraChoices.get(c);

                    // Add Extras
                    CheckBox chk = new CheckBox(this);
                    int newId = View.generateViewId();
                    chk.setId(newId);

                    RelativeLayout.LayoutParams extraCheckParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    extraCheckParams.setMargins(smallPadding, smallPadding, 0, 0);
                    if (first) {
                        extraCheckParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    } else {
                        extraCheckParams.addRule(RelativeLayout.BELOW, previousSiblingId);
                    }

                    chk.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, optionChoiceHeight));
                    chk.setText(choice.getName());
                    chk.setTag(choice);
                    linearLayout.addView(chk, extraCheckParams);

                    TextView choicePrice = new TextView(this);
                    if (loyaltyFreeItem) {
                        choicePrice.setVisibility(View.INVISIBLE);
                    }
                    else {
                        choicePrice.setVisibility(View.VISIBLE);
                    }
                    int newIdPrice = View.generateViewId();
                    choicePrice.setId(newIdPrice);
                    // Same parsing and rounding as for option prices: "1.005" shows as 1.01, and a
                    // zero or negative price leaves a blank placeholder.
                    BigDecimal bd = new BigDecimal(choice.getPrice());
                    if (bd.compareTo(BigDecimal.ZERO) > 0) {
                        choicePrice.setText(getString(R.string.MenuItem_decimal_price, bd.setScale(2, BigDecimal.ROUND_HALF_UP)));
                        choicePrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }

                    RelativeLayout.LayoutParams pricingParams = new RelativeLayout.LayoutParams(optionPriceWidth, optionPriceHeight);
                    pricingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    if (first) {
                        pricingParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    } else {
                        // Each price goes BELOW the previous price, tracked apart from the
                        // checkbox ids because the two columns sit in different parents.
                        pricingParams.addRule(RelativeLayout.BELOW, previousSiblingPriceId);
                    }
                    pricingParams.setMargins(0, smallPadding, optionPriceMarginRight, 0);
                    extraLayout.addView(choicePrice, pricingParams);

                    first = false;
                    previousSiblingId = newId;
                    previousSiblingPriceId = newIdPrice;

                    // Boxes are collected in creation order: all choices of the first sorted
                    // extra, then those of the next.
                    extraCheckBoxes.add(chk);
                }

                mainLayout.addView(extraLayout);
            }
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The up arrow (android.R.id.home) closes the screen; every item, handled or not, is still
     * passed to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the three values under the keys onCreate reads back; the loyalty flag uses the same
     * key as the intent extra.
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("menuItem", menuItem);
        savedInstanceState.putInt("itemPosition", itemPosition);
        savedInstanceState.putBoolean("loyaltyRedemptionFreeItem", loyaltyFreeItem);
    }

    /**
     * Returns false if any option group reports -1, meaning no checked button; with no options the
     * list is empty and the result is true.
     */
    public final boolean areAllOptionsChosen ()
    {
        boolean allSet = true;
        for (RadioGroup group : optionGroups) {
            if (-1 == group.getCheckedRadioButtonId()) {
                allSet = false;
            }
        }
        return allSet;
    }

    /**
     * Runs on each radio button click. Once every option has a choice, the button is enabled and
     * set back to full alpha; nothing here disables it again, and the CheckBoxes are not wired to
     * this listener.
     */
    @Override
    public void onClick(View view) {
        if (areAllOptionsChosen()) {
            addToBasketButton.setEnabled(areAllOptionsChosen());
            addToBasketButton.setAlpha(1);
        }
    }
}
