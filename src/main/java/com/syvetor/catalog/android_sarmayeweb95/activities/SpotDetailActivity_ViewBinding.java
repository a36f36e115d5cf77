/*
 * Butter Knife binding that finds the nested scroll view in a root view, assigns it to the
 * activity's field on construction, and clears that field on unbind.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvetor.catalog.android_sarmayeweb95.R;

public class SpotDetailActivity_ViewBinding implements Unbinder {
  private SpotDetailActivity target;

  @UiThread
  public SpotDetailActivity_ViewBinding(SpotDetailActivity target) {
    // The one-argument form binds against the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpotDetailActivity_ViewBinding(SpotDetailActivity target, View source) {
    this.target = target;

    // Butter Knife throws if no view with this id exists or if it has another type.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpotDetailActivity target = this.target;
    // A second unbind throws, because the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
  }
}
