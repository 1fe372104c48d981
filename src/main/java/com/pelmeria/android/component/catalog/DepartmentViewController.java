/*
 * Shows a catalog list screen in one of three modes chosen in onCreateView: a fixed set of article
 * ids, a given department, or the catalog root, whose id arrives later through Home. In department
 * mode setDepartmentId loads the department, hands it to the list view and observes it, so
 * onDepartmentUpdated keeps the title on its name. The observer moves with each new department and
 * is dropped in onDestroy. An optional attribute search plugin, made once for the first
 * department, gets the first say on Back and sees the menu calls.
 */
package com.pelmeria.android.component.catalog;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.TouchEventRelativeLayout;
import com.pelmeria.android.component.catalog.tableviewcells.CatalogCellAdapter;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.model.shop.department.DepartmentObserver;
import com.pelmeria.android.model.shop.home.Home;
import com.pelmeria.android.model.shop.home.HomeObserver;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

/**
 * Catalog screen: the sub-departments and articles of the department in the "departmentId" extra,
 * or of the catalog root when there is none, or the articles in the "articleIds" extra under the
 * "title" extra. A tap opens the department or article; departments can be filtered by attributes
 * when the app has attribute search.
 */
public class DepartmentViewController extends ViewController implements DepartmentObserver, HomeObserver
{
	private static final boolean LOG_DEBUG = false;

	public static final String EXTRA_DEPARTMENT_ID = "departmentId";
	public static final String EXTRA_ARTICLE_IDS = "articleIds";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_TRACK_CONTEXT = "trackContext";
	public static final String EXTRA_ACTIVATED_ID = "activatedId";

	/**
	 * List type 4 is the catalog.
	 */
	protected static final int LIST_TYPE = 4;

	/**
	 * Null means no department yet; it is set by the extra or, in root mode, by the first Home
	 * update.
	 */
	private Integer _departmentId;
	private int[] _articleIds;
	/**
	 * Kept so that a value set before the view exists still reaches the list view's init.
	 */
	private Integer _activatedId;
	private TrackContext _trackContext;

	private Department.Observable _department;
	private DepartmentListView _listView;
	private TouchEventRelativeLayout _rootView;
	private DepartmentAttributeSearchPlugin _attributeSearchPlugin;

	@Override
	public void onCreate()
	{
		super.onCreate();

		_departmentId = IntentUtil.getSerializableExtra(getIntent(), EXTRA_DEPARTMENT_ID, null);
		_articleIds = IntentUtil.getSerializableExtra(getIntent(), EXTRA_ARTICLE_IDS, null);
		// The current field is the default, so an id already set through setActivatedIndexAndId
		// survives when the extra is missing.
		_activatedId = IntentUtil.getSerializableExtra(getIntent(), EXTRA_ACTIVATED_ID, _activatedId);
		// Without the extra, tracking uses the Assortment context.
		_trackContext = IntentUtil.getSerializableExtra(getIntent(), EXTRA_TRACK_CONTEXT, DefaultTrackContext.Assortment);

		String title = IntentUtil.getSerializableExtra(getIntent(), EXTRA_TITLE, null);
		if (title != null)
		{
			setTitle(title);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		// The list is inflated into the root's content container, and the root is kept for the
		// attribute search plugin.
		ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.department_rootview, null);
		View view = layoutInflater.inflate(R.layout.department_listview, rootView, false);
		_listView = (DepartmentListView) view.findViewById(R.id.list);
		_listView.init(getActivity(), getNavigationController(), LIST_TYPE, _activatedId, DefaultTrackCategory.Department, _trackContext);
		_listView.setOnItemClickListener(new CatalogOnItemClickListener(this, _trackContext));
		ViewGroup contentView = (ViewGroup) rootView.findViewById(R.id.content);
		contentView.addView(view);
		_rootView = (TouchEventRelativeLayout) rootView;

		// Article ids take precedence over a department id; with neither, the root department is
		// looked up.
		if (_articleIds != null)
		{
			CellFactory cellFactory = getApp().getComponentFactory().createCatalogCellFactory(getActivity(), getNavigationController());
			cellFactory.setLayoutType(0);
			cellFactory.setListType(LIST_TYPE);
			cellFactory.setTrackInfo(DefaultTrackCategory.Department, _trackContext);
			CatalogCellAdapter adapter = new CatalogCellAdapter(getApp(), getActivity());
			adapter.setCellFactory(cellFactory);
			adapter.setData(new int[0], _articleIds);
			_listView.setAdapter(adapter);
		}
		else if (_departmentId != null)
		{
			setDepartmentId(_departmentId);
		}
		else
		{
			// Without a department the root of the catalog is shown, which Home names.
			Home.load(this);
		}

		return rootView;
	}

