/*
 * Declares a final class that has no members.
 */
package com.syvaria.common.foundation.numinfo;

public final class NumInfoWorker1 {

}
