/*
 * One-method callback receiving a CreateAsk object along with an int position.
 */
package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.replenishment.CreateAsk;

public interface ReplenishmentUpdateDataInterface {
    void updateOrderDataInterface(CreateAsk data, int position);
}
