package com.yk.e.model;

/**
 * 广告所在页面的生命周期：onOpen 回到前台，onClose 暂停，onShow 被其他页面盖住，onHide 销毁
 */
public interface AdLifecycleListener {
    /**
     * DownloadUtils.registerLifecycleListener calls these only for the activity it was given.
     */
    void onOpen();

    void onClose();

    void onShow();

    void onHide();
}
