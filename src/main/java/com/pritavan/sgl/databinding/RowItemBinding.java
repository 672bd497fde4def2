/*
 * Binds one row_item layout to typed fields for its two text views and its root, using the same
 * inflate-then-bind flow. bind throws an exception naming the first of SealNo or TID that cannot
 * be found, checking SealNo first.
 */
package com.pritavan.sgl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritavan.sgl.R;

public final class RowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView SealNo;

  @NonNull
  public final TextView TID;

  @NonNull
  public final RelativeLayout listItem;

  private RowItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView SealNo,
      @NonNull TextView TID, @NonNull RelativeLayout listItem) {
    this.rootView = rootView;
    this.SealNo = SealNo;
    this.TID = TID;
    this.listItem = listItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row's root gets no layout params from any container. The
    // three-argument overload, given a parent and attachToParent false, lets the inflater build
    // params suited to that parent while still returning the row itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.SealNo;
      TextView SealNo = rootView.findViewById(id);
      if (SealNo == null) {
        break missingId;
      }

      id = R.id.TID;
      TextView TID = rootView.findViewById(id);
      if (TID == null) {
        break missingId;
      }

      // listItem is not looked up by id: it is the root view itself, so listItem and getRoot()
      // return the same object, and no missing-view error can come from it. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout listItem = (RelativeLayout) rootView;

      return new RowItemBinding((RelativeLayout) rootView, SealNo, TID, listItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
