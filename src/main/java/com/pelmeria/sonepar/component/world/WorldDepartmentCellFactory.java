/*
 * Creates a new SoneparWorldDepartmentGridCell for each requested cell, passing only the context,
 * with a null event handler and a null cell configuration.
 */
package com.pelmeria.sonepar.component.world;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellFactoryBase;

public class WorldDepartmentCellFactory extends CellFactoryBase
{

    protected Context _context;
    protected LayoutInflater _layoutInflater;

    public WorldDepartmentCellFactory(Context context) {
        _context = context;
        _layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Cell createCell(int position) {
        // The position is ignored, so every position gets the same kind of cell.
        return new SoneparWorldDepartmentGridCell(_context, null, null);
    }

}
