/*
 * Value type pairing a category id with a private flag; equality and hash both use the two fields.
 */
package com.obvoza.model.onp;

public class UrlfBlockCategory {
    private int mId;
    private boolean mPrivate;

    public UrlfBlockCategory() {
    }

    public UrlfBlockCategory(int id, boolean isPrivate) {
        mId = id;
        mPrivate = isPrivate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UrlfBlockCategory that = (UrlfBlockCategory) o;

        return mId == that.mId && mPrivate == that.mPrivate;
    }

    public int getId() {
        return mId;
    }

    @Override
    public int hashCode() {
        // For id 4 and private true the hash is 31*4+1 = 125. Both fields are mutable, so changing
        // one after the object is placed in a hash set leaves it filed under its old hash.
        return 31 * mId + (mPrivate ? 1 : 0);
    }

    public boolean isPrivate() {
        return mPrivate;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setPrivate(boolean aPrivate) {
        mPrivate = aPrivate;
    }

    @Override
    public String toString() {
        return "UrlfBlockCategory{" +
                "mId=" + mId +
                ", mPrivate=" + mPrivate +
                '}';
    }
}
