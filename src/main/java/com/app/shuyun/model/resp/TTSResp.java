/*
 * Declares an empty type with no fields or methods.
 */
package com.app.shuyun.model.resp;

public class TTSResp {
}
