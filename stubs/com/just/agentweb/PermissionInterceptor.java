// Working replacement for AgentWeb 4's PermissionInterceptor: the type handed to the downloader (none is set here).
package com.just.agentweb;

public interface PermissionInterceptor {
}
