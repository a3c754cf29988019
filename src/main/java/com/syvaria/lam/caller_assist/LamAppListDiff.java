/*
 * Result of compareAppList, with each row placed by how it changed.
 */
package com.syvaria.lam.caller_assist;

import java.util.List;

public class LamAppListDiff {
    public List<LamAppRow> added;
    public List<LamAppRow> removed;
    public List<LamAppRow> updated;
    public List<LamAppRow> unchanged;
}
