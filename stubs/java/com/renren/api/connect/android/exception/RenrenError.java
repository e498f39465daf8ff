// Stand-in for the Renren Connect SDK (com.renren.api.connect.android.exception): an error answer of the Renren API.
package com.renren.api.connect.android.exception;

public class RenrenError extends RuntimeException {
    public RenrenError(String message) {
        super(message);
    }
}
