/*
 * Declares an empty type with no fields or methods.
 */
package com.app.shuyun.model.remote;

public class MyApiResult {
}
