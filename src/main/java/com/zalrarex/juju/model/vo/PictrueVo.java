/*
 * Holds a long id and a path string, with no other state or behaviour.
 */
package com.zalrarex.juju.model.vo;

public class PictrueVo {
    public long id;
    public String path;
}
