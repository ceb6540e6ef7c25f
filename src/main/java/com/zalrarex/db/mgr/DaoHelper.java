/*
 * Defines the SQLite database "juyiju_db" for ORMLite. On a fresh install, onCreate builds one
 * table per persistent class. On a version change, onUpgrade drops those same tables and rebuilds
 * them through onCreate. The two class lists must stay in step: a class added to onCreate but not
 * to onUpgrade keeps its old table, and createTable then fails on it during an upgrade.
 */
package com.zalrarex.db.mgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalrarex.db.po.AdvertisePo;
import com.zalrarex.db.po.BaiduPushMsgPo;
import com.zalrarex.db.po.DishDedaiRatePo;
import com.zalrarex.db.po.HomeCategoriesPo;
import com.zalrarex.db.po.HotDishPo;
import com.zalrarex.db.po.HotShopPo;
import com.zalrarex.db.po.MainActivityMsgPo;
import com.zalrarex.db.po.SearchHistoryPo;
import com.zalrarex.db.po.ShopDishRatePo;
import com.zalrarex.db.po.SystemTagPo;
import com.zalrarex.db.po.TestPo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DaoHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "juyiju_db";
    /**
     * Android compares this number with the stored schema version. Raising it, for example from 38
     * to 39, runs onUpgrade, which wipes every listed table.
     */
    private static final int DB_VERSION = 38;

    public DaoHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        // Tables are created one after another inside one try block. If one createTable throws,
        // the classes after it get no table.
        try {
            //测试数据表
            TableUtils.createTable(connectionSource, TestPo.class);
            //搜素数据表
            TableUtils.createTable(connectionSource, SearchHistoryPo.class);
            //菜品广场-热卖菜品表
            TableUtils.createTable(connectionSource, HotDishPo.class);
            //菜品广场-热卖门店表
            TableUtils.createTable(connectionSource, HotShopPo.class);
            //系统标签表
            TableUtils.createTable(connectionSource, SystemTagPo.class);
            //广告表
            TableUtils.createTable(connectionSource, AdvertisePo.class);
            //门店内-菜品评价表
            TableUtils.createTable(connectionSource, ShopDishRatePo.class);
            //菜品详情-菜品评价表
            TableUtils.createTable(connectionSource, DishDedaiRatePo.class);
            //主界面消息弹出框表
            TableUtils.createTable(connectionSource, MainActivityMsgPo.class);
            //百度推送消息表
            TableUtils.createTable(connectionSource, BaiduPushMsgPo.class);
            //主界面分类表
            TableUtils.createTable(connectionSource, HomeCategoriesPo.class);
        } catch (SQLException e) {
            // The failure is only printed. The helper then opens with whatever tables were created
            // before the error.
            e.printStackTrace();
        }

    }

    /**
     * oldVersion and newVersion are never read. Any upgrade, whether 37 to 38 or 1 to 38, takes
     * the same drop-and-recreate path, so all stored rows are discarded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The final true tells ORMLite to ignore errors, so a table that does not exist yet
            // does not abort the loop of drops.
            TableUtils.dropTable(connectionSource, TestPo.class, true);
            TableUtils.dropTable(connectionSource, SearchHistoryPo.class, true);
            TableUtils.dropTable(connectionSource, HotDishPo.class, true);
            TableUtils.dropTable(connectionSource, HotShopPo.class, true);
            TableUtils.dropTable(connectionSource, SystemTagPo.class, true);
            TableUtils.dropTable(connectionSource, AdvertisePo.class, true);
            TableUtils.dropTable(connectionSource, ShopDishRatePo.class, true);
            TableUtils.dropTable(connectionSource, DishDedaiRatePo.class, true);
            TableUtils.dropTable(connectionSource, MainActivityMsgPo.class, true);
            TableUtils.dropTable(connectionSource, BaiduPushMsgPo.class, true);
            TableUtils.dropTable(connectionSource, HomeCategoriesPo.class, true);

            // Rebuilds the now-empty schema with the same code as a fresh install. This leaves the
            // database just as a new install would have it.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
