// Stand-in for the job scheduler's database: its work entries, in memory.
package androidx.work.impl;

import java.util.ArrayList;
import java.util.List;

import workmodel.WorkEntry;

public class WorkDatabase {
    /**
     * A plain list, not Room tables.
     */
    public final List<WorkEntry> workEntries = new ArrayList<>();
}
