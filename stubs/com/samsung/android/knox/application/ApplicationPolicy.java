// Stand-in for the Samsung Knox SDK's ApplicationPolicy: the SDK is not on the package registry,
// and no Knox device is at hand. It keeps the prevent-start blacklist in memory.
package com.samsung.android.knox.application;

import java.util.ArrayList;
import java.util.List;

public class ApplicationPolicy {
    private final List<String> preventStart = new ArrayList<>();

    public synchronized List<String> addPackagesToPreventStartBlackList(List<String> packages) {
        List<String> added = new ArrayList<>();
        for (String name : packages) {
            if (!preventStart.contains(name)) {
                preventStart.add(name);
                added.add(name);
            }
        }
        return added;
    }

    public synchronized List<String> removePackagesFromPreventStartBlackList(List<String> packages) {
        List<String> removed = new ArrayList<>();
        for (String name : packages) {
            if (preventStart.remove(name)) {
                removed.add(name);
            }
        }
        return removed;
    }

    public synchronized List<String> getPackagesFromPreventStartBlackList() {
        return new ArrayList<>(preventStart);
    }

    public synchronized boolean clearPreventStartBlackList() {
        preventStart.clear();
        return true;
    }
}
