// Stand-in for AlertView (not served here): an android.app.AlertDialog listing the given buttons.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        Alert
    }

    private final AlertDialog dialog;
    private OnDismissListener onDismissListener;
    private boolean dismissed;

    /**
     * Buttons are listed destructive ones first, then the others, and are numbered from 0 in that
     * order; the cancel button (when given) comes last and reports position -1.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        final List<String> items = new ArrayList<>();
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) builder.setTitle(title);
        if (msg != null && items.isEmpty()) builder.setMessage(msg);
        builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(AlertView.this, which);
                dismiss();
            }
        });
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(AlertView.this, -1);
                    dismiss();
                }
            });
        }
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissed) return;
                dismissed = true;
                if (onDismissListener != null) onDismissListener.onDismiss(AlertView.this);
            }
        });
    }

    public AlertView setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void show() {
        dismissed = false;
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
