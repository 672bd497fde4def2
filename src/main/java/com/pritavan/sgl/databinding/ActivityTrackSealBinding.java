/*
 * Binds the views of the activity_track_seal layout to typed fields, so callers can reach the
 * toolbar, seal-number input, five buttons, table row, scroll container and web view without
 * repeated lookups. Either inflate overload creates the layout and passes its root to bind. bind
 * looks up each required id in a fixed order and builds the instance only when every view is
 * found. Otherwise it throws an exception naming the first missing id. The fields are final and
 * are set once in the private constructor, so an instance always reflects the view tree it was
 * bound to.
 */
package com.pritavan.sgl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pritavan.sgl.R;

public final class ActivityTrackSealBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, returned by getRoot; it is the same object that was
   * passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView ScrollLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btTrackSeal;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnResult;

  @NonNull
  public final TextInputLayout filledTextField;

  @NonNull
  public final RelativeLayout parentRelative;

  @NonNull
  public final TableRow tableRow;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText txtSealNo;

  @NonNull
  public final WebView webview;

  private ActivityTrackSealBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView ScrollLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull Button btTrackSeal, @NonNull Button btnAccept, @NonNull Button btnReject,
      @NonNull Button btnReset, @NonNull Button btnResult, @NonNull TextInputLayout filledTextField,
      @NonNull RelativeLayout parentRelative, @NonNull TableRow tableRow, @NonNull Toolbar toolbar,
      @NonNull TextInputEditText txtSealNo, @NonNull WebView webview) {
    this.rootView = rootView;
    this.ScrollLayout = ScrollLayout;
    this.appBarLayout = appBarLayout;
    this.btTrackSeal = btTrackSeal;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.btnReset = btnReset;
    this.btnResult = btnResult;
    this.filledTextField = filledTextField;
    this.parentRelative = parentRelative;
    this.tableRow = tableRow;
    this.toolbar = toolbar;
    this.txtSealNo = txtSealNo;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackSealBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere, so the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackSealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, but attaching stays false
    // so the returned view is the layout's own root rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_track_seal, parent, false);
    // Attaching needs a non-null parent: with attachToParent true and parent null, addView is
    // called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackSealBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first absent view. For example, if
      // btnReject is missing, id still holds R.id.btnReject when the block is left, so the message
      // names it even though the five earlier views were found.
      id = R.id.ScrollLayout;
      ScrollView ScrollLayout = rootView.findViewById(id);
      if (ScrollLayout == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btTrackSeal;
      Button btTrackSeal = rootView.findViewById(id);
      if (btTrackSeal == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      Button btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button btnReject = rootView.findViewById(id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnResult;
      Button btnResult = rootView.findViewById(id);
      if (btnResult == null) {
        break missingId;
      }

      id = R.id.filledTextField;
      TextInputLayout filledTextField = rootView.findViewById(id);
      if (filledTextField == null) {
        break missingId;
      }

      id = R.id.parentRelative;
      RelativeLayout parentRelative = rootView.findViewById(id);
      if (parentRelative == null) {
        break missingId;
      }

      id = R.id.tableRow;
      TableRow tableRow = rootView.findViewById(id);
      if (tableRow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtSealNo;
      TextInputEditText txtSealNo = rootView.findViewById(id);
      if (txtSealNo == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; a root of another type
      // throws ClassCastException here, after all lookups have succeeded.
      return new ActivityTrackSealBinding((RelativeLayout) rootView, ScrollLayout, appBarLayout,
          btTrackSeal, btnAccept, btnReject, btnReset, btnResult, filledTextField, parentRelative,
          tableRow, toolbar, txtSealNo, webview);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
