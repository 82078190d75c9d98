/*
 * Wraps the UserInfo returned under the login key.
 */
package com.app.shuyun.model.resp;

import com.app.shuyun.model.bean.UserInfo;

public class LoginResp {

    public UserInfo login;
}
