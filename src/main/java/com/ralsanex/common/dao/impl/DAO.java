package com.ralsanex.common.dao.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Table access contract for entity type M. Only the signatures are fixed here, so what happens on
 * a missing id, a null argument or a failed write depends on each implementation.
 */
public interface DAO<M> {

    /**
     * 插入对象
     * 
     * @param object
     */
    public void insert(M object);

    /**
     * 删除所有对象
     * 
     * @return
     */
    public boolean deleteAll();

    /**
     * 根据主键删除对象
     * 
     * @param id
     *            主键Id
     */
    public void delete(Serializable id);

    /**
     * 根据主键更新对象
     * 
     * @param object
     */
    public void update(M object);

    /**
     * 根据主键查找对象
     * 
     * @param id
     * 
     */
    public M findById(Serializable id);

    /**
     * 根据参数删除对象
     * 
     * @param params
     */
    public void deleteByParams(Map<String, String> params);

    /**
     * 根据指定的列和单一值查找
     * 
     * @param column
     * @param value
     * @return
     */
    public ArrayList<M> findBySpecifiedValue(Serializable column, Serializable value);

    /**
     * 根据指定的条件查找
     * 
     * @param conditions
     * @return
     */
    public ArrayList<M> findBySpecifiedConditions(String[] conditions);

    /**
     * 获取表中所以对象
     * 
     * @return
     */
    public List<M> findAll();

    /**
     * 统计该表所以对象个数
     * 
     * @return
     */
    public int totleCount();

    /**
     * 删除表
     */
    public void dropTable();
}
