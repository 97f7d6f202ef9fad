/*
 * Reply envelope: a status code, a message and the typed data.
 */
package com.example.cp800.http.bean;

/**
 * 接口返回结果
 */
public class BaseResult<T> {
    public int code;
    public String msg;
    public T data;
}
