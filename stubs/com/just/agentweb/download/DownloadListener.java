// Working replacement for AgentWeb 4's download DownloadListener: asked first whether it handles a download itself.
package com.just.agentweb.download;

public interface DownloadListener {
    boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, AgentWebDownloader.Extra extra);
}
