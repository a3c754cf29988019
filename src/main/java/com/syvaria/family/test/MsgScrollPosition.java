package com.syvaria.family.test;

/**
 * Where the message list of the test screen is shown from.
 */
enum MsgScrollPosition {
    HEAD, TAIL, KEEP
}
