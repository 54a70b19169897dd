package com.obvoza.torbetix;

import android.widget.TextView;

final class ErrorMessageHider implements Runnable {
    final TextView errorMessage;

    @Override // java.lang.Runnable
    public final void run() {
        // 8 is View.GONE, so the hidden message also gives up its layout space.
        this.errorMessage.setVisibility(8);
    }

    ErrorMessageHider(TextView textView) {
        this.errorMessage = textView;
    }
}
