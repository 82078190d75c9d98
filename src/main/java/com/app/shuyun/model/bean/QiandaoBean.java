package com.app.shuyun.model.bean;

/**
 * 签到
 */
public class QiandaoBean {
}
