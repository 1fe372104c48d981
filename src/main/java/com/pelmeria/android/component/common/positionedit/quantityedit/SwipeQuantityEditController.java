/*
 * Shows a number-picker editor and a num-pad editor as swipeable pages, with a circle indicator
 * under them. Config, callback and quantity are passed on to every page, and selecting a page
 * moves the quantity binding. The previous editor is detached with setQuantity(null) and the new
 * one is attached, and the num-pad is told to reset on its next input. The adapter keeps the
 * editors themselves as page keys and reuses their views.
 */
package com.pelmeria.android.component.common.positionedit.quantityedit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.model.shop.quantity.Quantity;
import com.pelmeria.ifxshop.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SwipeQuantityEditController implements QuantityEditController, ViewPager.OnPageChangeListener {

    private Context _context;
    private Quantity _quantity;
    private View _view;
    private ViewPager _viewPager;
    /**
     * The editor that last received the quantity through a page change, detached on the next one.
     */
    private QuantityEditController _previousController;


    public SwipeQuantityEditController(Context context) {
        _context = context;

        // Layout
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        _view = layoutInflater.inflate(R.layout.position_edit_view_pager, null);

        // Viewpager
        _viewPager = (ViewPager)_view.findViewById(R.id.viewpager);

        List<QuantityEditController> editControllers = new ArrayList<>();
        // createControllers runs inside the constructor and reads getContext, so _context is
        // assigned before it. A subclass override runs before the subclass's own fields are set.
        createControllers(editControllers);
        _pagerAdapter = new QuantityEditPagerAdapter(editControllers);
        _viewPager.setAdapter(_pagerAdapter);

        // At construction _quantity is still null, so this only records page 0 as the previous
        // controller.
        connectQuantityToController(_pagerAdapter.getControllers().get(0));

        CirclePageIndicator flowIndicator = (CirclePageIndicator) _view.findViewById(R.id.circleIndicator);
        flowIndicator.setViewPager(_viewPager, 0);
        // The indicator is attached to the pager, and page changes reach onPageSelected through
        // it.
        flowIndicator.setOnPageChangeListener(this);
    }

    protected void createControllers(List<QuantityEditController> list) {
        Context context = getContext();
        list.add(new NumberPickerQuantityEditController(context));
        list.add(new NumPadQuantityEditController(context));
    }

    @Override
    public View getView() {
        return _view;
    }

    @Override
    public void setConfig(QuantityEditConfig config) {
        for (QuantityEditController controller : _pagerAdapter.getControllers()) {
            controller.setConfig(config);
        }
    }

    @Override
    public Quantity getQuantity() {
        return _quantity;
    }

    @Override
    public void setQuantity(Quantity quantity) {
        _quantity = quantity;
        // Every page gets the quantity, not only the visible one; each editor clamps it under its
        // own config.
        for (QuantityEditController controller : _pagerAdapter.getControllers()) {
            controller.setQuantity(quantity);
        }
    }

    @Override
    public void setCallback(Callback callback) {
        for (QuantityEditController controller : _pagerAdapter.getControllers()) {
            controller.setCallback(callback);
        }
    }

    //region ViewPager.OnPageChangeListener interface
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position indexes the list in the order createControllers filled it.
        connectQuantityToController(_pagerAdapter.getControllers().get(position));
    }

    private void connectQuantityToController(QuantityEditController controller) {
        if (_previousController != null) {
            // Detaching stops the page that has left the screen from observing or writing the
            // shared quantity.
            _previousController.setQuantity(null);
        }

        controller.setQuantity(_quantity);

        // A fresh num-pad entry replaces the shown value instead of appending digits to it.
        if (controller instanceof NumPadQuantityEditController) {
            ((NumPadQuantityEditController)controller).setResetOnNextInput();
        }

        _previousController = controller;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    //endregion

    public Context getContext() {
        return _context;
    }

    // Adapter for pages
    private QuantityEditPagerAdapter _pagerAdapter;
    /**
     * Each page's key object is the controller itself, and isViewFromObject matches it by
     * comparing the controller's view.
     */
    private class QuantityEditPagerAdapter extends PagerAdapter {

        private List<QuantityEditController> _controllers;

        public QuantityEditPagerAdapter(List<QuantityEditController> controllers) {
            _controllers = controllers;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            QuantityEditController controller = _controllers.get(position);

            // Each controller keeps a single view, so a page re-created after destroyItem re-adds
            // that same view.
            container.addView(controller.getView());
            return controller;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((QuantityEditController)object).getView();
        }

        @Override
        public int getCount() {
            return _controllers.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof QuantityEditController) {
                View view = ((QuantityEditController)object).getView();
                container.removeView(view);
            }
        }

        public List<QuantityEditController> getControllers() {
            return _controllers;
        }
    }
}
