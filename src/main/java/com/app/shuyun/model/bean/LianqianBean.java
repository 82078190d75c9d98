package com.app.shuyun.model.bean;

/**
 * 连签
 */
public class LianqianBean {
}
