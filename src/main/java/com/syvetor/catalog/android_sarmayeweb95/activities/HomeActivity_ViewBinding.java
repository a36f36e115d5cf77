/*
 * Connects eight clickable views in HomeActivity's layout to target.handleDrawerClicks, following
 * ButterKnife's Unbinder contract. The constructor looks up each view by id, keeps a reference to
 * it and sets a debouncing click listener that passes the clicked view on. Because of this,
 * handleDrawerClicks must tell the views apart by the view it receives. unbind reverses the setup:
 * it drops the target, clears every listener and nulls every field, and it may run only once.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetor.catalog.android_sarmayeweb95.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private HomeActivity target;

  /**
   * Held only so unbind can remove the listener later.
   */
  private View categoriesClickableView;
  private View favoritesClickableView;
  private View newsClickableView;
  private View registerClickableView;
  private View exitClickableView;
  private View supportClickableView;
  private View languageClickableView;
  private View guideClickableView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root for finding ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent from source; the description string names the method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.categoriesClickable, "method 'handleDrawerClicks'");
    categoriesClickableView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a rapid
    // double tap reaches handleDrawerClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDrawerClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favoritesClickable, "method 'handleDrawerClicks'");
    favoritesClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDrawerClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newsClickable, "method 'handleDrawerClicks'");
    newsClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDrawerClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerClickable, "method 'handleDrawerClicks'");
    registerClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDrawerClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exitClickable, "method 'handleDrawerClicks'");
    exitClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDrawerClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.supportClickable, "method 'handleDrawerClicks'");
    supportClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDrawerClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.languageClickable, "method 'handleDrawerClicks'");
    languageClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDrawerClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guideClickable, "method 'handleDrawerClicks'");
    guideClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDrawerClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops the views from keeping the listener, and through it the
    // activity, reachable.
    categoriesClickableView.setOnClickListener(null);
    categoriesClickableView = null;
    favoritesClickableView.setOnClickListener(null);
    favoritesClickableView = null;
    newsClickableView.setOnClickListener(null);
    newsClickableView = null;
    registerClickableView.setOnClickListener(null);
    registerClickableView = null;
    exitClickableView.setOnClickListener(null);
    exitClickableView = null;
    supportClickableView.setOnClickListener(null);
    supportClickableView = null;
    languageClickableView.setOnClickListener(null);
    languageClickableView = null;
    guideClickableView.setOnClickListener(null);
    guideClickableView = null;
  }
}
