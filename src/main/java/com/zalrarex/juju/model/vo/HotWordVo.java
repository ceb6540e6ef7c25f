/*
 * Wraps a list of HotWord models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.HotWord;

import java.util.List;

public class HotWordVo {
     public List<HotWord> list;
}
