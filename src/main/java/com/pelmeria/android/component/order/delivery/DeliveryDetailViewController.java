/*
 * Shows the details of one delivery as a sectioned list inside a status-indicator frame.
 * onCreateView builds the frame and list, then reads the address and delivery from the launch
 * intent; setDelivery starts a DeliveryDetail load when the delivery carries a detail id, passing
 * this controller and wiring the status indicator to the load's state. Each changed detail
 * delivered to onDeliveryDetailUpdated runs update, which rebuilds every item from scratch
 * (location, progress, packages, photo, signature) and hands the list to the adapter. onDestroy
 * detaches from the load, and row clicks reach only enabled items.
 */
package com.pelmeria.android.component.order.delivery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.items.KeyValueItem;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.SectionListItem;
import com.pelmeria.android.common.lists.items.SimpleTextListItem;
import com.pelmeria.android.common.maps.StaticMapListItem;
import com.pelmeria.android.common.statusindicator.StatusIndicator;
import com.pelmeria.android.common.statusindicator.StatusIndicatorView;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.order.Delivery;
import com.pelmeria.android.model.user.order.DeliveryDetail;
import com.pelmeria.android.model.user.order.DeliveryDetailObserver;
import com.pelmeria.android.resources.geolocation.GeoLocation;
import com.pelmeria.android.resources.order.Package;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.util.DateUtil;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Controller for the delivery details information.
 */
public class DeliveryDetailViewController extends ViewController implements DeliveryDetailObserver, AdapterView.OnItemClickListener {
    private static final boolean LOG_DEBUG = false;
    /**
     * Intent extra keys; DeliveryHeaderListItem writes the delivery and address under these, and
     * onCreateView reads them back with getSerializableExtra.
     */
    public static final String EXTRA_DELIVERY = "delivery";
    public static final String EXTRA_ADDRESS = "address";

    protected StatusIndicator _statusIndicator;
    protected ListView _listView;
    protected ListItemAdapter _adapter;
    protected Delivery _delivery;
    protected Address _address;
    protected SimpleTextListItem _headerSectionItem;
    /**
     * Handle returned by DeliveryDetail.load; it stays null when the delivery has no detail id,
     * and is cleared in onDestroy after this controller is removed from it.
     */
    protected DeliveryDetail.Observable _deliveryDetailObservable;
    /**
     * Last detail rendered; each incoming detail is compared with it, so an equal one does not
     * rebuild the list.
     */
    protected DeliveryDetail _deliveryDetail;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflated without a parent (hence the lint suppression) because it is the root view this
        // method returns.
        StatusIndicatorView statusRoot = (StatusIndicatorView)inflater.inflate(R.layout.status_indicator_frame, null);
        _statusIndicator = new StatusIndicator(this.getContext(), statusRoot);
        // Messages the indicator shows when the first load or a later update fails.
        _statusIndicator.setLoadFailedMessage(R.string.delivery_detail_load_error);
        _statusIndicator.setUpdateFailedMessage(R.string.delivery_detail_update_error);

        _listView = (ListView)inflater.inflate(R.layout.list_view, null);
        _listView.setOnItemClickListener(this);
        // The list lives inside the frame, so the indicator can overlay it.
        statusRoot.addView(_listView);

        // _statusIndicator must exist before setDelivery runs, because setDelivery registers it as
        // a state listener on the new load.
        Intent launchIntent = this.getIntent();
        Address address = (Address)launchIntent.getSerializableExtra(EXTRA_ADDRESS);
        this.setAddress(address);
        Delivery delivery = (Delivery)launchIntent.getSerializableExtra(EXTRA_DELIVERY);
        // The delivery extra must be present: setDelivery calls getName on it without a null
        // check.
        this.setDelivery(delivery);

