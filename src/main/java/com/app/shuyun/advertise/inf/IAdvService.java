package com.app.shuyun.advertise.inf;

import com.app.shuyun.advertise.service.RewordAdvService;

/**
 * Ad gate; the boolean results report whether playback may proceed.
 */
public interface IAdvService {
    boolean show(RewordAdvService rewordAdvService);
    boolean cpshow(RewordAdvService rewordAdvService);
    void consumer(RewordAdvService rewordAdvService);
}
