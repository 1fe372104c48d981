/*
 * Shows a checkout step where the user chooses between a one-step shortcut and the regular
 * checkout. A CheckoutShortcut created in setupListView computes the proposed values. Each of its
 * updates rebuilds a four-row list of two section headers and two checkable rows. On continue, the
 * checked row decides the transition; for the shortcut, the proposed values are first written into
 * the checkout model.
 */
package com.pelmeria.sonepar.component.checkout.shortcut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.CheckableListItem;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.component.account.address.AddressFormatter;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.util.HtmlUtil;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.account.address.SoneparAddressFormatter;
import com.pelmeria.sonepar.component.checkout.SoneparCheckoutTransition;
import com.pelmeria.xml.types.DeliveryMethod;

import java.util.ArrayList;
import java.util.List;

public class CheckoutShortcutViewController extends CheckoutViewController implements AdapterView.OnItemClickListener, CheckoutShortcut.Observer {

    /**
     * Both positions must match the order in which update adds rows: header 0, shortcut 1, header
     * 2, regular 3. Because update inserts at these indexes, a different order would misplace rows
     * or throw.
     */
    private static final int POSITION_FAST_CHECKOUT = 1;

    private static final int POSITION_REGULAR_CHECKOUT = 3;

    private ListView _listView;

    private CheckoutShortcut _fastCheckout;

    private ListItemAdapter _adapter;

    private CheckoutShortcutModel _model;


    public CheckoutShortcutViewController(CheckoutManager checkoutManager, CheckoutState checkoutState, CheckoutShortcutModel model) {
        super(checkoutManager, checkoutState);
        _model = model;
    }


