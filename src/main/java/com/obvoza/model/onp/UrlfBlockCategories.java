/*
 * Wraps a set of category entries, each an id with a private flag. It answers two questions over
 * that set: which ids are present, and whether a given id is flagged private. equals and hashCode
 * delegate to the set, so two wrappers match when their sets hold equal entries.
 */
package com.obvoza.model.onp;

import org.apache.commons.collections.CollectionUtils;

import java.util.HashSet;
import java.util.Set;

public class UrlfBlockCategories {

    private final Set<UrlfBlockCategory> mCategories;

    /**
     * Keeps the given set itself rather than a copy, so later changes to it show through. null is
     * accepted, and getIds and isPrivate treat it as empty.
     */
    public UrlfBlockCategories(Set<UrlfBlockCategory> categories) {
        mCategories = categories;
    }

    public UrlfBlockCategories() {
        mCategories = new HashSet<>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UrlfBlockCategories that = (UrlfBlockCategories) o;

        return mCategories != null ? mCategories.equals(that.mCategories) : that.mCategories == null;
    }

    public Set<UrlfBlockCategory> getCategories() {
        return mCategories;
    }

    /**
     * Entries (5, private) and (5, not private) are distinct in the set but both yield 5, so the
     * result {5} can be smaller than the set.
     */
    public Set<Integer> getIds() {
        Set<Integer> ids = new HashSet<>();
        if (CollectionUtils.isNotEmpty(mCategories)) {
            for (UrlfBlockCategory cat : mCategories) {
                ids.add(cat.getId());
            }
        }

        return ids;
    }

    @Override
    public int hashCode() {
        return mCategories != null ? mCategories.hashCode() : 0;
    }

    /**
     * Returns the flag of the first entry with that id, in set iteration order. It returns false
     * when nothing matches or the set is null or empty; e.g. {(3, true)} gives true for 3 and
     * false for 4.
     */
    public boolean isPrivate(int catId) {
        boolean isPrivate = false;

        if (CollectionUtils.isNotEmpty(mCategories)) {
            for (UrlfBlockCategory cat : mCategories) {
                if(cat.getId() == catId) {
                    isPrivate = cat.isPrivate();
                    break;
                }
            }
        }

        return isPrivate;
    }

    @Override
    public String toString() {
        return "UrlfBlockCategories{" +
                "mCategories=" + mCategories +
                '}';
    }
}
