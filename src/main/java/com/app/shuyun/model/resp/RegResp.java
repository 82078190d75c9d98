/*
 * Wraps the UserInfo returned under the reg key.
 */
package com.app.shuyun.model.resp;

import com.app.shuyun.model.bean.UserInfo;

public class RegResp {

    public UserInfo reg;

}
