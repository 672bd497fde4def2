/*
 * Binds the customdialog layout, a LinearLayout root holding a text view and a button, to typed
 * fields through the same inflate-then-bind path, and fails fast when either view is absent.
 */
package com.pritavan.sgl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritavan.sgl.R;

public final class CustomdialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nettext;

  @NonNull
  public final Button restartapp;

  private CustomdialogBinding(@NonNull LinearLayout rootView, @NonNull TextView nettext,
      @NonNull Button restartapp) {
    this.rootView = rootView;
    this.nettext = nettext;
    this.restartapp = restartapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.customdialog, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on parent directly
    // and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomdialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // nettext is checked before restartapp, so when both are absent the exception names nettext
      // only.
      id = R.id.nettext;
      TextView nettext = rootView.findViewById(id);
      if (nettext == null) {
        break missingId;
      }

      id = R.id.restartapp;
      Button restartapp = rootView.findViewById(id);
      if (restartapp == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout, which lets getRoot
      // return it as that type with no further cast.
      return new CustomdialogBinding((LinearLayout) rootView, nettext, restartapp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
