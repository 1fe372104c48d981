/*
 * Keeps a TextView showing the name of an observed department. setDepartment moves the observer
 * registration to the new department and clears the text. Update callbacks then write the
 * department's name, and the unavailable callback clears it.
 */
package com.pelmeria.android.component.catalog.tableviewcells.department;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.model.shop.department.DepartmentObserver;
import com.pelmeria.android.util.IfxAssert;

public class DepartmentNameController
  implements DepartmentObserver
{
  private Context _context;
  private TextView _nameView;
  private Department.Observable _departmentObservable;
  
  public DepartmentNameController(Context context, TextView view)
  {
    IfxAssert.assertNotNull(view, "view must not be null");
    _context = context;
    _nameView = view;
  }
  
  /**
   * The previous observable is detached first, so this controller listens to only one department
   * at a time. A null argument throws a NullPointerException at addObserver.
   */
  public void setDepartment(Department.Observable department)
  {
    if (_departmentObservable != null) {
      _departmentObservable.removeObserver(this);
    }
    // Clears the text so the old department's name does not stay visible while the new one loads.
    reset();
    
    _departmentObservable = department;
    department.addObserver(this, true);
  }
  
  private void reset()
  {
    setName(null);
  }
  
  public void onDepartmentUpdated(Department department)
  {
    String name = department.getName();
    setName(name);
  }
  
  /**
   * The id, state and error values are ignored; the view is simply emptied.
   */
  public void onDepartmentUnavailable(int id, int state, int error)
  {
    setName(null);
  }
  
  private void setName(String name)
  {
    _nameView.setText(name);
  }
}
