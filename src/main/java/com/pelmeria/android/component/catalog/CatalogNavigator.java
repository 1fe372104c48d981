/*
 * Turns a department or an article into a chain of navigation intents, one per department from the
 * top of the tree down to the target, plus an article detail intent at the end for articles, and
 * pushes onto the NavigationController only the part of that chain that differs from what is
 * already stacked. The constructor registers with Home.load, and onHomeUpdated stores the root
 * department id, so the root is dropped from chains only once home data has arrived and skipping
 * is enabled. Each parent intent carries an "activatedId" extra naming the next level, so parent
 * lists pre-select it. The bar title comes from the department of the chain's first intent.
 */
package com.pelmeria.android.component.catalog;

import android.content.Intent;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.model.shop.home.Home;
import com.pelmeria.android.model.shop.home.HomeObserver;
import com.pelmeria.android.service.analytics.TrackContext;

import java.util.ArrayList;
import java.util.List;

public class CatalogNavigator implements HomeObserver {

    private static final boolean LOG_DEBUG = false;
    /**
     * Null until onHomeUpdated delivers home data; while null, no department is ever treated as
     * root and skipped.
     */
    private Integer _rootDepartmentId;
    private boolean _skipRootDepartment;
    private App _app;
    private ActivityBase _activity;
    private NavigationController _navController;
    /**
     * Parent for the whole new chain when no level of the current stack can be reused.
     */
    private ViewController _baseViewController;

    public CatalogNavigator(App app, ActivityBase activity, NavigationController navController) {
        // Root skipping is on by default; it still has no effect until the root id is known.
        _skipRootDepartment = true;
        _app = app;
        _activity = activity;
        _navController = navController;

        Home.load(this);
    }

    private NavigationController getNavController() {
        return _navController;
    }

    public boolean navigateToDepartment(Department department, TrackContext trackContext) {
        boolean result = false;

        // This overload attaches the track context to the last department intent only.
        ArrayList<Intent> intents = buildDepartmentIntentList(Integer.valueOf(department.getDepartmentId()), trackContext);

        if (!intents.isEmpty()) {
            result = addViewControllers(intents);
            updateNavigationBarTitle(getDepartmentId(intents.get(0)));
        }

        return result;
    }

    public boolean navigateToArticle(Article article, TrackContext trackContext) {
        boolean result = false;

        ArrayList<Intent> intents = buildArticleIntentList(article, trackContext);

        if (!intents.isEmpty()) {
            result = addViewControllers(intents);
            // For an article with no department chain the first intent is the article intent,
            // which lacks "departmentId", so id 0 is looked up.
            updateNavigationBarTitle(getDepartmentId(intents.get(0)));
        }

        return result;
    }

    public boolean isSkipRootDepartment() {
        return _skipRootDepartment;
    }

    public void setSkipRootDepartment(boolean skipRootDepartment) {
        _skipRootDepartment = skipRootDepartment;
    }

    private int getDepartmentId(Intent intent) {
        // Falls back to 0 when the intent carries no "departmentId", e.g. an article detail
        // intent.
        return intent.getIntExtra("departmentId", 0);
    }

    private void updateNavigationBarTitle(int departmentId) {
        Department department = Department.loadSynchronously(departmentId);
        if (department != null) {
            _navController.setTitle(department.getName());
        }
    }

    /**
     * Returns true when controllers were added, false when the requested chain is already fully
     * shown. Example: stack [A, B, C] and intents [A, B, D, E] give sameLevels 2, so D and E are
     * added after B, and B first pre-selects the "activatedId" from intent B.
     */
    private boolean addViewControllers(List<Intent> intents) {
        boolean result = false;
        NavigationController navController = getNavController();
        List<ViewController> viewControllers = navController.getViewControllers();
        int viewControllersCount = viewControllers.size();
        int intentsCount = intents.size();

        // Find the deepest level on which the new ViewControllers can be added
        int sameLevels = 0;
        // Counts matching levels from the top and stops at the first mismatch, so a match lower
        // down after a difference is not reused.
        for (int i = 0; i < viewControllersCount && i < intentsCount; i++) {
            ViewController viewController = viewControllers.get(i);
            Intent intent = intents.get(i);


            if (equalIntents(viewController.getIntent(), intent)) {
                sameLevels++;
            } else {
                break;
            }

        }

        if (sameLevels == 0) {
            // none of the levels can be reused

            // Add whole stack
            navController.addViewControllers(_baseViewController, intents);
            result = true;
        } else if (sameLevels == intentsCount) {
            result = false;
        } else {
            List<Intent> subIntents = intents.subList(sameLevels, intentsCount);

            ViewController parentViewController = viewControllers.get(sameLevels - 1);

            // pre-select department in parent DepartmentViewController
            if (parentViewController instanceof DepartmentViewController) {
                // -1 marks a missing "activatedId"; the last department intent of a department
                // chain has none.
                int activatedId = intents.get(sameLevels - 1).getIntExtra("activatedId", -1);

                if (activatedId != -1) {
                    ((DepartmentViewController)parentViewController).setActivatedIndexAndId(activatedId);
                }
            }

            navController.addViewControllers(parentViewController, subIntents);
            result = true;
        }

        return result;
    }

