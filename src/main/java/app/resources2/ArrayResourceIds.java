package app.resources2;

import com.obvoza.security.fox.R;

/**
 * String-array resource ids, not the arrays themselves.
 */
public final class ArrayResourceIds {
    public static int ae_reg_by_work_profile_instructions = R.array.ae_reg_by_work_profile_instructions;
}
