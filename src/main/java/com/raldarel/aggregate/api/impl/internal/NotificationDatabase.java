/*
 * Builds and caches the one Room database that stores Notification rows, which the tasks reach
 * through notificationDao. getDatabase creates it lazily with double-checked locking on the class,
 * passing the application context and the TaskExecutor's background executor as the query
 * executor. create can instead build an in-memory database that allows main-thread queries. The
 * on-disk variant wraps the framework open helper so the file goes in the no-backup directory. Any
 * schema version change drops and recreates the tables rather than migrating them.
 */
package com.raldarel.aggregate.api.impl.internal;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.raldarel.aggregate.api.TaskExecutor;
import com.raldarel.aggregate.api.impl.model.Notification;
import com.raldarel.aggregate.api.impl.model.NotificationDao;

import java.util.concurrent.Executor;

@Database(entities = {Notification.class}, version = 1)
public abstract class NotificationDatabase extends RoomDatabase {
  // volatile so the unlocked read in getDatabase never sees a reference to a half-built instance
  // published by another thread.
  private static volatile NotificationDatabase database;

  private static final String WORK_DATABASE_NAME = "aggregate_local_notification";

  public static NotificationDatabase create(
      Context context, Executor queryExecutor, boolean useTestDatabase) {
    RoomDatabase.Builder<NotificationDatabase> builder;
    if (useTestDatabase) {
      builder =
          Room.inMemoryDatabaseBuilder(context, NotificationDatabase.class)
              .allowMainThreadQueries();
    } else {
      builder = Room.databaseBuilder(context, NotificationDatabase.class, WORK_DATABASE_NAME);
      // Copies Room's name and callback into a new configuration, so table creation and the open
      // callback still run; only the file's directory changes.
      builder.openHelperFactory(
          new SupportSQLiteOpenHelper.Factory() {
            @Override
            public SupportSQLiteOpenHelper create(
                SupportSQLiteOpenHelper.Configuration configuration) {
              SupportSQLiteOpenHelper.Configuration.Builder configurationBuilder =
                  SupportSQLiteOpenHelper.Configuration.builder(context);
              configurationBuilder.name(configuration.name);
              configurationBuilder.callback(configuration.callback);
              configurationBuilder.noBackupDirectory(true); // Disable Backups
              return new FrameworkSQLiteOpenHelperFactory().create(configurationBuilder.build());
            }
          });
    }
    // fallbackToDestructiveMigration means a stored version other than 1 with no migration drops
    // all rows, losing every scheduled-notification record.
    return builder
        .setQueryExecutor(queryExecutor)
        .addCallback(generateCleanupCallback())
        .fallbackToDestructiveMigration()
        .build();
  }

  // The outer null check skips the lock once the instance exists; the inner one stops two threads
  // that both saw null from building two databases. Arguments of later calls are ignored.
  public static NotificationDatabase getDatabase(Context context, TaskExecutor taskExecutor) {
    if (database == null) {
      synchronized (NotificationDatabase.class) {
        if (database == null) {
          // Uses the application context so the cached instance never holds on to an Activity.
          database = NotificationDatabase.create(context.getApplicationContext(), taskExecutor.getBackgroundExecutor(), false);
        }
      }
    }

    return database;
  }

  public abstract NotificationDao notificationDao();

  // onOpen() is called every time app is opened once the database is ready.
  static RoomDatabase.Callback generateCleanupCallback() {
    return new RoomDatabase.Callback() {
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        super.onOpen(db);
      }
    };
  }

  static String getPruneSQL() {
    return "";
  }
}
