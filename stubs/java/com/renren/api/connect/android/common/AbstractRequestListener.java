// Stand-in for the Renren Connect SDK (com.renren.api.connect.android.common): the callback of an API request.
package com.renren.api.connect.android.common;

import com.renren.api.connect.android.exception.RenrenError;

public abstract class AbstractRequestListener {
    public abstract void onComplete(ResponseBean bean);

    public abstract void onRenrenError(RenrenError renrenError);

    public abstract void onFault(Throwable fault);
}
