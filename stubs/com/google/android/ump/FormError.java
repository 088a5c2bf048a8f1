// Stand-in for Google's User Messaging Platform consent SDK (not served; no consent server): an
// error of the consent flow (the stand-in never reports one).
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
