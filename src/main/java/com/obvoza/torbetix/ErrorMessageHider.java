package com.obvoza.torbetix;

import android.view.View;
import android.widget.TextView;

final class ErrorMessageHider implements Runnable {
    final TextView errorMessage;

    @Override // java.lang.Runnable
    public final void run() {
        // GONE, so the hidden message also gives up its layout space.
        this.errorMessage.setVisibility(View.GONE);
    }

    ErrorMessageHider(TextView textView) {
        this.errorMessage = textView;
    }
}
