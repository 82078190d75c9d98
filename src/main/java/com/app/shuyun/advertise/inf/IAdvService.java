/*
 * Contract for ad gates that take a RewardAdvService to show or consume an ad.
 */
package com.app.shuyun.advertise.inf;

import com.app.shuyun.advertise.service.RewardAdvService;

public interface IAdvService {
    boolean show(RewardAdvService rewardAdvService);
    boolean cpshow(RewardAdvService rewardAdvService);
    void consumer(RewardAdvService rewardAdvService);
}
