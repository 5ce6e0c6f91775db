// Stand-in for the QQ connect SDK's result listener (com.tencent.tauth, not served): no QQ results arrive.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
