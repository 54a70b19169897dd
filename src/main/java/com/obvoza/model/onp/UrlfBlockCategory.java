package com.obvoza.model.onp;

public class UrlfBlockCategory {
    private int mId;
    private boolean mPrivate;

    /**
     * Leaves id 0 and private false until the setters run.
     */
    public UrlfBlockCategory() {
    }

    public UrlfBlockCategory(int id, boolean isPrivate) {
        mId = id;
        mPrivate = isPrivate;
    }

    public int getId() {
        return mId;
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
