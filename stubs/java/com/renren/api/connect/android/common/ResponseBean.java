// Stand-in for the Renren Connect SDK (com.renren.api.connect.android.common): an API answer.
package com.renren.api.connect.android.common;

public abstract class ResponseBean {
}
