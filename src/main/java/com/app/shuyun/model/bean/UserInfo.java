/*
 * Flat account record where every field is a String, including counters, times and the status and
 * msg fields. No field has a default, so each stays null until assigned.
 */
package com.app.shuyun.model.bean;

public class UserInfo {

    public String msg;
    public String status;
    public String id;
    public String name;
    public String password;
    public String salt;
    public String nickname;
    public String author;

    public String point;        // 积分
    public String exp;
    public String sign_num;
    public String sign_day;
    public String login_num;
    public String login_day;
    public String avatar;
    /**
     * Held as text, so compare against "0", "1" or "2" rather than ints.
     */
    public String sex;          // 性别 : 0 | 1 | 2, 保密 | 男 | 女
    public String email;
    public String tel;
    public String qq;
    public String qqid;
    public String weiboid;
    public String login_time;
    public String reg_time;
    public String reg_ip;
    public String login_ip;
    public String deviceId;

}
