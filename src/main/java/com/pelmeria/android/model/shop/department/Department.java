/*
 * Wraps a department resource record as a model that is loaded through the app's
 * ResourceModelManager by a 32-bit id, and exposes its name, parent, article and child ids and
 * icon. The static load methods fetch one or many departments from the manager and return their
 * Observable, or register a DepartmentObserver on it. Each Department lazily owns a single
 * Observable, and the base model's state changes are forwarded to it. That Observable turns them
 * into onDepartmentUpdated or onDepartmentUnavailable calls. Child departments and articles are
 * loaded on demand from the id arrays held by the record.
 */
package com.pelmeria.android.model.shop.department;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.ifxcore.model.ResourceModelsLoad;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.icon.Icon;
import com.pelmeria.android.model.shop.icon.IconObserver;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.department.DepartmentFields;

import java.util.ArrayList;
import java.util.List;

public class Department extends ResourceModel<com.pelmeria.android.resources.department.Department> {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_GRID = 1;

    /**
     * Created on first use by getObservable and then reused, so every observer of this model
     * shares one Observable.
     */
    private Observable _observable;

    public Department() {
    }

    /**
     * Builds a department from given values instead of through the manager. The record gets the
     * name and both id arrays, and the model gets an Ident32 of id, which getDepartmentId later
     * reads back.
     */
    public Department(int id, String name, int[] articleIds, int[] departmentIds) {
        com.pelmeria.android.resources.department.Department dep = new com.pelmeria.android.resources.department.Department();
        dep.setArticleIds(articleIds);
        dep.setChildrenIds(departmentIds);
        dep.setName(name);
        setId(new Ident32(id));
        setResourceInstance(dep, false);
    }

    /**
     * Blocks until the manager returns the model; the cast requires the manager to produce this
     * class for ResourceId.DEPARTMENT.
     */
    public static Department loadSynchronously(int id) {
        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        return (Department) modelManager.getModelSynchronously(
                ResourceId.DEPARTMENT,
                new Ident32(id));
    }

    /**
     * Like load(int), but registers the observer on the model with invokeNow set instead of
     * returning the Observable.
     */
    public static void load(int departmentId, DepartmentObserver observer) {
        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        Department department = (Department) modelManager.getModel(
                ResourceId.DEPARTMENT,
                new Ident32(departmentId));
        department.addObserver(observer, true);
    }

    public static Observable load(int departmentId) {
        ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
        Department department = (Department) modelManager.getModel(
                ResourceId.DEPARTMENT,
                new Ident32(departmentId));
        return department.getObservable();
    }

    /**
     * Requests all ids in one manager call through loadInternal, then collects the Observable of
     * each model the batch returns.
     */
    public static List<Observable> load(int[] departmentIds) {
        List<Observable> observables = new ArrayList<Observable>();
        ResourceModelsLoad<Department> load = loadInternal(departmentIds);

        for (Department department : load.getModels()) {
            observables.add(department.getObservable());
        }
        return observables;
    }

    private static ResourceModelsLoad<Department> loadInternal(int[] departmentIds) {
        ResourceModelManager manager = App.getInstance().getResourceModelManager();

        int length = departmentIds.length;
        ArrayList<Ident> idents = new ArrayList<Ident>(length);
        for (int departmentId : departmentIds) {
            idents.add(new Ident32(departmentId));
        }
        // Casting through the raw type lets the result be treated as
        // ResourceModelsLoad<Department>; the element type is not checked at runtime, so a wrong
        // model class would fail only in the caller's loop.
        ResourceModelsLoad<Department> load = (ResourceModelsLoad<Department>) (ResourceModelsLoad) manager.getModels(
                ResourceId.DEPARTMENT,
                idents);
        return load;
    }

    /**
     * Works only for models identified by an Ident32, which every load in this class and the value
     * constructor create; any other ident type throws ClassCastException.
     */
    public int getDepartmentId() {
        return ((Ident32) getId()).getId32();
    }

    public String getName() {
        return getInstance().getName();
    }

    public String getNameHyphened() {
        return getInstance().getNameHyphened();
    }

    public Integer getParentDepartmentId() {
        return getInstance().getParentDepartmentId();
    }

    public int[] getArticleIds() {
        return getInstance().getArticleIds();
    }

    public int[] getChildrenIds() {
        return getInstance().getChildrenIds();
    }

    /**
     * Counts are the array lengths, for example articleIds {4, 9, 12} gives 3.
     */
    public int getArticleCount() {
        return getInstance().getArticleIds().length;
    }

    public int getChildrenCount() {
        return getInstance().getChildrenIds().length;
    }

    public List<Article.Observable> loadArticles() {
        return Article.load(getArticleIds());
    }

    /**
     * Children go through the same batch path as load(int[]), giving one Observable per child id.
     */
    public List<Observable> loadChildren() {
        return load(getChildrenIds());
    }

    public DepartmentFields getFields() {
        return getInstance().getFields();
    }

    public Integer getIconId() {
        return getInstance().getIconId();
    }

    /**
     * When the record has no icon id, this returns null and the observer is not registered or
     * called. Otherwise the observer is registered through Icon.load at the given size.
     */
    public Icon.Observable loadIcon(ImageSize iconSize, IconObserver observer) {
        Integer iconId = getInstance().getIconId();

        if (iconId != null) {
            return Icon.load(iconId, iconSize, observer);
        }
        return null;
    }

    public static class Observable extends ResourceModelObservable<Department, DepartmentObserver> {

        public Observable(Department department) {
            super(department);
        }

        @Override
        public void notifyModelUpdated(DepartmentObserver observer, Department model) {
            observer.onDepartmentUpdated(model);
        }

        @Override
        public void notifyModelUnavailable(DepartmentObserver observer, Ident ident, int state, int error) {
            // Narrows the ident to Ident32 so the observer receives the plain int department id.
            int departmentId = ((Ident32) ident).getId32();
            observer.onDepartmentUnavailable(departmentId, state, error);
        }
    }

    public Observable getObservable() {
        if (_observable == null) {
            _observable = new Observable(this);
        }
        return _observable;
    }

    public void addObserver(DepartmentObserver observer, boolean invokeNow) {
        getObservable().addObserver(observer, invokeNow);
    }

    public void removeObserver(DepartmentObserver observer) {
        getObservable().removeObserver(observer);
    }

    /**
     * Every state change of the base model is passed on to the shared Observable, whose overrides
     * above produce the DepartmentObserver callbacks.
     */
    @Override
    protected void onStateChanged(ResourceModelState state) {
        getObservable().notifyOnStateChanged(state);
    }
}
