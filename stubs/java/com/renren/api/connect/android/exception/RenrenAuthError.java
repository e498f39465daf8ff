// Stand-in for the Renren Connect SDK (com.renren.api.connect.android.exception): an authorisation error.
package com.renren.api.connect.android.exception;

public class RenrenAuthError extends RuntimeException {
    public RenrenAuthError(String message) {
        super(message);
    }
}
