/*
 * Holds one chapter's id, title and sort value; Serializable so it can be written out whole.
 */
package com.teltarix.kmreader.data.bean.read;

import java.io.Serializable;

public class ReadChapterBean  implements Serializable {

    public String chapter_id;       //第几章Id
    public String title;            //章节名称
    public String sort;

}