    @Override
    public String getTitle() {
        return getContext().getString(R.string.checkout_shortcut);
    }


    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater) {
        // _listView is set before setupListView because registering the shortcut observer can call
        // update at once, and update reads the list through getListView.
        ListView listView = (ListView) inflater.inflate(R.layout.checkout_listview, null);
        _listView = listView;
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setupListView(listView);
        return listView;
    }


    protected void setupListView(ListView listView) {
        Context context = getContext();

        _adapter = new ListItemAdapter(context, new ArrayList<ListItem>());

        listView.setAdapter(_adapter);
        listView.setOnItemClickListener(this);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        _fastCheckout = new CheckoutShortcut(getModel());
        // With notify true, update runs now if the user data is already loaded; otherwise the list
        // stays empty until the first shortcut callback.
        _fastCheckout.addObserver(this, true);
    }


    private void update() {
        Context context = getContext();

        List<ListItem> listItems = new ArrayList<ListItem>();

        listItems.add(new SectionListItem(context, context.getString(R.string.checkout_shortcut_short)));

        final boolean fastCheckoutAllowed = _fastCheckout.isFastCheckoutAllowed();

        final CheckableListItem fastCheckoutItem = new CheckableListItem(context, getFastCheckoutText(_fastCheckout), fastCheckoutAllowed);
        // A disabled shortcut row cannot be checked by a click, because onItemClick first tests
        // adapter.isEnabled.
        fastCheckoutItem.setEnabled(fastCheckoutAllowed);
        listItems.add(POSITION_FAST_CHECKOUT, fastCheckoutItem);

        listItems.add(new SectionListItem(context, context.getString(R.string.checkout_shortcut_normal)));

        final CheckableListItem longListItem = new CheckableListItem(context, getRegularCheckoutText(), true);
        listItems.add(POSITION_REGULAR_CHECKOUT, longListItem);

        _adapter.setListItems(listItems);

        ListView listView = getListView();
        // A default is picked only while no row is checked, so a choice the user made survives
        // later rebuilds. For example, with an incomplete proposal row 3 is checked instead of row
        // 1.
        if (listView.getCheckedItemPosition() == ListView.INVALID_POSITION) {
            listView.setItemChecked(fastCheckoutAllowed ? POSITION_FAST_CHECKOUT : POSITION_REGULAR_CHECKOUT, true);
        }
    }


    @Override
    public void onAppear() {
        super.onAppear();
        getApp().getTracker().trackAppView(DefaultTrackCategory.Checkout, DefaultTrackContext.Checkout, "Shortcut");
    }


    @Override
    protected void onBack() {
        getCheckoutManager().back(this);
    }


    @Override
    protected void onContinue() {
        // INVALID_POSITION or a header position reaches the default branch, which only logs, so
        // the step does not advance.
        int position = getListView().getCheckedItemPosition();

        CheckoutTransition transition = null;

        switch (position) {
            case POSITION_FAST_CHECKOUT:
                transition = SoneparCheckoutTransition.SHORTCUT;

                // Copies the proposal into the shared model before navigating; part delivery goes
                // through isPartDelivery, so a missing flag is written as false.
                CheckoutShortcutModel model = getModel();

                model.setSelectedDeliveryAddressId(_fastCheckout.getDeliveryAddressId());
                model.setSelectedDeliveryMethodId( _fastCheckout.getDeliveryMethodId());
                model.setPartialDelivery(_fastCheckout.isPartDelivery());
                model.setDeliveryDate(_fastCheckout.getDeliveryDate());
                break;

            case POSITION_REGULAR_CHECKOUT:
                transition = CheckoutTransition.NEXT;
                break;

            default:
                Log.d("IFXShop", "CheckoutShortcutViewController.onContinue(): invalid position: " + position);
                break;
        }

        if (transition != null) {
            getCheckoutManager().next(this, transition);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ListView listView = getListView();
        ListAdapter adapter = listView.getAdapter();
        // Skipping disabled rows keeps the shortcut row unselectable while its proposal is
        // incomplete.
        if (adapter.isEnabled(position)) {
            listView.setItemChecked(position, true);
        }
    }


    private CharSequence getRegularCheckoutText() {
        String regularCheckoutText = getContext().getString(R.string.checkout_shortcut_normal_description);

        // Newlines become <br/> so the line breaks survive Html.fromHtml, which treats a raw
        // newline as ordinary whitespace.
        String htmlText = "<span>" + regularCheckoutText.replaceAll("\n", "<br/>") + "</span>";
        return Html.fromHtml(htmlText);
    }


    /**
     * Builds the shortcut row as HTML in this order: the address and then a blank line, then the
     * escaped method name and a comma, then the part-delivery string, a comma and the
     * as-soon-as-possible string. The address is HTML from SoneparAddressFormatter, otherwise
     * plain formatted text. For example, with an address, a known method and partDelivery true:
     * address, two line breaks, method, ", ", part_delivery text, ", ", delivery_date_asap text.
     */
    public CharSequence getFastCheckoutText(CheckoutShortcut fastCheckout) {
        Context context = getContext();

        StringBuilder builder = new StringBuilder();

        Address address = fastCheckout.getAddress();
        IdentByteArray methodId = fastCheckout.getDeliveryMethodId();
        Boolean partDelivery = fastCheckout.getPartDelivery();

        if (address != null) {
            AddressFormatter addressFormatter = getApp().getComponentFactory().createAddressFormatter();
            if (addressFormatter instanceof SoneparAddressFormatter) {
                SoneparAddressFormatter hybrisAddressFormatter = (SoneparAddressFormatter) addressFormatter;
                builder.append(hybrisAddressFormatter.addressToHtmlString(address, false));
            } else {
                builder.append(addressFormatter.format(address));
            }
            builder.append("\n\n");
        }

        if (methodId != null) {
            DeliveryMethod method = getModel().getDeliveryMethod(methodId);
            if (method != null) {
                builder.append(HtmlUtil.escapeText(method.getMethod()));
            }
            builder.append(", ");
        }

        // A null flag is shown as no part delivery, matching isPartDelivery.
        builder.append(context.getString(((partDelivery != null) && (partDelivery)) ? R.string.part_delivery : R.string.no_part_delivery));
        builder.append(", ");
        builder.append(context.getString(R.string.delivery_date_asap));

        // Newlines, including the blank line after the address, turn into <br/> tags before
        // parsing.
        String htmlText = "<span>" + builder.toString().replaceAll("\n", "<br/>") + "</span>";

        Spanned spanned;
        try {
            spanned = Html.fromHtml(htmlText);
        } catch (Exception exception) {
            Log.e("IFXShop", "Error while processing html:\n" + htmlText + "\n" +  exception.getMessage(), exception);
            spanned = null;
        }
        return spanned;
    }


    @Override
    public void onFastCheckoutModelUpdated(CheckoutShortcut fastCheckoutModel) {
        update();
    }


    private ListView getListView() {
        return _listView;
    }
    
    public CheckoutShortcutModel getModel() {
        return _model;
    }
}
