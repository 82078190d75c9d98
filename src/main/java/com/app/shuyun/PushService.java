package com.app.shuyun;

import cn.jpush.android.service.JCommonService;

/**
 * Adds nothing; all behaviour comes from JCommonService.
 */
public class PushService extends JCommonService {
}
