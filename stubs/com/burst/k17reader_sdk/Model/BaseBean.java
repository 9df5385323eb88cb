// Working replacement for the 17K book-source SDK: the reply envelope (code 0 = success).
package com.burst.k17reader_sdk.Model;

public class BaseBean<T> {
    public int code;
    public String message;
    public T content;
}
