/*
 * Message payload: an int num, a lastupdate string and a list of Msg entries.
 */
package com.app.shuyun.model.resp;

import java.util.List;

public class MsgResp {

    public int num;
    public String lastupdate;
    public List<Msg> msg;
}
