/*
 * Moves a TextView up as a Toolbar it depends on moves, in proportion to the Toolbar's current Y
 * against the first non-zero Y it saw. That first Y is kept in toolbarY and used as the reference
 * for every later change.
 */
package com.telrivo.android.module.series.detail;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomBehavior extends CoordinatorLayout.Behavior<TextView>
{

    /**
     * Reference Y of the Toolbar; 0 means not yet captured.
     */
    private int toolbarY = 0;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TextView child, View dependency)
    {
        return dependsOnToolbar(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, TextView child, View dependency)
    {
        return applyToolbarOffset(parent, child, dependency);
    }

    public CustomBehavior()
    {
        super();
    }

    public CustomBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean dependsOnToolbar(CoordinatorLayout parent, TextView child, View dependency)
    {
        return dependency instanceof Toolbar;
    }

    public boolean applyToolbarOffset(CoordinatorLayout parent, TextView child, View dependency)
    {
        if (toolbarY == 0)
        {
            toolbarY = (int) dependency.getY();
        }
        // Until the Toolbar has a non-zero Y there is no reference, so the child is left where it
        // is and false is reported.
        if (toolbarY == 0)
        {
            return false;
        }
        // Ratio of current to reference Y scaled by minus the child's height: reference 200,
        // current 100, height 60 gives -30; at Y 0 the offset is 0.
        float offsetY = (dependency.getY() / toolbarY) * (-child.getMeasuredHeight());

        child.setY(offsetY);

        return true;
    }

}
