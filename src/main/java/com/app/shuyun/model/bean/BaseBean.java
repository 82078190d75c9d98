/*
 * An empty class that declares no fields or methods.
 */
package com.app.shuyun.model.bean;

public class BaseBean {
}
