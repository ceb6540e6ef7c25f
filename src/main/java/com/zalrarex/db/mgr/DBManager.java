/*
 * Keeps one process-wide DBManager that initalize creates and destroy clears, so getInstance
 * returns null outside that window. getDao fetches the shared DaoHelper for the stored context
 * through OpenHelperManager and returns its DAO for a BasePo subclass.
 */
package com.zalrarex.db.mgr;

import android.content.Context;

import com.zalrarex.db.po.BasePo;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DBManager {

    private static DBManager ourInstance;

    public static DBManager getInstance(){
        return ourInstance;
    }

    public static void initalize(Context context){
        ourInstance = new DBManager(context);
    }

    public static void destroy(){
        ourInstance = null;
    }

    private final Context context;

    public DBManager(Context context){
        this.context = context;
    }

    public <D extends Dao<T, ?>, T extends BasePo> D getDao(Class<T> persistentClass) throws SQLException {

        // The cast to D is unchecked: it always compiles, and a caller that expects the wrong DAO
        // type only fails where it uses the result.
        return (D)OpenHelperManager.getHelper(context, DaoHelper.class).getDao(persistentClass);
    }
}