        return statusRoot;
    }

    @Override
    public void onAppear() {
        super.onAppear();
        // Logged on every appearance, not once per creation.
        this.getApp().getTracker().trackAppView(DefaultTrackCategory.DeliveryDetail, DefaultTrackContext.Order);
    }

    @Override
    public void onDestroy() {
        // Stop tracking delivery detail
        if (_deliveryDetailObservable != null) {
            _deliveryDetailObservable.removeObserver(this);
            _deliveryDetailObservable = null;
            // Dropping the rendered detail means a later update compares against null and always
            // rebuilds.
            _deliveryDetail = null;
        }
        super.onDestroy();
    }

    protected void setAddress(Address address) {
        _address = address;
    }

    protected void setDelivery(Delivery delivery) {
        _delivery = delivery;
        this.setTitle(delivery.getName());
        byte[] deliveryDetailId = delivery.getDeliveryDetailId();
        // Without a detail id nothing is loaded, onDeliveryDetailUpdated is never called and the
        // list never gets an adapter.
        if (deliveryDetailId != null) {
            // An earlier load is detached first, so a repeated call leaves only the newest load
            // calling back into this controller.
            if (_deliveryDetailObservable != null) {
                _deliveryDetailObservable.removeObserver(this);
            }
            _deliveryDetailObservable = DeliveryDetail.load(deliveryDetailId, this, 2);
            // From here on the status indicator follows the load's state changes.
            _deliveryDetailObservable.addStateChangeListener(_statusIndicator, true);
        }
    }

    @Override
    public void onDeliveryDetailUpdated(DeliveryDetail deliveryDetail) {
        // On the first callback _deliveryDetail is null, so equals returns false and the list is
        // built; a later equal detail is ignored.
        if (!deliveryDetail.equals(_deliveryDetail)) {
            _deliveryDetail = deliveryDetail;
            this.update();
        }
    }

    @Override
    public void onDeliveryDetailUnavailable(byte[] deliveryDetailId, int state, int error) {
        // Unsupported
    }

    protected void update() {
        // A new list is built on each call; update relies on _deliveryDetail being set, which only
        // onDeliveryDetailUpdated does before calling it.
        List<ListItem> items = new ArrayList<ListItem>();

        GeoLocation unloadLocation = _deliveryDetail.getUnloadLocation();
        if (unloadLocation != null) {
            this.buildLocationSection(items, _deliveryDetail.getUnloadLocation());
        }
        // Progress times come from the delivery passed in the intent, not from the loaded detail.
        this.buildProgressSection(items, _delivery);
        // getPackages must return an array, possibly empty; a null would fail on its length.
        this.buildPackagesSection(items, _deliveryDetail.getPackages());
        Bitmap receipt = _deliveryDetail.getReceipt();
        if (receipt != null) {
            this.buildPhotoSection(items, receipt);
        }
        Bitmap signature = _deliveryDetail.getSignature();
        if (signature != null) {
            this.buildSignatureSection(items, signature);
        }

        // The adapter is created on the first update; later updates only swap its items, keeping
        // the same adapter on the list view.
        if (_adapter == null) {
            _adapter = new ListItemAdapter(this.getContext(), items);
            _listView.setAdapter(_adapter);
        }
        else {
            _adapter.setListItems(items);
        }
    }

    protected void buildLocationSection(List<ListItem> items, GeoLocation unloadLocation) {
        Context ctx = this.getContext();
        this.addSectionTitleItem(items, ctx.getString(R.string.delivery_location));

        // Unload location
        StaticMapListItem locationItem = new StaticMapListItem(ctx, unloadLocation);
        items.add(locationItem);
    }

    protected void buildProgressSection(List<ListItem> items, Delivery delivery) {
        Context ctx = this.getContext();
        this.addSectionTitleItem(items, ctx.getString(R.string.delivery_progress));

        this.addKeyValueDateItem(items, R.string.delivery_create_time, delivery.getCreateTime());
        this.addKeyValueDateItem(items, R.string.delivery_pack_time, delivery.getPackTime());
        this.addKeyValueDateItem(items, R.string.delivery_load_time, delivery.getLoadTime());
        this.addKeyValueDateItem(items, R.string.delivery_unload_time, delivery.getUnloadTime());
        // The ETA row appears only until an unload time exists; with an unload time set, the
        // unload row replaces it.
        if (delivery.getUnloadTime() == null) {
            this.addKeyValueDateItem(items, R.string.delivery_eta, delivery.getEstimatedDeliveryTime());
        }
    }

    protected void buildPackagesSection(List<ListItem> items, Package[] packages) {
        Context ctx = this.getContext();
        // An empty package array adds no section and no title.
        if (packages.length > 0) {
            this.addSectionTitleItem(items, ctx.getString(R.string.shipments));

            for (Package pckg : packages) {
                // The type and number text goes in the key position and the formatted delivery
                // time in the value position; a package with no delivery time gets a null value.
                String value = pckg.getType() + " " + pckg.getNumber();
                String key = this.formatDate(pckg.getDeliveryTime());
                KeyValueItem item = new KeyValueItem(ctx, R.layout.list_item_key_value_cell_small, value, key);
                // Disabled rows are skipped by onItemClick.
                item.setEnabled(false);
                items.add(item);
            }
        }
    }

    protected void buildPhotoSection(List<ListItem> items, Bitmap receipt) {
        Context ctx = this.getContext();
        this.addSectionTitleItem(items, ctx.getString(R.string.photo_proof));
        this.addImageItem(items, receipt);
    }

    protected void buildSignatureSection(List<ListItem> items, Bitmap signature) {
        Context ctx = this.getContext();
        this.addSectionTitleItem(items, ctx.getString(R.string.signature));
        this.addImageItem(items, signature);
    }

    protected void addKeyValueItem(List<ListItem> items, int keyResId, String value) {
        Context ctx = this.getContext();
        if (value != null) {
            String key = ctx.getString(keyResId);
            KeyValueItem item = new KeyValueItem(ctx, R.layout.list_item_key_value_cell_small, key, value);
            item.setEnabled(false);
            items.add(item);
        }
    }

    protected void addKeyValueDateItem(List<ListItem> items, int keyResId, DateTime value) {
        Context ctx = this.getContext();
        // A null date adds no row at all, so unset progress steps simply vanish.
        if (value != null) {
            String key = ctx.getString(keyResId);
            KeyValueItem item = new KeyValueItem(ctx, R.layout.list_item_key_value_cell_small, key, this.formatDate(value));
            item.setEnabled(false);
            items.add(item);
        }
    }

    protected void addSectionTitleItem(List<ListItem> items, String sectionTitle) {
        SectionListItem sectionTitleItem = new SectionListItem(this.getContext(), sectionTitle);
        items.add(sectionTitleItem);
    }

    protected void addImageItem(List<ListItem> items, Bitmap img) {
        Context ctx = this.getContext();
        ImageView imageView = new ImageView(ctx);
        // Adjusting view bounds with center-crop lets the image size the row to its aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(img);
        ListItem item = new ListItem(ctx, imageView);
        items.add(item);
    }

    protected String formatDate(DateTime value) {
        // Returns null for a null time, which callers either skip or pass through.
        String result = null;
        if (value != null) {
            Date date = value.toDate();
            result = DateUtil.formatDateAndTime(this.getContext(), date);
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes back from the adapter at the clicked position; only enabled items get
        // performClick.
        ListItem item = (ListItem)parent.getAdapter().getItem(position);
        if (item.isEnabled()) {
            item.performClick();
        }
    }
}
