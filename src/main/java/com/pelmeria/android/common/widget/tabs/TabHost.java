package com.pelmeria.android.common.widget.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host whose {@link #addTab(TabSpec)} hands back the tab's indicator view (layout tab_indicator,
 * with the label in R.id.title), and whose tab strip can be hidden. Like the platform's tab host it needs a child with id android:id/tabs for the
 * indicators and a FrameLayout with id android:id/tabcontent for the contents. A tab's content is
 * created once, when the tab is first shown.
 */
public class TabHost extends FrameLayout {

    public interface OnTabChangeListener {
        void onTabChanged(String tabId);
    }

    public interface TabContentFactory {
        View createTabContent(String tag);
    }

    /**
     * Tag, indicator and content factory of one tab.
     */
    public class TabSpec {
        private String _tag;
        private CharSequence _label;
        private Drawable _icon;
        private TabContentFactory _contentFactory;
        private View _indicatorView;
        private View _contentView;

        private TabSpec(String tag) {
            _tag = tag;
        }

        public TabSpec setIndicator(CharSequence label, Drawable icon) {
            _label = label;
            _icon = icon;
            return this;
        }

        public TabSpec setContent(TabContentFactory contentFactory) {
            _contentFactory = contentFactory;
            return this;
        }

        public String getTag() {
            return _tag;
        }
    }

    private ViewGroup _tabWidget;
    private FrameLayout _tabContent;
    private List<TabSpec> _tabSpecs = new ArrayList<TabSpec>();
    /**
     * -1 means no tab is shown yet; the first addTab then shows tab 0.
     */
    private int _currentTab = -1;
    private OnTabChangeListener _onTabChangeListener;

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finds the tab strip and the content frame; call before adding tabs.
     */
    public void setup() {
        // Must run after the children exist. addTab uses both views without checking for null.
        _tabWidget = (ViewGroup) findViewById(android.R.id.tabs);
        _tabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
        if (_tabWidget == null || _tabContent == null) {
            throw new RuntimeException("TabHost needs children with ids android.R.id.tabs and android.R.id.tabcontent");
        }
    }

    public TabSpec newTabSpec(String tag) {
        return new TabSpec(tag);
    }

    /**
     * Adds the tab's indicator to the strip and returns it; the first tab added is shown.
     */
    public View addTab(TabSpec tabSpec) {
        // Inflated against the strip to get its layout params, but not attached; it is added
        // further down.
        View indicator = LayoutInflater.from(getContext()).inflate(R.layout.tab_indicator, _tabWidget, false);
        ((TextView) indicator.findViewById(R.id.title)).setText(tabSpec._label);
        ((ImageView) indicator.findViewById(R.id.icon)).setImageDrawable(tabSpec._icon);

        // The click handler keeps this index, which stays valid because this class never removes
        // tabs.
        final int index = _tabSpecs.size();
        tabSpec._indicatorView = indicator;
        _tabSpecs.add(tabSpec);
        _tabWidget.addView(indicator);
        // Set after adding, since a platform TabWidget as strip would put its own listener on it.
        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });

        if (_currentTab == -1) {
            // Showing the first tab creates its content at once.
            setCurrentTab(0);
        }
        return indicator;
    }

    public void setOnTabChangedListener(OnTabChangeListener listener) {
        _onTabChangeListener = listener;
    }

    public String getCurrentTabTag() {
        return _currentTab >= 0 ? _tabSpecs.get(_currentTab).getTag() : null;
    }

    public void setCurrentTabByTag(String tag) {
        for (int i = 0; i < _tabSpecs.size(); i++) {
            // The first tab with a matching tag wins; an unknown tag changes nothing.
            if (_tabSpecs.get(i).getTag().equals(tag)) {
                setCurrentTab(i);
                return;
            }
        }
    }

    public void setCurrentTab(int index) {
        // Choosing the current tab again does nothing and does not notify the listener.
        if (index < 0 || index >= _tabSpecs.size() || index == _currentTab) {
            return;
        }
        if (_currentTab >= 0) {
            TabSpec previous = _tabSpecs.get(_currentTab);
            previous._indicatorView.setSelected(false);
            if (previous._contentView != null) {
                // The old content is hidden, not removed, so its state is kept.
                previous._contentView.setVisibility(View.GONE);
            }
        }
        _currentTab = index;
        TabSpec current = _tabSpecs.get(index);
        current._indicatorView.setSelected(true);
        // Content is created only once. A factory that returns null is asked again the next time
        // the tab is shown.
        if (current._contentView == null && current._contentFactory != null) {
            current._contentView = current._contentFactory.createTabContent(current.getTag());
            // Content that already has a parent is not added here, only made visible.
            if (current._contentView != null && current._contentView.getParent() == null) {
                _tabContent.addView(current._contentView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (current._contentView != null) {
            current._contentView.setVisibility(View.VISIBLE);
        }
        if (_onTabChangeListener != null) {
            // The listener is told after the new content is visible.
            _onTabChangeListener.onTabChanged(current.getTag());
        }
    }

    public void hideTabWidget() {
        // Hiding the strip leaves the current tab and its content unchanged.
        _tabWidget.setVisibility(View.GONE);
    }

    public void showTabWidget() {
        _tabWidget.setVisibility(View.VISIBLE);
    }
}
