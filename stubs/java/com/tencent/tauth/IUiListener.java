// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): the callback of login, user-info and share calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
