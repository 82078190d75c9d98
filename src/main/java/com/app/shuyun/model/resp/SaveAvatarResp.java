/*
 * Avatar-save reply that nests status, msg and avatar strings in an inner class. Because that
 * inner class is non-static, each SaveAvatarRespData belongs to an enclosing SaveAvatarResp
 * instance.
 */
package com.app.shuyun.model.resp;

public class SaveAvatarResp {
    public SaveAvatarRespData savatar;

    public class SaveAvatarRespData {
        public String status;
        public String msg;
        public String avatar;
    }
}
