/*
 * Holds the status code and message shared by the list and object response beans.
 */
package com.teltarix.kmreader.data.bean.base;

import java.io.Serializable;

public class BaseBean implements Serializable{

    public int code         ;
    public String msg       ;

}
