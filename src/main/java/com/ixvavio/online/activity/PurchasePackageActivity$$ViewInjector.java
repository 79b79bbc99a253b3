/*
 * Binds the views of PurchasePackageActivity once its layout is set. inject looks up each view id
 * through the ButterKnife finder and stores the cast view in the matching activity field. reset
 * sets those same fields back to null. The proceed button and the radio group use required lookups
 * and fail when their id is absent. The three coupon buttons use optional lookups, so they may be
 * left null.
 */
package com.ixvavio.online.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.ixvavio.online.R;

public class PurchasePackageActivity$$ViewInjector<T extends PurchasePackageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_proceed, "field 'proceedButton'");
    target.proceedButton = (Button) finder.castView(view, R.id.btn_proceed, "field 'proceedButton'");
    // An optional lookup passes no description, so a missing view leaves the field null instead of
    // raising an error.
    view = (View) finder.findOptionalView(source, R.id.button13, null);
    target.proceedCouponButton = (Button) finder.castView(view, R.id.button13, "field 'proceedCouponButton'");
    view = (View) finder.findOptionalView(source, R.id.calculate_discount_button, null);
    target.applyDiscountButton = (Button) finder.castView(view, R.id.calculate_discount_button, "field 'applyDiscountButton'");
    view = (View) finder.findOptionalView(source, R.id.button15, null);
    target.cancelButton = (Button) finder.castView(view, R.id.button15, "field 'cancelButton'");
    view = (View) finder.findRequiredView(source, R.id.radioGroup1, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup1, "field 'radioGroup'");
  }

  /**
   * Clears all five fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.proceedButton = null;
    target.proceedCouponButton = null;
    target.applyDiscountButton = null;
    target.cancelButton = null;
    target.radioGroup = null;
  }
}
