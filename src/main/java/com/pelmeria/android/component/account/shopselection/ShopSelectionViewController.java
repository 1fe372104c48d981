/*
 * Lists the shops a user can pick from and switches the app to the one tapped. onCreateView loads
 * the selectable shop configurations and checks the row of the currently selected shop. A tap on a
 * different shop covers the screen with LogoBackgroundDialog and hands the switch to
 * ShopSelectionManager. Its callback either restarts the app or restores the previous check mark.
 * The dialog reference is shared between selectShop, the callback and onDestroy, which dismisses
 * it if the screen is torn down mid-switch.
 */
package com.pelmeria.android.component.account.shopselection;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.event.events.CloseEvent;
import com.pelmeria.android.resources.shop.ShopConfiguration;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.shopselection.ShopSelectionManager;
import com.pelmeria.android.service.shopselection.ShopSelectionService;
import com.pelmeria.ifxshop.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShopSelectionViewController extends ViewController implements AdapterView.OnItemClickListener {

    private static final boolean LOG_DEBUG = false;

    private ListView _listView;
    private Dialog _logoBackgroundDialog;
    /**
     * Index into the adapter's list, not a shop id; it defaults to 0 when no configuration matches
     * the selected id.
     */
    private int _selectedPosition;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.shop_selection);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.list_view, null);
        _listView = (ListView) view.findViewById(R.id.list);
        _listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ShopSelectionService shopSelectionService = getApp().getShopSelectionService();
        List<ShopConfiguration> shopConfigs = shopSelectionService.getSelectableShopConfigurations();
        int selectedId = shopSelectionService.getSelectedShopId();
        // Scans every configuration with no early exit, so if two share the selected domain id the
        // later index wins.
        for (int i = 0; i < shopConfigs.size(); i++) {
            ShopConfiguration shopConfig = shopConfigs.get(i);
            if (shopConfig.getDomainId() == selectedId) {
                _selectedPosition = i;
            }
        }
        ShopConfigAdapter adapter = new ShopConfigAdapter(getContext(), shopConfigs);
        _listView.setAdapter(adapter);
        // Needs CHOICE_MODE_SINGLE, set above, for the checked state to show on exactly one row.
        _listView.setItemChecked(_selectedPosition, true);
        _listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onAppear() {
        super.onAppear();
        getApp().getTracker().trackAppView(DefaultTrackCategory.Language, DefaultTrackContext.Account);
    }

    @Override
    public void onDestroy() {
        // The dialog only exists once a shop switch has started, so it may still be null here.
        if (_logoBackgroundDialog != null) {
            _logoBackgroundDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Captured before _selectedPosition is overwritten so that a failed switch can re-check
        // the previously selected row.
        final int oldPosition = _selectedPosition;
        ShopConfiguration shop = (ShopConfiguration) _listView.getAdapter().getItem(position);
        int shopId = shop.getDomainId();
        _selectedPosition = position;
        ShopSelectionService shopSelectionService = getApp().getShopSelectionService();
        // Tapping the shop that is already selected starts no switch; only the stored position
        // changes.
        if (shopId != shopSelectionService.getSelectedShopId()) {
            selectShop(shopId, oldPosition);
        }
    }

    private void selectShop(int shopId, final int oldPosition) {
        // Created per switch and bound to the activity; the field keeps the newest dialog so the
        // failure callback and onDestroy dismiss the right one.
        _logoBackgroundDialog = new LogoBackgroundDialog(getActivity());
        _logoBackgroundDialog.show();
        ShopSelectionManager manager = getApp().getShopSelectionManager();
        manager.selectShop(getActivity(), shopId, new ShopSelectionManager.ShopSelectionListener() {

            @Override
            public void onShopSelected(boolean success) {
                if (success) {
                    restart();
                } else {
                    // On failure the list goes back to the old row and the dialog is dismissed; on
                    // success the dialog stays up until the restart replaces the screen.
                    _listView.setItemChecked(oldPosition, true);
                    _logoBackgroundDialog.dismiss();
                }
            }
        });
    }
    
    /**
     * Closes this screen first, then restarts the app 500 ms later. The restart runs on the
     * Timer's own background thread, not the main thread.
     */
    private void restart() {
        handleEvent(new CloseEvent());
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                getApp().restart(getActivity());
            };
        }, 500);
    }

    /**
     * Plain adapter over the configuration list. Each getView call inflates a fresh checkable row
     * and ignores convertView. Item ids are just positions.
     */
    private class ShopConfigAdapter extends BaseAdapter {

        private LayoutInflater _layoutInflater;
        private List<ShopConfiguration> _shopConfigs;

        public ShopConfigAdapter(Context context, List<ShopConfiguration> shopConfigs) {
            _shopConfigs = shopConfigs;
            _layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return _shopConfigs.size();
        }

        @Override
        public Object getItem(int position) {
            return _shopConfigs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopConfiguration shopConfig = _shopConfigs.get(position);
            TextView textView = (TextView) _layoutInflater.inflate(R.layout.list_item_checkable_text, null);
            textView.setText(shopConfig.getName());
            return textView;
        }
    }
}
