/*
 * Sets the download options for every file download that WebFragment starts from a web page.
 * onStart fills in AgentWeb's shared Extra through one chained builder call, turning on resume and
 * auto-open and setting the notification icon and time limits. It returns false, so AgentWeb's own
 * downloader still does the transfer with these settings.
 */
package com.teltarix.kmreader.base

import com.just.agentweb.download.AgentWebDownloader
import com.just.agentweb.download.DownloadListenerAdapter
import com.teltarix.kmreader.R

/**
 * WebFragment creates one instance and passes it as both listener arguments to
 * DefaultDownloadImpl.
 */
class WebDownloadListenerAdapter : DownloadListenerAdapter() {

    /**
     *
     * @param url                下载链接
     * @param userAgent          UserAgent
     * @param contentDisposition ContentDisposition
     * @param mimetype           资源的媒体类型
     * @param contentLength      文件长度
     * @param extra              下载配置
     * @return true 表示用户处理了下载事件 , false 交给 AgentWeb 下载
     */
    override fun onStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?,
                         contentLength: Long, extra: AgentWebDownloader.Extra): Boolean {

        extra.setOpenBreakPointDownload(true) //是否开启断点续传
                .setIcon(R.drawable.ic_file_download_black_24dp) //下载通知图标
                .setConnectTimeOut(6000) //超时
                .setBlockMaxTime(10 * 200)
                .setDownloadTimeOut(300000L) //下载最大时长 ms.
                .setAutoOpen(true) //下载完成之后，自动打开
                .setForceDownload(false) //是否强制下载，不管网络类型。
        return false
    }
}
