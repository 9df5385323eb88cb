/*
 * Wraps a single-object response; Gson fills data from a "data" key or, failing that, a "userinfo"
 * key, with a token alongside.
 */
package com.teltarix.kmreader.data.bean.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObjectBean<T> extends BaseBean implements Serializable {

    @SerializedName(value = "data",alternate={"userinfo"})
    public T data;
    public String token;

}
