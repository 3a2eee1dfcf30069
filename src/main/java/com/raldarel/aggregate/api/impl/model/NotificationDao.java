/*
 * Room data access for the notification table, keyed by the record id; Room generates the
 * implementation from these annotations and the SQL in them.
 */
package com.raldarel.aggregate.api.impl.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * 本地通知记录的读写; rescheduling an id replaces its record.
 */
@Dao
public interface NotificationDao {

    /**
     * REPLACE overwrites the existing row with the same id instead of failing on the key clash, so
     * scheduling an id twice leaves one record.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Notification notification);

    @Query("SELECT * FROM notification")
    List<Notification> getAllNotifications();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM notification WHERE id = :id")
    Notification getNotification(String id);

    @Query("DELETE FROM notification WHERE id = :id")
    void delete(String id);

    @Query("DELETE FROM notification")
    void deleteAll();
}
