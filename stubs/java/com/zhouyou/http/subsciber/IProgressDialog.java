/*
 * Stand-in for RxEasyHttp's IProgressDialog (com.zhouyou.http), which no registry serves: gives the dialog
 * shown while a request runs.
 */
package com.zhouyou.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {
    Dialog getDialog();
}
