/*
 * Help payload: a lastupdate string and the list of Help entries.
 */
package com.app.shuyun.model.resp;

import java.util.List;

public class HelpResp {

    public String lastupdate;
    public List<Help> help;
}
