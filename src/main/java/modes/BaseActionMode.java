/*
 * Declares what an action mode offers: finishing, invalidating, a custom view, a menu with its
 * inflater, and a title and subtitle set from text or a resource id. Every method is abstract, so
 * subclasses supply all of it; titleOptional is a public field beside the abstract isTitleOptional
 * and setTitleOptional.
 */
package modes;

import android.view.MenuInflater;
import android.view.View;

import menus.MenuModel;

/**
 * A contextual mode of the action bar with its own title, custom view and menu.
 */
public abstract class BaseActionMode {
    public boolean titleOptional;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract MenuModel getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitle(int resId);

    public abstract void setTitle(CharSequence title);

    public abstract void setTitleOptional(boolean titleOptional);
}
