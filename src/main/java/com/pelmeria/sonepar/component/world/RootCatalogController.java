/*
 * Connects a horizontal carousel to a RootCatalogAdapter and turns taps into events for the parent
 * view controller. The adapter is built with the App instance and starts loading the root
 * departments on its own, so the data begins loading as soon as this controller is constructed.
 * Tapping a department sends an OpenDepartmentEvent tagged with the Assortment track context. The
 * separate all-catalogs button sends a ShowAllCatalogsEvent.
 */
package com.pelmeria.sonepar.component.world;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.HorizontalListView;
import com.pelmeria.android.component.catalog.event.OpenDepartmentEvent;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.papercatalog.event.ShowAllCatalogsEvent;

public class RootCatalogController implements AdapterView.OnItemClickListener
{

    private static final boolean LOG_DEBUG = false;

    private Context _context;
    private HorizontalListView _listView;
    private RootCatalogAdapter _catalogAdapter;
    private EventHandler _eventHandler;

    public RootCatalogController(Context context, HorizontalListView carouselListView, View allCatalogsButton,
            ViewController parentViewController) {
        _context = context;
        _listView = carouselListView;
        _eventHandler = parentViewController;

        _catalogAdapter = new RootCatalogAdapter(App.getInstance(), getContext());
        carouselListView.setAdapter(_catalogAdapter);
        carouselListView.setOnItemClickListener(this);


        // The anonymous listener reads _eventHandler when the click happens, and uses the same
        // handler as the carousel taps.
        allCatalogsButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Event event = new ShowAllCatalogsEvent();
                _eventHandler.handleEvent(event);
            }
        });
    }

    private Context getContext() {
        return _context;
    }

    private ImageSize getImageSize(int widthResourceId, int heightResourceId) {
        int width = getContext().getResources().getDimensionPixelSize(widthResourceId);
        int height = getContext().getResources().getDimensionPixelSize(heightResourceId);
        return new ImageSize(width, height);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View selectedView, int position, long id)
    {
        // The item comes from the adapter at the tapped position. Anything that is not a
        // Department, including null, is ignored without an event.
        Object object = adapterView.getItemAtPosition(position);
        if (object instanceof Department) {
            Department department;
            department = (Department)object;
            onDepartmentClicked(department);
        }
    }

    private void onDepartmentClicked(Department model) {
        // A null model sends no event; IfxAssert.debugFail reports it instead.
        if (model != null) {
            OpenDepartmentEvent event = new OpenDepartmentEvent(model);
            // Marks the event with the Assortment context, although the adapter's cells are
            // tracked with the World context.
            event.setTrackContext(DefaultTrackContext.Assortment);
            _eventHandler.handleEvent(event);
        } else {
            IfxAssert.debugFail("RootCatalogController.onItemClick(): department is null");
        }
    }

}
