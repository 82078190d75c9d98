package com.app.shuyun.model.bean;

/**
 * 积分明细记录
 */
public class JifenBean {
}
