/*
 * Maps list models to view types and view types to cells for catalog and position lists.
 * getItemViewType picks a type from the model's class, the layout type and, for a
 * PositionCellModel, the position's validity; createCell turns the type back into a cell, choosing
 * between cell classes by list type or by grid layout. The nine types are registered once in the
 * constructor and reported as the view type count, so every id getItemViewType can return must be
 * in that array and have a branch in createCell. The protected create methods and
 * registerItemViewTypes let subclasses supply other cells.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.content.Context;

import com.pelmeria.android.component.articleconfigurator.cells.ConfigArticleBasketPositionCell;
import com.pelmeria.android.component.articleconfigurator.cells.ConfigArticleCell;
import com.pelmeria.android.component.articleconfigurator.cells.ConfigArticleListPositionCell;
import com.pelmeria.android.component.common.positionlists.ListType;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellFactoryBase;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.cell.PositionCellModel;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.android.model.user.position.UnavailableArticlePosition;
import com.pelmeria.android.model.user.position.validation.PositionValidity;
import com.pelmeria.ifxshop.R;

public class CatalogCellFactory extends CellFactoryBase
{
    /**
     * Context, event handler and each cell's configuration are passed to every cell created here.
     */
    protected Context _context;
    protected EventHandler _eventHandler;
    protected int[] _itemViewTypes;

    public CatalogCellFactory (Context context, EventHandler eventHandler)
    {
        _context = context;
        _eventHandler = eventHandler;
        // Called from the constructor, so an overriding registerItemViewTypes runs before the
        // subclass's own fields are assigned.
        _itemViewTypes = registerItemViewTypes();
    }

    /**
     * A type added here without a branch in createCell makes createCell throw
     * IllegalArgumentException for it.
     */
    protected int[] registerItemViewTypes ()
    {
        int[] viewTypes = new int[] {
            R.id.itemViewTypeStandardArticle,
            R.id.itemViewTypeStandardArticleGrid,
            R.id.itemViewTypeStandardArticlePosition,
            R.id.itemViewTypeConfigArticle,
            R.id.itemViewTypeConfigArticlePosition,
            R.id.itemViewTypeDepartment,
            R.id.itemViewTypeDepartmentGrid,
            R.id.itemViewTypeUnavailableArticlePosition,
            R.id.itemViewTypeInvalidPosition
        };
        
        return viewTypes;
    }
    
    @Override
    public int getViewTypeCount ()
    {
        // Equals the number of registered ids, nine unless a subclass registers others.
        return _itemViewTypes.length;
    }
    
    @Override
    public int[] getItemViewTypes ()
    {
        return _itemViewTypes;
    }
    
    @Override
    public int getItemViewType (Object model)
    {
        int itemViewType;

        // Only StandardArticle and Department models have a grid variant; other models ignore the
        // layout type.
        int layout = getLayoutType();

        if (model instanceof StandardArticle) {

            // layout type 1 is the grid layout
            itemViewType = (layout == 1) ?
                R.id.itemViewTypeStandardArticleGrid : R.id.itemViewTypeStandardArticle;

        } else if (model instanceof ConfigArticle) {

            itemViewType = R.id.itemViewTypeConfigArticle;
            
        } else if (model instanceof Department) {

            itemViewType = (layout == 1) ?
                R.id.itemViewTypeDepartmentGrid : R.id.itemViewTypeDepartment;
            
        } else if (model instanceof PositionCellModel == false) {

            throw new IllegalArgumentException(
                "unsupported model: " + model.getClass().getName());
            
        } else {

            Position position = ((PositionCellModel) model).getPosition();

            // Validity stays null when there is no position.
            PositionValidity validity = null;
            if (position != null) {
                validity = position.getValidity();
            }

            // Validity is checked before class, so any non-null position that is not VALID,
            // including one whose validity is null, gets the invalid cell; a
            // StandardArticlePosition that is not VALID thus becomes itemViewTypeInvalidPosition.
            if ((position != null) && (PositionValidity.VALID != validity)) {

                // Invalid positions get their own cell type.
                itemViewType = R.id.itemViewTypeInvalidPosition;

            } else if (position instanceof StandardArticlePosition) {

                itemViewType = R.id.itemViewTypeStandardArticlePosition;
                
            } else if (position instanceof ConfigArticlePosition) {
                            
                itemViewType = R.id.itemViewTypeConfigArticlePosition;

            } else if (position instanceof UnavailableArticlePosition) {
                itemViewType = R.id.itemViewTypeUnavailableArticlePosition;
                                
            } else {
                // Reached for a null position and for any position of another class.
                throw new IllegalArgumentException(
                    "unsupported model: " + model.getClass().getName());
            }

        }
        
        return itemViewType;
    }

    @Override
    public Cell createCell(int itemViewType)
    {
        Cell cell;
                
        // Compared by id, so the grid variants pass 1 and the plain variants 0 to the create
        // methods.
        if (itemViewType == R.id.itemViewTypeStandardArticle) {
            cell = createStandardArticleCell(0);            
        } else if (itemViewType == R.id.itemViewTypeStandardArticleGrid) {
            cell = createStandardArticleCell(1);
        } else if (itemViewType == R.id.itemViewTypeStandardArticlePosition) {
            cell = createStandardArticlePositionCell();            
        } else if (itemViewType == R.id.itemViewTypeConfigArticle) {
            cell = createConfigArticleCell();
        } else if (itemViewType == R.id.itemViewTypeConfigArticlePosition) {
            cell = createConfigArticlePositionCell();
        } else if (itemViewType == R.id.itemViewTypeDepartment) {
            cell = createDepartmentCell(0);
        } else if (itemViewType == R.id.itemViewTypeDepartmentGrid) {
            cell = createDepartmentCell(1);
        } else if (itemViewType == R.id.itemViewTypeInvalidPosition) {
            cell = createInvalidPositionCell();
        } else if (itemViewType == R.id.itemViewTypeUnavailableArticlePosition) {
            cell = createUnavailableArticlePositionCell();
        } else {
            // Any id outside the registered set ends here.
            throw new IllegalArgumentException("unsupported view type " + itemViewType);
        }
        
        return cell;
    }

    //============================================================
    // Standard Article ----------------------------------
    //============================================================

    protected Cell createStandardArticleCell(int layout)
    {
        Cell cell;
        
        // Only ARTICLE_DETAIL gives the detail cell; every other list type gets a
        // StandardArticleCell.
        int listType = getListType();
        switch (listType) {

        case ListType.ARTICLE_DETAIL:
            cell = new ArticleDetailCell(_context, _eventHandler, getCellConfiguration());
            break;
            
        default:
            cell = new StandardArticleCell(_context, _eventHandler, getCellConfiguration());
            break;
        }
        
        return cell;
    }
    
    protected Cell createStandardArticlePositionCell()
    {
        Cell cell;
        
        int listType = getListType();
        switch (listType) {
            
            // BASKET gives the basket cell with edit button; every other list type gets a
            // ListPositionCell.
            case ListType.BASKET:
                cell = new BasketPositionCell(_context, _eventHandler, getCellConfiguration());
                break;
            
            default:
                cell = new ListPositionCell(_context, _eventHandler, getCellConfiguration());
                break;
        }
        
        return cell;
    }

    //============================================================
    // Department ----------------------------------------
    //============================================================

    protected Cell createDepartmentCell(int layout)
    {
        Cell cell;

        // 1 selects the grid cell; any other value selects the plain department cell.
        if (layout == 1) {
            cell = new DepartmentGridCell(_context, _eventHandler, getCellConfiguration());
        } else {
            cell = new DepartmentCell(_context, _eventHandler, getCellConfiguration());
        }

        return cell;
    }

    //============================================================
    // Config Article -----------------------------------------
    //============================================================

    protected Cell createConfigArticleCell()
    {
        return new ConfigArticleCell(_context, _eventHandler, getCellConfiguration());
    }

    //============================================================
    // Config Article Position --------------------------------
    //============================================================

    protected Cell createConfigArticlePositionCell()
    {
        Cell cell;

        int listType = getListType();
        // Same split as for standard article positions: BASKET gets the basket variant, every
        // other list type the list variant.
        switch (listType) {

            case ListType.BASKET:
                cell = new ConfigArticleBasketPositionCell(_context, _eventHandler, getCellConfiguration());
                break;

            default:
                cell = new ConfigArticleListPositionCell(_context, _eventHandler, getCellConfiguration());
                break;
        }

        return cell;
    }

    //============================================================
    // Invalid Position ----------------------------------
    //============================================================

    protected Cell createInvalidPositionCell()
    {
        // Any position that is not VALID lands here whatever its class.
        return new InvalidPositionCell(_context, _eventHandler, getCellConfiguration());
    }

    /**
     * Reached only for valid UnavailableArticlePosition models.
     */
    protected Cell createUnavailableArticlePositionCell()
    {
        return new UnavailableArticlePositionCell(_context, _eventHandler, getCellConfiguration());
    }
}
