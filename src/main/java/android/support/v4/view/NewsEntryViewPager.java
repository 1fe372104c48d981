package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's pager of the news screen, kept beside ViewPager in the support package.
 */
public class NewsEntryViewPager extends ViewPager {

    /**
     * Needed for inflation from layout XML; it behaves exactly like ViewPager.
     */
    public NewsEntryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
