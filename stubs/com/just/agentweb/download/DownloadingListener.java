// Working replacement for AgentWeb 4's DownloadingListener: the progress listener type the downloader takes (the system download manager reports progress itself).
package com.just.agentweb.download;

public interface DownloadingListener {
}
