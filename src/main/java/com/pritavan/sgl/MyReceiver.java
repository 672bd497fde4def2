/*
 * Checks the active network on each broadcast it receives. With no network, or one that is not
 * connected, it shows a customdialog whose restartapp button starts FirstScreen in a new task.
 * With a connected network it does nothing.
 */
package com.pritavan.sgl;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;

import com.pritavan.sgl.databinding.CustomdialogBinding;

/**
 * Shows the customdialog when the network is lost; its button restarts the app at FirstScreen.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            Dialog dialog = new Dialog(context);
            CustomdialogBinding binding = CustomdialogBinding.inflate(LayoutInflater.from(context));
            dialog.setContentView(binding.getRoot());
            // Back and touches outside do not close this dialog.
            dialog.setCancelable(false);
            binding.restartapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent restart = new Intent(context, FirstScreen.class);
                    // NEW_TASK lets the start come from a context that is not an activity, such as
                    // the receiver's. CLEAR_TASK then drops every activity of the old task, so
                    // FirstScreen is left alone.
                    restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(restart);
                }
            });
            dialog.show();
        }
    }
}
