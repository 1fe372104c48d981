/*
 * Swipe navigation controller for the catalog that keeps the screen filled: when the swipe layout
 * reports that more children fit on a screen than there are stacked controllers, it walks down
 * from the last shown department along first children and adds department or article detail
 * controllers for the gap. Node pairs a child id with its synchronously loaded model, preferring
 * child departments over articles. Back presses are handled here only in single-child-per-screen
 * mode.
 */
package com.pelmeria.android.component.catalog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.navigation.SwipeNavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.SwipeLayout;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.TrackContext;

import java.util.ArrayList;

public class CatalogSwipeNavigationController extends SwipeNavigationController implements SwipeLayout.OnChildrenPerScreenChangedListener {

    private static final boolean LOG_DEBUG = false;

    @Override public View onCreateView(LayoutInflater layoutInflater) {
        View view = super.onCreateView(layoutInflater);
        _navigationView.setOnChildrenPerScreenChangedListener(this);
        return view;
    }

    /**
     * Returns true when the press was consumed; with several children per screen, or only one
     * controller, it returns false and leaves handling to the caller.
     */
    @Override public boolean onBackPressed() {
        boolean result = true;

        if (getMaxChildrenPerScreen() == 1 && getViewControllers().size() > 1) {
            back();
            scrollToRightMostScreen();
        } else {
            result = false;
        }

        return result;
    }

    // region OnChildrenPerScreenChangedListener implementation
    @Override public void onChildrenPerScreenChanged(int newValue) {
        // Example: three children now fit and one controller is stacked, so two controllers are
        // added below the last department.
        int missingControllers = newValue - _controllerStack.size();
        ViewController lastViewController = _controllerStack.lastElement();

        // Filling only starts from a department; an article detail at the end adds nothing.
        if (missingControllers > 0 && lastViewController instanceof DepartmentViewController) {
            DepartmentViewController lastDepartmentViewController = (DepartmentViewController)lastViewController;

            // To support differing DepartmentViewControllers (e.g. using a different layout) all necessary
            // intents are collected and then added as a whole.
            ArrayList<Intent> intents = new ArrayList<Intent>();

            // Walk down the concrete tree
            Department parent = lastDepartmentViewController.getDepartment();
            Node child = getFirstChild(parent);

            if (child != null) {
                // Set activated id
                lastDepartmentViewController.setActivatedIndexAndId(child.getId());

                TrackContext trackContext = lastDepartmentViewController.getTrackContext();

                // A child whose model failed to load stops the walk. When no intent can be made
                // for a child, the child stays the same and only the counter drops, so the loop
                // still ends once the count is used up.
                while (missingControllers > 0 && child != null && child.getResourceModel() != null) {
                    Object resourceModel = child.getResourceModel();

                    missingControllers--;

                    // Add intent for child
                    Intent intent = intentForNode(child, trackContext);

                    if (intent != null) {
                        Node next = null;

                        // Only departments lead further down; after a standard article next stays
                        // null and the walk ends.
                        if (resourceModel instanceof Department) {
                            // Get next child
                            next = getFirstChild((Department)resourceModel);

                            // activatedId is set only if another controller will follow, so the
                            // deepest added list selects nothing.
                            if (missingControllers > 0 && next != null) {
                                // Set activated id
                                intent.putExtra("activatedId", next.getId());
                            }
                        }

                        intents.add(intent);
                        child = next;
                    }
                }

                addViewControllers(intents);
            }
        }
    }
    // endregion

    private Node getFirstChild(Department dep) {
        Node node = null;

        if (dep != null) {
            int[] childrenIds = dep.getChildrenIds();

            // Only the first child is taken; departments win over articles, and the articles are
            // checked only when there are no child departments.
            if (childrenIds != null && childrenIds.length > 0) {
                int depId = childrenIds[0];
                Department department = Department.loadSynchronously(depId);

                node = new Node(depId, department);
            } else {
                int[] articleIds = dep.getArticleIds();

                if (articleIds != null && articleIds.length > 0) {
                    int articleId = articleIds[0];
                    Article article = Article.loadSynchronously(articleId);

                    node = new Node(articleId, article);
                }
            }
        }

        return node;
    }

    /**
     * Returns null for any model other than a department or a standard article, such as a config
     * article.
     */
    private Intent intentForNode(Node node, TrackContext trackContext) {
        Intent intent = null;

        Object resourceModel = node.getResourceModel();
        ComponentFactory componentFactory = getApp().getComponentFactory();

        if (resourceModel instanceof Department) {
            intent = new Intent(getContext(), componentFactory.getCatalogViewControllerClass());
            intent.putExtra("departmentId", node.getId());
            intent.putExtra("trackContext", trackContext);
        } else if (resourceModel instanceof StandardArticle) {
            intent = new Intent(getContext(), componentFactory.getArticleDetailViewControllerClass());
            intent.putExtra("articleId", node.getId());
            intent.putExtra("trackContext", trackContext);
        }

        return intent;
    }

    private static class Node {
        private int _id;
        private Object _resource;

        public Node(int id, Object resource) {
            _id = id;
            _resource = resource;
        }

        public int getId() {
            return _id;
        }

        public Object getResourceModel() {
            return _resource;
        }

    }
}
