package com.dralatix.quickstart.activerecord;

/**
 * The records that web-service callbacks carry.
 */
public abstract class ActiveRecord {
}
