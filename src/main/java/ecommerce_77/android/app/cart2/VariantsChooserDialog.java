/*
 * Dialog that lets the user pick a value for each product option and resolves the picks to one of
 * the product's offers. onCreate wires the buttons, then calls loadSelection and rebuildOptions.
 * loadSelection sizes selectedValues and prefills them from offer 0. rebuildOptions draws one row
 * of tappable values per option. VariantOptionClickListener updates selectedValues and calls
 * rebuildOptions again, while VariantsAddClickListener reads selectedGroupIndex and
 * currentVariant. When variant matching is enabled, later options show only values that occur in
 * offers matching the earlier picks, and findMatchingGroupIndex maps the full pick to an offer
 * index.
 */
package ecommerce_77.android.app.cart2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import java.util.ArrayList;
import java.util.Arrays;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.FlowLayoutParams;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Option;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class VariantsChooserDialog extends Dialog
{
    /**
     * The product's option definitions. Position i here matches position i in selectedValues and
     * in the drawn rows.
     */
    ArrayList<Option> productVariants;
    /**
     * The value chosen for each option, where "" means unchosen. It stays null when the product
     * has no options.
     */
    String[] selectedValues;
    LinearLayout optionsContainer;
    private int selectedColor;
    private TextView addButton;
    private TextView cancelButton;
    /**
     * True only until the first rebuild, so that the preloaded offer is used before any matching
     * runs.
     */
    private boolean selectionPending;
    int selectedIndex = 0;
    Offer selectedVariant = null;
    /**
     * Index into product.getImages() of the matched offer, or -1. It starts at 0, so the first
     * offer is preselected.
     */
    int selectedGroupIndex = 0;
    /**
     * The offer for selectedGroupIndex, as of the last rebuild, or null.
     */
    Offer currentVariant = null;
    Product product = null;
    int quantity = 1;
    final ProfilePageFragment fragment;
    ProfilePageFragment parent;


    /**
     * The dialog is built on the fragment's activity, so the fragment must be attached when this
     * runs.
     */
    public VariantsChooserDialog(ProfilePageFragment _fragment, ProfilePageFragment _parent, Product _product, int pos)
    {

        super(_fragment.getActivity());
        fragment = _fragment;
        parent = _parent;
        selectedIndex = pos;
        product = _product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.variants_chooser);
        addButton = (TextView) findViewById(R.id.btn_add_edited_item);
        cancelButton = (TextView) findViewById(R.id.btn_cancel_edit_item);
        addButton.setOnClickListener(new VariantsAddClickListener(this));
        cancelButton.setOnClickListener(new VariantsCancelClickListener(this));
        optionsContainer = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);
        selectedColor = fragment.getResources().getColor(R.color.title_background_color);
        // loadSelection must run before rebuildOptions, because rebuildOptions reads
        // selectedValues.
        loadSelection();
        rebuildOptions();
    }

    /**
     * Prefills the picks from offer selectedGroupIndex, which is 0 at this point. For example, if
     * offer 0 has options [Red, M], selectedValues becomes [Red, M].
     */
    private void loadSelection()
    {
        productVariants = product.getOptions();
        if(productVariants != null)
        {
            selectedValues = new String[productVariants.size()];
            Arrays.fill(selectedValues, "");

        }
        selectionPending = true;
        if( selectedGroupIndex != -1 &&product.getImages() != null && product.getImages().size() > selectedGroupIndex)
        {
            currentVariant = product.getImages().get(selectedGroupIndex);
            restoreSelectedValues();
        }
    }

    /**
     * Draws one labelled FlowLayout of values for each option that has choices, then resolves the
     * current variant.
     */
    final void rebuildOptions()
    {
        ArrayList<Option> options = null;
        // With matching enabled, the filtered options from buildCombinedOptions are drawn.
        // Otherwise every value of every option is drawn.
        if (AppGlobals.settings.isVariantMatchingEnabled())
        {
            options = buildCombinedOptions();
        }
        else
        {
            options = productVariants;
        }
        boolean showOptions = true;
        // A lone option labelled with the default title means the product has no real variants, so
        // no rows are drawn but the variant is still resolved.
        if(options != null && options.size() == 1)
        {
            if ((options.get(0).getLabel().equalsIgnoreCase(fragment.getResources().getString(R.string.default_title))))
            {
                showOptions = false;
            }
        }
        if(showOptions && options != null && options.size() > 0)
        {
            android.support.v4.app.FragmentActivity activity = fragment.activity;
            fragment.getActivity();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The option index i is also the selectedValues index, because buildCombinedOptions
            // keeps one entry per option in the same order.
            for (int i = 0; i < options.size(); i++)
            {

                Option option = options.get(i);

                String label;
                if (option.getChoices().size() > 0)
                {
                    View optionContainer = inflater.inflate(R.layout.product_options_container, null);
                    FlowLayout optionLayout = (FlowLayout) optionContainer.findViewById(R.id.action_product_details_option_1_FlowLayout);
                    ArrayList<String> choices = option.getChoices();
                    TextView optionTitle = (TextView) optionContainer.findViewById(R.id.action_product_details_option_1_TextView);
                    label = String.format("%s%s", "Select ", option.getLabel());
                    optionTitle.setText(label);
                    String selectedValue = selectedValues[i];
                    for (int j = 0; j < choices.size(); j++) {
                        View layout = inflater.inflate(R.layout.product_options_layout, null);
                        TextView choiceView = (TextView) layout.findViewById(R.id.product_options_textView);
                        String choice = choices.get(j);
                        // Only the value equal to this option's pick gets the selected border and
                        // colour.
                        if (choice.equals(selectedValue)) {
                            layout.setBackground(fragment.getResources().getDrawable(R.drawable.selected_rectangle_border));
                            choiceView.setTextColor(selectedColor);
                        }
                        // Values are HTML-rendered, and an empty value shows a space so the chip
                        // is still tappable.
                        if (!TextUtils.isEmpty(choice)) {
                            choiceView.setText(Html.fromHtml(choice));
                        } else {
                            choiceView.setText(" ");
                        }
                        FlowLayoutParams linearLayoutParams = new FlowLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayoutParams.rightMargin = (int) (fragment.getResources().getDimension(R.dimen.top_margin_10));
                        linearLayoutParams.topMargin = (int) (fragment.getResources().getDimension(R.dimen.top_margin_10));
                        layout.setLayoutParams(linearLayoutParams);
                        // The tag carries the raw value, which VariantOptionClickListener reads
                        // back as the new pick.
                        layout.setTag(choice);
                        layout.setOnClickListener(new VariantOptionClickListener(this, i));
                        optionLayout.addView(layout);
                    }
                    optionsContainer.addView(optionContainer);
                }
            }
            // On the first build selectedGroupIndex still holds the preloaded offer index, so
            // currentVariant comes from that offer before matching resets it.
            if (!selectionPending)
            {
                findMatchingGroupIndex();
            }
            selectionPending = false;
            updateCurrentVariant();
        }
        else if (!showOptions)
        {
            if (!selectionPending)
            {
                findMatchingGroupIndex();
            }
            selectionPending = false;
            updateCurrentVariant();
        }
        // This runs on every path, so selectedGroupIndex always reflects the current picks when
        // the method ends.
        findMatchingGroupIndex();
    }

    /**
     * Points currentVariant at the offer for selectedGroupIndex. When the index is -1 or out of
     * range, currentVariant becomes null.
     */
    private void updateCurrentVariant()
    {
        if( selectedGroupIndex != -1 && product.getImages() != null && product.getImages().size() > selectedGroupIndex)
        {
            currentVariant = product.getImages().get(selectedGroupIndex);
        }
        else
        {
            currentVariant = null;
        }
        if(currentVariant != null)
        {
            float price = currentVariant.getPrice();
            float discount = currentVariant.getDiscountRate();
        }
    }

    // Returns the index of the first option without a value, or -1 once the values chosen so far match a variant.
    final int findMatchingGroupIndex()
    {
        // The index is reset first, so it stays -1 unless an offer matches the current picks.
        selectedGroupIndex = -1;
        if (AppGlobals.settings.isVariantMatchingEnabled())
        {
            int nIndex = -1;
            String hash = "";
            // The picks are joined in order up to the first empty one. For example, [Red, "", S]
            // gives the hash "Red" and nIndex 1.
            for(int i = 0; selectedValues != null && i < selectedValues.length; i++)
            {
                if(!TextUtils.isEmpty(selectedValues[i]))
                {
                    hash += selectedValues[i];
                }
                else
                {
                    nIndex = i;
                    break;
                }

            }
            ArrayList<Offer> offers = product.getImages();
            // Each offer's option labels are joined the same way and compared without regard to
            // case. Picks [Red, M] match an offer whose options are [Red, M].
            for(int i = 0; i < offers.size(); i++)
            {
                Offer item = offers.get(i);
                ArrayList<Option> options = item.getOptions();
                String str = "";
                for(int j = 0; j < options.size(); j++)
                {
                    str += options.get(j).getLabel();
                }
                if(hash.equalsIgnoreCase(str))
                {
                    selectedGroupIndex = i;
                    return -1;
                }
            }
            // When all values are picked but no offer matches, nIndex is still -1, so the result
            // is -1 with no matched group.
            return nIndex;
        }
        else
        {
            return -1;
        }

    }

    // Limits the choices of each later option to the variants that match the earlier selections.
    private ArrayList<Option> buildCombinedOptions()
    {
        ArrayList<Option>combinedOptions = null;
        try
        {
            combinedOptions = new ArrayList<Option>();
            // With no options, or no first pick, the unfiltered productVariants is returned.
            if(selectedValues != null && selectedValues.length > 0)
            {
                if(!TextUtils.isEmpty(selectedValues[0]))
                {
                    if(product.getImages() != null && product.getImages().size() > 0)
                    {
                        // If the product has no offers the result stays an empty list, so no rows
                        // are drawn.
                        String firstValue = selectedValues[0];
                        combinedOptions.add(productVariants.get(0));
                        ArrayList<Offer> offers = product.getImages();
                        ArrayList<Offer> matchingOffers = new ArrayList<Offer>();
                        // Keeps the offers whose first option equals the first pick. For example,
                        // offers (Red,S), (Red,M), (Blue,L) with Red picked leave the first two.
                        for(int i = 0; i < offers.size(); i++)
                        {
                            Offer offer = offers.get(i);
                            ArrayList<Option> options = offer.getOptions();
                            if(options.size() > 0)
                            {
                                Option option = options.get(0);
                                String value = option.getLabel();
                                if(firstValue.equalsIgnoreCase(value))
                                {
                                    matchingOffers.add(offers.get(i));
                                }
                            }
                        }

                        String lastSelectedValue = "";
                        // Each later option is copied with its own choice list built from the kept
                        // offers.
                        for(int i = 1; i < selectedValues.length; i++)
                        {
                            Option option =  new Option();
                            Option otherOptn = productVariants.get(i);
                            ArrayList<String> choices = new ArrayList<String>();
                            option.setLabel(otherOptn.getLabel());
                            option.setSku(otherOptn.getSku());
                            option.setQuantity(otherOptn.getQuantity());
                            option.setName(otherOptn.getName());
                            option.setValue(otherOptn.getValue());
                            for(int j = 0; j < matchingOffers.size(); j++)
                            {
                                ArrayList<Option> opts = matchingOffers.get(j).getOptions();
                                if(opts.size() > i)
                                {
                                    String label = opts.get(i).getLabel();
                                    String lastLabel = opts.get(i-1).getLabel();
                                    // Only the immediately preceding pick is compared, and an
                                    // empty one allows every value. In the example, the second
                                    // option offers S and M.
                                    if(TextUtils.isEmpty(lastSelectedValue) || lastSelectedValue.equalsIgnoreCase(lastLabel))
                                    {
                                        if(!choices.contains(label))
                                        {
                                            choices.add(label);
                                        }
                                    }
                                }
                            }
                            option.setChoices(choices);
                            combinedOptions.add(option);
                            lastSelectedValue = selectedValues[i];
                        }
                    }
                }
                else
                {
                    combinedOptions = productVariants;
                }
            }
            else
            {
                combinedOptions = productVariants;
            }
        }
        catch (Exception e)
        {
            // On any error the unfiltered options are used, so the dialog still draws.
            new ErrorReporter(fragment.activity, e, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            combinedOptions = productVariants;
        }
        return combinedOptions;
    }

    /**
     * Copies the current variant's option labels into selectedValues, and ignores any labels
     * beyond its length.
     */
    private void restoreSelectedValues()
    {
        try
        {
            if(currentVariant != null)
            {
                ArrayList<Option> items = currentVariant.getOptions();
                for(int i = 0; i < items.size(); i++)
                {
                    Option option = items.get(i);
                    String label = option.getLabel();
                    if(selectedValues.length > i)
                    {
                        selectedValues[i] = label;
                    }
                }
            }
        }
        catch (Exception e)
        {
            new ErrorReporter(fragment.activity, e, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

}
