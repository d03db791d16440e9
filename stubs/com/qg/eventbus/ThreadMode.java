// Stand-in for the repackaged EventBus library's ThreadMode: where a subscriber method runs.
package com.qg.eventbus;

public enum ThreadMode { POSTING, MAIN }