	protected void setDepartmentId(int departmentId)
	{
		// Stored first so that onHomeUpdated sees a department and ignores later Home updates.
		_departmentId = departmentId;
		// When a department is replaced, the observer leaves the old one before the new one is
		// loaded.
		if (_department != null)
		{
			_department.removeObserver(this);
		}
		_department = Department.load(departmentId);
		_listView.setDepartment(_department);
		_department.addObserver(this, true);

		// Only the first department creates the plugin, and only when the hasAttributeSearch flag
		// is set. The plugin gets _rootView, so onCreateView must have run before this.
		if (_attributeSearchPlugin == null && getApp().getConfigBool(R.bool.hasAttributeSearch))
		{
			_attributeSearchPlugin = new DepartmentAttributeSearchPlugin(getActivity(), this, _listView, departmentId, _rootView, LIST_TYPE,
					DefaultTrackCategory.Department, _trackContext);
		}
	}

	/**
	 * The loaded department, or null while it is loading or for an article list.
	 */
	public Department getDepartment()
	{
		return _department != null ? _department.getModel() : null;
	}

	public TrackContext getTrackContext()
	{
		return _trackContext;
	}

	/**
	 * Marks the row of the given department or article as the active one, e.g. the one opened next
	 * to this list.
	 */
	public void setActivatedIndexAndId(int id)
	{
		_activatedId = id;
		// Before onCreateView there is no list view; the stored id is then passed to its init.
		if (_listView != null)
		{
			_listView.setActivatedId(id);
		}
	}

	@Override
	public void onAppear()
	{
		super.onAppear();
		trackDepartmentView();
	}

	protected void trackDepartmentView()
	{
		// A department is tracked by its id and an article list as an app view under its title.
		// The root screen tracks nothing until Home has answered.
		if (_departmentId != null)
		{
			getApp().getTracker().trackDepartmentView(_trackContext, _departmentId);
		}
		else if (_articleIds != null)
		{
			getApp().getTracker().trackAppView(DefaultTrackCategory.Department, _trackContext, getTitle());
		}
	}

	@Override
	public boolean onBackPressed()
	{
		// The plugin may consume Back first; only when it doesn't does the screen handle it.
		if (_attributeSearchPlugin != null && _attributeSearchPlugin.onBackPressed())
		{
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (_attributeSearchPlugin != null)
		{
			_attributeSearchPlugin.onPrepareOptionsMenu(menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (_attributeSearchPlugin != null)
		{
			_attributeSearchPlugin.onOptionsItemSelected(item);
		}
		return false;
	}

	@Override
	public void onDestroy()
	{
		// Removes the observer so that the department no longer calls back into a destroyed
		// screen.
		if (_department != null)
		{
			_department.removeObserver(this);
		}
		super.onDestroy();
	}

	// DepartmentObserver

	@Override
	public void onDepartmentUpdated(Department department)
	{
		// Every department update retitles the screen with the department's name.
		setTitle(department.getName());
	}

	@Override
	public void onDepartmentUnavailable(int departmentId, int state, int error)
	{
	}

	// HomeObserver

	@Override
	public void onHomeUpdated(Home home)
	{
		// The root is set once; later Home updates keep the list that is shown.
		if (_departmentId == null)
		{
			setDepartmentId(home.getRootDepartmentId());
		}
	}

	@Override
	public void onHomeUnavailable(int homeId, int state, int error)
	{
	}
}
