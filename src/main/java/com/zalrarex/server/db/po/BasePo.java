package com.zalrarex.server.db.po;

/**
 * 消息库(server.db)中持久化类的公共父类.
 */
public class BasePo {
}
