package com.torvodor.zdb.common.service;

/**
 * Unit of work put on a scheduler's queue.
 */
public abstract class ASlQueueItem {

    /**
     * Tag that tells the kinds of items apart.
     */
    public abstract String getItemType();
}
