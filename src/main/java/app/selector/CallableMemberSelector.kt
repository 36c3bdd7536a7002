package app.selector

import Ia.T_2

// Identity selector: when picking the most specific member of each overridable group, a member stands for itself.
object CallableMemberSelector : (T_2) -> T_2 {
    /**
     * Returns the argument unchanged, so selecting applies no filtering or mapping.
     */
    override fun invoke(callableMember: T_2): T_2 = callableMember
}
