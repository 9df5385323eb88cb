// Working replacement for the reader page view's chapter adapter: supplies chapter titles and text, and the title-ad height.
package com.zchu.reader;

public abstract class PageLoaderAdapter {
    public int titleAdHight;

    public abstract int getChapterCount();

    public abstract String getChapterTitle(int chapter);

    public abstract String getChapterContent(int chapter);
}
