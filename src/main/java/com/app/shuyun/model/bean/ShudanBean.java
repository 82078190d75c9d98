package com.app.shuyun.model.bean;

/**
 * 书单
 */
public class ShudanBean {
}
