/*
 * Shows the last checkout step, the order acknowledgement. The view joins the model's acceptance
 * messages with newlines, or shows a thank-you text when the joined result is empty. The order
 * number appears only when the model has an order id. Back press and continue both ask the
 * checkout manager for the NEXT transition from this step, so leaving this screen always moves
 * forward. The navigation icon is cleared both when the view is built and when the menu is
 * prepared. The inherited bottom bar is used with its cancel button hidden, and each appearance is
 * sent to analytics.
 */
package com.pelmeria.android.component.checkout.acknowledge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.util.StringUtil;
import com.pelmeria.ifxshop.R;

/**
 * The done view controller.
 */
public class OrderAcknowledgeViewController extends CheckoutViewController {
    // fields ======================================================================================
    private OrderAcknowledgeModel _model;

    // constructors ================================================================================
    /**
     * Constructor.
     * @param checkoutManager the checkout manager
     * @param state the state
     * @param model the order acknowledge model
     */
    public OrderAcknowledgeViewController(
            CheckoutManager checkoutManager, CheckoutState state, OrderAcknowledgeModel model) {
        super(checkoutManager, state);
        // The model is stored as given, and every later read goes through getModel().
        _model = model;
    }

    // ViewController ==============================================================================
    @Override
    public String getTitle() {
        Context context = getContext();
        return context.getString(R.string.acknowledge);
    }

    /** Creates the UI. */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        Context context = getContext();
        // Inflated without a parent, which is why the lint warning is suppressed. The caller
        // receives the detached view.
        View view = layoutInflater.inflate(R.layout.order_acknowlegde, null);

        TextView textView = (TextView)view.findViewById(R.id.text);

        // For messages "A" and "B" the text becomes "A\nB". If joining yields an empty string, the
        // thank-you resource is shown instead.
        String text = StringUtil.join(getModel().getAcceptanceMessages(), "\n");
        if (text.length() != 0) {
            textView.setText(text);
        }
        else {
            textView.setText(R.string.order_thankyou);
        }

        TextView orderLabelView = (TextView)view.findViewById(R.id.label);
        TextView orderView = (TextView)view.findViewById(R.id.number);

        // A null id hides the whole order container, label and number together. Any non-null id,
        // even an empty one, shows the label text followed by ": " and then the id.
        if (getModel().getOrderId() != null) {
            orderLabelView.setText(context.getString(R.string.order_nr) + ": ");
            orderView.setText(getModel().getOrderId());
        }
        else {
            view.findViewById(R.id.order_container).setVisibility(View.GONE);
        }

        // Removes the navigation icon so the bar offers no back arrow on this step.
        getNavigationBar().setNavigationIcon(null);

        return view;
    }

    @Override
    public View onCreateBottomBar(LayoutInflater layoutInflater) {
        View toolBar = super.onCreateBottomBar(layoutInflater);
        // The superclass may return no bar. Only when one exists is its cancel button hidden.
        if (toolBar != null) {
            toolBar.findViewById(R.id.cancel_button).setVisibility(View.GONE);
        }
        return toolBar;
    }

    /** Tracks the view in analytics. */
    @Override
    public void onAppear() {
        super.onAppear();
        // Each appearance is recorded under the checkout category and context with the screen name
        // "OrderAcknowledge".
        getApp().getTracker().trackAppView(
                DefaultTrackCategory.Checkout
                ,DefaultTrackContext.Checkout
                ,"OrderAcknowledge"
                );
    }

    // ActionBar ===================================================================================
    /** Handles a back navigation the same way as next. */
    @Override
    public boolean onBackPressed() {
        // Back is turned into the NEXT transition. Returning true reports the press as handled.
        getCheckoutManager().next(this, CheckoutTransition.NEXT);
        return true;
    }

    /** In this case the continue-transition is the same as next. */
    @Override
    protected void onContinue() {
        getCheckoutManager().next(this, CheckoutTransition.NEXT);
    }

    /** Prepares the done item. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Adds a Done item that is always shown in the bar together with its text.
        MenuItem item = menu.add(Menu.NONE, 11, Menu.NONE, R.string.done);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
        // Cleared here again, since menu preparation can run after onCreateView has already
        // cleared it.
        getNavigationBar().setNavigationIcon(null);
        return true;
    }

    // utility =====================================================================================
    public OrderAcknowledgeModel getModel() {
        return _model;
    }

}