    private ArrayList<Intent> buildArticleIntentList(Article article, TrackContext trackContext) {
        int articleId = article.getArticleId();
        Integer departmentId = article.getParentDepartmentId();

        // Uses the boolean overload directly, so if the article's parent is the root and skipping
        // applies, no department intents are built and the list holds only the article.
        ArrayList<Intent> intents = buildDepartmentIntentList(departmentId, _skipRootDepartment);

        if (intents.size() > 0) {
            Intent lastIntent = intents.get(intents.size() - 1);
            // Makes the deepest department list pre-select the article being opened.
            lastIntent.putExtra("activatedId", articleId);
        }

        Intent intent = createArticleDetailIntent(articleId);
        intent.putExtra("trackContext", trackContext);
        intents.add(intent);

        return intents;
    }

    /**
     * Builds a list of intents that lead to the given department id.
     *
     * @param departmentId
     * @param trackContext
     * @return ArrayList with intents
     */
    private ArrayList<Intent> buildDepartmentIntentList(Integer departmentId, TrackContext trackContext) {
        // Skipping is disabled when the target itself is the root, otherwise navigating to the
        // root would yield an empty list and do nothing.
        boolean skipRootDepartment = _skipRootDepartment && _rootDepartmentId != null
                && departmentId.intValue() != _rootDepartmentId.intValue();
        ArrayList<Intent> result = buildDepartmentIntentList(departmentId, skipRootDepartment);

        if (result.size() > 0) {
            Intent lastIntent = result.get(result.size() - 1);
            lastIntent.putExtra("trackContext", trackContext);
        }

        return result;
    }

    /**
     * Builds a list of intents that lead to the given department id.
     *
     * @param departmentId Integer, may be null
     * @param skipRootDepartment
     * @return ArrayList with intents
     */
    private ArrayList<Intent> buildDepartmentIntentList(Integer departmentId, boolean skipRootDepartment) {
        // Walks up from the target via parent ids, prepending each id so the list ends ordered
        // root first. Example: target 7, parent 3, parent 1 as root, skipping on: ids [3, 7],
        // intents [dept 3 with activatedId 7, dept 7].
        ArrayList<Intent> intents = new ArrayList<Intent>();
        ArrayList<Integer> departmentIds = new ArrayList<Integer>();
        Department department;
        Integer deptId = departmentId;

        while (deptId != null) {

            department = Department.loadSynchronously(deptId);

            // A department that cannot be loaded ends the walk, leaving a chain that starts below
            // it.
            if (department == null) {
                break;
            }

            if (!skipRootDepartment || _rootDepartmentId == null || _rootDepartmentId.intValue() != deptId.intValue()) {
                departmentIds.add(0, deptId);
            }

            deptId = department.getParentDepartmentId();
        }

        // Build a list of intents out of the list of department ids
        if (!departmentIds.isEmpty()) {
            int departmentCount = departmentIds.size();

            for (int i = 0; i < departmentCount; i++) {
                Integer deptId2 = departmentIds.get(i);

                Intent intent = createDepartmentIntent(deptId2);

                // pre-select department in parent DepartmentViewController
                if (i < departmentCount - 1) {
                    int activatedId = departmentIds.get(i + 1);
                    intent.putExtra("activatedId", activatedId);
                }

                intents.add(intent);
            }

        }

        return intents;
    }

    /**
     * Checks if two intents are equal regarding the extras articleId and departmentId (all other extras are ignored).
     *
     * @param intent1
     * @param intent2
     * @return
     */
    public static boolean equalIntents(Intent intent1, Intent intent2) {
        boolean result = true;

        if ((intent1 != null) || (intent2 != null)) {
            if ((intent1 == null) || (intent2 == null)) {
                result = false;
            } else {
                boolean equals = intent1.filterEquals(intent2);
                boolean equalArticleId = equalIntExtra(intent1, intent2, "articleId");
                boolean equalDepartmentId = equalIntExtra(intent1, intent2, "departmentId");

                if (equals && (equalArticleId || equalDepartmentId)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * True only when both intents carry the extra with equal int values; a missing extra on either
     * side gives false.
     */
    public static boolean equalIntExtra(Intent intent1, Intent intent2, String extraName) {
        boolean result = false;
        boolean hasExtra1 = intent1.hasExtra(extraName);
        boolean hasExtra2 = intent2.hasExtra(extraName);

        if (hasExtra1 && hasExtra2) {
            int value1 = intent1.getIntExtra(extraName, 0);
            int value2 = intent2.getIntExtra(extraName, 0);

            if (value1 == value2) {
                result = true;
            }
        }

        return result;
    }

    private Intent createArticleDetailIntent(int articleId) {
        Intent intent = new Intent(_activity, _app.getComponentFactory().getArticleDetailViewControllerClass());
        intent.putExtra("articleId", articleId);
        return intent;
    }

    private Intent createDepartmentIntent(int departmentId) {
        Intent intent = new Intent(_activity, _app.getComponentFactory().getCatalogViewControllerClass());
        intent.putExtra("departmentId", departmentId);
        return intent;
    }

    public void setBaseViewController(ViewController baseViewController) {
        _baseViewController = baseViewController;
    }

    // region HomeObserver implementation

    @Override
    public void onHomeUpdated(Home home) {
        // Only the root id is kept from home; onHomeUnavailable leaves it at its last value.
        _rootDepartmentId = home.getRootDepartmentId();
    }

    @Override
    public void onHomeUnavailable(int id, int state, int error) {
    }
    // endregion
}
