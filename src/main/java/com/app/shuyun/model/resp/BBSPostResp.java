/*
 * Envelope pairing int status and success codes with one BBSPost.
 */
package com.app.shuyun.model.resp;

public class BBSPostResp {

    public int status;
    public int success;
    public BBSPost bbspost;

}
